// Stand-in for the GreedyGame SDK (not served): loads a template image; only local files can be had here.
package sdk.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {
    /** The image at the path, or null when it can't be read. */
    public static Bitmap loadBitmap(String path) {
        return path == null || path.isEmpty() ? null : BitmapFactory.decodeFile(path);
    }
}
