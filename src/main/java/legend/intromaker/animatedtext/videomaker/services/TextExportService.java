/*
 * Runs a video export in a started Android service. startExport packs the director input, path,
 * format and size into an intent, and onStartCommand unpacks them into an SXFileExporter that
 * reports back through the error, progress and finished callbacks. Each callback posts a matching
 * event on ExportEventBus, and error and finished then call stopSelf. finished copies the result
 * into the export directory and has the media scanner index it before posting. The static running
 * flag is true from onCreate to onDestroy, and onDestroy cancels an exporter that is still set.
 */
package legend.intromaker.animatedtext.videomaker.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import com.meltatia.androidbridge.exporter.SXFileExporter;
import com.meltatia.androidbridge.models.SXDirectorInput;
import com.meltatia.androidbridge.utils.FileUtils;

import app.storage.ExportPaths;
import app.model.ExportEventBus;
import app.text.video.core.export.MediaScanCompletionListener;
import app.service.StopExportRunnable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class TextExportService extends Service implements SXFileExporter.Listener {

    /**
     * Static, so other code can check whether a service instance exists without binding to it.
     */
    public static boolean running;
    public SXFileExporter exporter;
    /**
     * Returned from every onStartCommand call; with START_NOT_STICKY the system does not recreate
     * the service after its process is killed.
     */
    public int startMode = START_NOT_STICKY;

    /**
     * The extra keys here must match the ones read in onStartCommand; exportSize travels under the
     * quality key and is read back with 512 as the default.
     */
    public static void startExport(Context context, SXDirectorInput directorInput, String exportPath,
                                   String exportFormat, int exportSize) {
        Intent service = new Intent(context, TextExportService.class);
        service.putExtra("legend.intromaker.animatedtext.videomaker.extras.DIRECTOR_INPUT", directorInput);
        service.putExtra("com.meltatia.androidbridge.extras.EXPORT_PATH", exportPath);
        service.putExtra("com.meltatia.androidbridge.extras.EXPORT_FORMAT", exportFormat);
        service.putExtra("com.meltatia.androidbridge.extras.EXTRA_EXPORT_QUALITY", exportSize);

        context.startService(service);
    }

    @Override
    public void error(String message) {
        ExportEventBus.bus.post(new ExportEventBus.ExportErrorEvent(message));
        stopSelf();
    }

    @Override
    public void finished(String outputPath, String filename, String mimeType) {
        File dir = new File(outputPath);
        // The copy keeps the source file's name, e.g. an exporter output ending in clip.mp4
        // becomes clip.mp4 under the directory path returned by FileUtils.createDirs for
        // ExportPaths.exportDirectory.
        File outputFile = new File(FileUtils.createDirs(ExportPaths.exportDirectory) + File.separator + dir.getName());

        // Copy the exported file into the export directory
        try (FileInputStream inputStream = new FileInputStream(dir);
             FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            FileChannel src = inputStream.getChannel();
            // Copies the whole source in one channel transfer; a failed copy ends the export
            // with an error instead of a finished event.
            src.transferTo(0, src.size(), outputStream.getChannel());
        } catch (Throwable e) {
            e.printStackTrace();
            error(String.valueOf(e.getMessage()));
            return;
        }

        // If scanFile throws, the fallback broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE instead: from
        // Android N on with a FileProvider content uri, since plain file uris cannot be handed to
        // other apps there, and before N with a file uri.
        try {
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{outputFile.toString()},
                    null,
                    new MediaScanCompletionListener(TextExportService.this));
        } catch (Exception e) {
            Uri contentUri = null;
            Context applicationContext = getApplicationContext();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // Must equal the authority of the FileProvider the app declares; if
                    // getUriForFile throws a NullPointerException, contentUri stays null and the
                    // broadcast goes out with no data.
                    String authority = "legend.intromaker.animatedtext.videomaker" + ".provider";
                    contentUri = FileProvider.getUriForFile(TextExportService.this, authority, outputFile);
                } catch (NullPointerException ex) {
                }
            } else {
                contentUri = Uri.fromFile(outputFile);
            }

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(contentUri);
            applicationContext.sendBroadcast(mediaScanIntent);
        }

        File newFile = new File(outputPath);
        // Resolves to the same path as outputFile, so the finished event carries the copy in the
        // export directory, not the exporter's own output path.
        File imagefile = new File(FileUtils.createDirs(ExportPaths.exportDirectory) + File.separator + newFile.getName());
        shareFileUri(outputPath);

        // Reached only after a successful copy, because a failed copy returns early through error.
        ExportEventBus.bus.post(new ExportEventBus.ExportFinishedEvent(imagefile.getAbsolutePath(), filename));
        stopSelf();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        running = true;
    }

    @Override
    public void onDestroy() {
        // Cleared before cancelling, so the flag already reads false while the exporter shuts
        // down.
        running = false;

        if (exporter != null) {
            exporter.cancel();
            exporter = null;
        }

        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeat start while an exporter exists is ignored, along with its extras, so each
        // service instance runs one export.
        if (exporter != null) {
            return startMode;
        }

        SXDirectorInput dirInput = intent.getParcelableExtra("legend.intromaker.animatedtext.videomaker.extras.DIRECTOR_INPUT");
        String fileFormat = intent.getStringExtra("com.meltatia.androidbridge.extras.EXPORT_FORMAT");
        int resolution = intent.getIntExtra("com.meltatia.androidbridge.extras.EXTRA_EXPORT_QUALITY", 512);
        String exportPath = intent.getStringExtra("com.meltatia.androidbridge.extras.EXPORT_PATH");
        exporter = new SXFileExporter(dirInput, fileFormat, resolution, exportPath, this);

        // For gif, exporter.start is not called here; a StopExportRunnable holding this service is
        // posted 6000 ms later on a Handler bound to the calling thread. Every other format starts
        // at once.
        if (fileFormat.equals("gif")) {
            new Handler().postDelayed(new StopExportRunnable(this), 6000);
        } else {
            exporter.start();
        }

        return startMode;
    }

    @Override
    public void progress(int progress) {
        ExportEventBus.bus.post(new ExportEventBus.ExportProgressEvent(progress));
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopSelf();
    }

    /**
     * Resolves the path to a content uri through the app's FileProvider, or to a file uri if that
     * throws anything.
     */
    public final void shareFileUri(String filePath) {
        File imageFile = new File(filePath);

        try {
            String authority = "legend.intromaker.animatedtext.videomaker.provider";
            FileProvider.getUriForFile(TextExportService.this, authority, imageFile);
        } catch (Throwable throwable) {
            Uri.fromFile(imageFile);
        }
    }
}
