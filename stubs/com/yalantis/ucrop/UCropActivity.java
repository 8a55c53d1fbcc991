// Stand-in for uCrop's crop screen (not served): crops the source image, centred, to the asked
// aspect ratio, writes it as JPEG to the destination uri and returns RESULT_OK with that uri, or
// UCrop.RESULT_ERROR with the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Does all its work in onCreate and finishes at once, with no crop controls, so the user can't
 * move or resize the crop area as they can in uCrop.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        getWindow().getDecorView().setBackgroundColor(request.getIntExtra(UCrop.EXTRA_TOOLBAR_COLOR, 0xFF000000));
        Uri output = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(request.<Uri>getParcelableExtra(UCrop.EXTRA_INPUT_URI))) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) throw new IOException("Not an image");
            float ratio = request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 1f) / request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1f);
            int width = source.getWidth(), height = source.getHeight();
            if (width > height * ratio) {
                width = Math.max(1, Math.round(height * ratio));
            } else {
                height = Math.max(1, Math.round(width / ratio));
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            // Only the output uri goes back, while uCrop also returns the crop's aspect ratio,
            // size and offsets.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
