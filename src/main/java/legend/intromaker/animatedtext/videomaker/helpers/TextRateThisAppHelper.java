/*
 * Keeps a launch counter and a done flag in private shared preferences. Each onCreate call adds
 * one to the counter. showRateDialogIfNeeded shows a rate prompt only while the flag is unset and
 * the counter has reached LAUNCHES_UNTIL_PROMPT. "Rate now" and "No, thanks" set the flag, so
 * after either one the prompt never returns. "Later" stores nothing, so the prompt appears again
 * at the next check.
 */
package legend.intromaker.animatedtext.videomaker.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Counts the editor's starts and, from the fifth on, asks the user once a start to rate the app
 * until they rate it or decline for good.
 */
public class TextRateThisAppHelper {

    public static final int LAUNCHES_UNTIL_PROMPT = 5;
    static final String PREFS = "rate_this_app";
    static final String KEY_LAUNCHES = "launch_count";
    static final String KEY_DONE = "rated_or_declined";

    public static void onCreate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The count starts at 0 when absent. apply() updates the in-memory value at once and
        // writes it to disk asynchronously.
        prefs.edit().putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1).apply();
    }

    public static boolean shouldShowRateDialog(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Traced: the fifth onCreate raises the count from 4 to 5, so this check is false for
        // counts 1 to 4 and true from 5 on, until the done flag is set.
        return !prefs.getBoolean(KEY_DONE, false) && prefs.getInt(KEY_LAUNCHES, 0) >= LAUNCHES_UNTIL_PROMPT;
    }

    public static void showRateDialogIfNeeded(final Activity activity) {
        if (!shouldShowRateDialog(activity)) return;
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("Enjoying Legend Intro Maker? Please take a moment to rate it.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is set before the store is opened, so the prompt stays gone
                        // even if the user leaves the store page without rating.
                        prefs.edit().putBoolean(KEY_DONE, true).apply();
                        Uri market = Uri.parse("market://details?id=" + activity.getPackageName());
                        // The market: scheme opens the store app. If no activity can handle it,
                        // the same listing is opened as a web page instead.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, market));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        }
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining is final in the same way as rating: the same flag is stored.
                        prefs.edit().putBoolean(KEY_DONE, true).apply();
                    }
                })
                .show();
    }
}
