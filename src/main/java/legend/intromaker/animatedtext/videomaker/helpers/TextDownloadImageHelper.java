/*
 * Downloads an image by URL on a new background thread with Picasso and saves it as a JPEG at
 * quality 90 in a "dlcache" folder under the given project folder. It reports either the saved
 * file or an error message to a weakly held listener. Both callbacks are posted through a Handler
 * created with the helper, so they run on the thread that constructed it. registerListener must be
 * called before a download ends, because the notify methods and clearListener use weakListener
 * without a null check.
 */
package legend.intromaker.animatedtext.videomaker.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.squareup.picasso.Picasso;

import com.meltatia.androidbridge.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class TextDownloadImageHelper {

    public interface Listener {
        void onDLImageError(String message);

        void onDLImageSuccess(File file);
    }

    /**
     * Bound to the Looper of the thread that constructs the helper; constructing it on a thread
     * without a Looper throws.
     */
    public final Handler handler = new Handler();
    /**
     * Held weakly so the listener can be garbage collected, after which results are dropped
     * silently.
     */
    public WeakReference<Listener> weakListener;

    private void notifyError(final String message) {
        this.handler.post(new Runnable() {
            public void run() {
                Listener listener = TextDownloadImageHelper.this.weakListener.get();
                if (listener != null) {
                    listener.onDLImageError(message);
                }
            }
        });
    }

    private void notifySuccess(final File path) {
        this.handler.post(new Runnable() {
            public void run() {
                Listener listener = TextDownloadImageHelper.this.weakListener.get();
                if (listener != null) {
                    listener.onDLImageSuccess(path);
                }
            }
        });
    }

    private void saveBitmapOnDisk(Bitmap bitmap, String projectFolderName, String imageName) {
        FileOutputStream out = null;
        // The file is named imageName plus ".jpg" inside the folder FileUtils.createDirs gives for
        // projectFolderName/dlcache; for example "logo" becomes logo.jpg.
        File file = new File(FileUtils.createDirs(projectFolderName + File.separator + "dlcache"), imageName + ".jpg");
        try {
            // Returns false when the file already exists, and the stream opened next then
            // overwrites it.
            file.createNewFile();
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            // Any exception from creating, writing or closing the file is reported as an error,
            // and success is not reported.
            notifyError(e.getMessage());
            if (out != null) {
                try {
                    out.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            return;
        }
        notifySuccess(file);
    }

    public void clearListener() {
        this.weakListener.clear();
    }

    public void downloadImageAndSave(Context context, final String url, final String projectFolderName, final String imageName) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Picasso's get() blocks until the bitmap is loaded, which is why it runs on
                    // this new thread.
                    TextDownloadImageHelper.this.saveBitmapOnDisk(Picasso.with(context).load(url).get(), projectFolderName, imageName);
                } catch (IOException e) {
                    TextDownloadImageHelper.this.notifyError(e.getMessage());
                }
            }
        }).start();
    }

    public void registerListener(Listener listener) {
        this.weakListener = new WeakReference<>(listener);
    }
}
