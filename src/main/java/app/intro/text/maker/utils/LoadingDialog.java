/*
 * A plain dialog that holds only a progress spinner, with a see-through window so that only the
 * spinner shows.
 */
package app.intro.text.maker.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A modal spinner shown while an ad loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses do not close it, so only code that calls dismiss() or cancel() removes it.
        setCancelable(false);
    }
}
