/*
 * Dismisses the dialog and then finishes the given TextStartActivity. The button index is ignored,
 * so every button it is attached to leaves the screen.
 */
package app.ads.tasks;

import android.content.DialogInterface;

import legend.intromaker.intromaker.introtext.TextStartActivity;

public class FinishActivityListener  implements DialogInterface.OnClickListener {
    public final TextStartActivity activity;

    public FinishActivityListener(TextStartActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.finish();
        }
    }
