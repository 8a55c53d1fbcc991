/*
 * Sends user feedback by mail when the feedback dialog's button is pressed. The typed text is
 * followed by a device report built from Build fields, the default locale and a fixed build
 * string, formatted through a string resource. The mail is then offered in a chooser of apps that
 * handle mailto.
 */
package app.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.EditText;

import d.x.AppUtils;

import java.util.Locale;

import legend.intromaker.animatedtext.videomaker.R;
import legend.intromaker.animatedtext.videomaker.ui.activities.TextMainActivity;

public class FeedbackSubmitListener implements DialogInterface.OnClickListener {
    public final TextMainActivity activity;
    public final EditText messageField;

    public FeedbackSubmitListener(TextMainActivity activity, EditText messageField) {
        this.activity = activity;
        this.messageField = messageField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String message = this.messageField.getText().toString();
        // An empty message ends the click with nothing sent and no notice shown.
        if (!message.isEmpty()) {
            TextMainActivity activity = this.activity;
            String recipient = activity.getString(R.string.mail_feedback_recipient);
            String subject = this.activity.getString(R.string.mail_feedback_subject);
            StringBuilder bodyBuilder = new StringBuilder(message);
            Activity context = this.activity;
            Object[] formatArgs = new Object[5];
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // Avoids a doubled maker name: manufacturer "Acme" with model "Acme X1" gives
            // capitalize("Acme X1"), while model "X1" gives capitalize("Acme") + " X1".
            formatArgs[0] = model.startsWith(manufacturer) ? AppUtils.capitalize(model) : AppUtils.capitalize(manufacturer) + " " + model;
            formatArgs[1] = Build.VERSION.RELEASE;
            formatArgs[2] = Build.DISPLAY;
            formatArgs[3] = Locale.getDefault().getDisplayName();
            formatArgs[4] = "1.7.2.677-b1cbe6a";
            // The five arguments fill the resource's placeholders in array order: device name, OS
            // release, display build, locale name, build string.
            String body = bodyBuilder.append(context.getString(R.string.mail_feedback_body, formatArgs)).toString();
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", recipient, null));
            mail.putExtra(Intent.EXTRA_SUBJECT, subject);
            mail.putExtra(Intent.EXTRA_TEXT, body);
            // If no app handles mailto, the chooser is skipped and the click ends silently.
            if (mail.resolveActivity(activity.getPackageManager()) != null) {

                activity.startActivity(Intent.createChooser(mail, subject));

            }
        }

    }
}
