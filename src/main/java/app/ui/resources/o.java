package app.ui.resources;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;
import com.github.paolorotolo.appintro.ISlidePolicy;

/**
 * An intro slide: a() its background colour, b() the colour its view is drawn on, c() whether
 * the user may go on, d() the message shown when c() fails and the slide stays.
 */
public abstract class o extends Fragment implements ISlidePolicy, ISlideBackgroundColorHolder {

    public abstract int a();

    public abstract int b();

    public abstract boolean c();

    public abstract String d();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), b()));
    }

    @Override
    public boolean isPolicyRespected() {
        return c();
    }

    @Override
    public void onUserIllegallyRequestedNextPage() {
        Toast.makeText(getContext(), d(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getDefaultBackgroundColor() {
        return ContextCompat.getColor(requireContext(), a());
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        if (getView() != null) {
            getView().setBackgroundColor(backgroundColor);
        }
    }
}
