package app.ui.resources;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;
import com.github.paolorotolo.appintro.ISlidePolicy;

/**
 * An intro slide: getBackgroundColorRes() its background colour, getViewColorRes() the colour its
 * view is drawn on, canGoOn() whether the user may go on, getBlockedMessage() the message shown
 * when canGoOn() fails and the slide stays.
 */
public abstract class IntroSlideFragment extends Fragment implements ISlidePolicy, ISlideBackgroundColorHolder {

    public abstract int getBackgroundColorRes();

    public abstract int getViewColorRes();

    public abstract boolean canGoOn();

    public abstract String getBlockedMessage();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so getViewColorRes must return a colour resource id, not a
        // colour value.
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), getViewColorRes()));
    }

    @Override
    public boolean isPolicyRespected() {
        return canGoOn();
    }

    @Override
    public void onUserIllegallyRequestedNextPage() {
        Toast.makeText(getContext(), getBlockedMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getDefaultBackgroundColor() {
        // requireContext throws while the fragment is not attached, so this must only be asked of
        // an attached slide.
        return ContextCompat.getColor(requireContext(), getBackgroundColorRes());
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // With no view yet, or none any more, the colour is dropped rather than kept for later.
        if (getView() != null) {
            getView().setBackgroundColor(backgroundColor);
        }
    }
}
