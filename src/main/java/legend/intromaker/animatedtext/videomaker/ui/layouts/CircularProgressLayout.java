/*
 * Inflates a cancel button, a progress bar and a text label into itself and exposes them as public
 * fields. setProgress drives the bar's secondary progress.
 */
package legend.intromaker.animatedtext.videomaker.ui.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import legend.intromaker.animatedtext.videomaker.R;

public class CircularProgressLayout extends RelativeLayout {

    public ProgressBar progressBar;
    public TextView progressText;
    public ImageButton cancelButton;

    public CircularProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Because attachToRoot is true, inflate returns this layout itself, and the lookups below
        // search the newly added children.
        View v = layoutInflater.inflate(R.layout.view_circular_progress, this, true);

        cancelButton = v.findViewById(R.id.btnCancelExport);
        progressBar = v.findViewById(R.id.pbExportProgress);
        progressText = v.findViewById(R.id.tvExportProgress);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setProgress(int progress) {
        // Sets the secondary progress, not the primary one, so the visible fill depends on how the
        // bar's secondary track is styled. The value is read against the bar's max, which is 100
        // unless the layout sets another.
        progressBar.setSecondaryProgress(progress);
    }
}
