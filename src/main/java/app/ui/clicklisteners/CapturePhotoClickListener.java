/*
 * Opens the camera app to take a photo into a JPEG with a timestamp name in the shared Pictures
 * folder. The target uri is stored on TextMainActivity for later use. It acts only when the
 * toolbelt has an action listener, and it casts that listener to TextMainActivity.
 */
package app.ui.clicklisteners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import legend.intromaker.animatedtext.videomaker.ui.activities.TextMainActivity;
import legend.intromaker.animatedtext.videomaker.ui.layouts.ToolbeltLayout;

public class CapturePhotoClickListener implements View.OnClickListener {

    public final ToolbeltLayout toolbelt;

    public CapturePhotoClickListener(ToolbeltLayout toolbelt) {
        this.toolbelt = toolbelt;
    }

    @Override
    public void onClick(View v) {

        if (toolbelt.toolbeltActionListener != null) {
            TextMainActivity activity = (TextMainActivity) toolbelt.toolbeltActionListener;
            Uri photoUri = null;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String packageName = activity.getPackageName();
            // The name has one-second precision, so two captures in the same second map to the
            // same file.
            File photoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())
                            + ".jpg");
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(activity, packageName + ".provider", photoFile);
                } else {
                    photoUri = Uri.fromFile(photoFile);
                }
            } catch (NullPointerException ignored) {
            }
            // the activity reads the captured photo from this uri when the result arrives
            activity.cameraImageUri = photoUri;
            // If building the uri threw NullPointerException, photoUri is still null here, so both
            // the activity field and this extra get null.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            try {
                // The result returns to the activity with request code 2453. If no app handles the
                // capture intent, the exception is swallowed and nothing opens, though
                // cameraImageUri was already set.
                activity.startActivityForResult(intent, 2453);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
