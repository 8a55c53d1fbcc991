/*
 * Starts MP4 or GIF exports through TextExportService and relays the service's results, which
 * arrive as Otto events on ExportEventBus.bus, to a weakly held listener. bind must be called
 * before the @Subscribe methods receive anything, and unbind detaches them. The last finished path
 * is remembered per format. While a path is remembered, a new export of that format does not start
 * the service and instead reports that path as finished at once, until resetSavedPath clears it.
 * registerListener must precede any notify call, because weakListener is used without a null
 * check.
 */
package legend.intromaker.animatedtext.videomaker.helpers;

import android.content.Context;
import android.content.Intent;

import com.squareup.otto.Subscribe;
import com.meltatia.androidbridge.models.SXDirectorInput;

import com.meltatia.androidbridge.utils.FileUtils;

import app.storage.ExportPaths;
import app.model.ExportEventBus;

import java.io.File;
import java.lang.ref.WeakReference;

import legend.intromaker.animatedtext.videomaker.services.TextExportService;

public class TextExportProjectHelper {
    /**
     * Quality of the most recently started export; it is attached to finished events because
     * ExportFinishedEvent carries only path and format. A cached re-report from startExport also
     * uses this value, not the quality passed in.
     */
    public int exportQuality;
    public String lastSavedGifPath;
    public String lastSavedMP4Path;
    public WeakReference<Listener> weakListener;

    public interface Listener {
        void exportError();

        void exportFinished(String path, String format, int quality);

        void exportProgress(int progress);

        void exportStarted(String format, int quality);
    }

    public void bind() {
        ExportEventBus.bus.register(this);
    }

    public void startExport(Context context, SXDirectorInput input, String format, String path, int quality) {
        // Builds <base>/Legend Intro Maker/IntroText_<suffix>.<format>; for example, format "mp4"
        // ends in ".mp4". The folder is created even when a remembered path is reported instead.
        String exportPath = FileUtils.createDirs(ExportPaths.getBasePath(context) + File.separator + "Legend Intro Maker") + File.separator + ("IntroText_" + FileUtils.newFileSuffix()) + "." + format;
        // A null path means no export of this format is remembered, so the service is started.
        if (path == null) {
            startExportService(context, input, exportPath, format, quality);
        } else {
            // Calls the subscriber method directly, so the listener gets exportFinished without a
            // preceding exportStarted.
            exportFinished(new ExportEventBus.ExportFinishedEvent(path, format));
        }
    }

    public void unbind() {
        // Exceptions from unregister, for instance when bind was never called, are ignored, so
        // calling unbind twice has no effect.
        try {
            ExportEventBus.bus.unregister(this);
        } catch (Exception e) {
        }
    }

    public boolean isExportRunning() {
        return TextExportService.running;
    }

    public void startGIFExport(Context context, SXDirectorInput input) {
        // GIF exports always request quality 1024, whatever the MP4 quality is.
        startExport(context, input, "gif", this.lastSavedGifPath, 1024);
    }

    public void startMP4Export(Context context, SXDirectorInput input, int quality) {
        startExport(context, input, "mp4", this.lastSavedMP4Path, quality);
    }

    public void cancelExport(Context context) {
        context.stopService(new Intent(context, TextExportService.class));
    }

    public void resetSavedPath() {
        this.lastSavedMP4Path = null;
        this.lastSavedGifPath = null;
    }

    public void notifyExportStarted(String format, int quality) {
        Listener listener = weakListener.get();
        if (listener != null) {
            listener.exportStarted(format, quality);
        }
    }

    public void notifyExportProgress(int progress) {
        Listener listener = weakListener.get();
        if (listener != null) {
            listener.exportProgress(progress);
        }
    }

    public void notifyExportError() {
        Listener listener = weakListener.get();
        if (listener != null) {
            listener.exportError();
        }
    }

    public void notifyExportFinished(String resultPath, String format, int quality) {
        Listener listener = weakListener.get();
        if (listener != null) {
            listener.exportFinished(resultPath, format, quality);
        }
    }

    public void clearListener() {
        this.weakListener.clear();
    }

    public void registerListener(Listener listener) {
        weakListener = new WeakReference(listener);
    }

    @Subscribe
    public void exportError(ExportEventBus.ExportErrorEvent event) {
        notifyExportError();
    }

    @Subscribe
    public void exportFinished(ExportEventBus.ExportFinishedEvent event) {
        String path = event.path;
        String format = event.format;
        // Formats other than gif and mp4 leave both remembered paths unchanged but are still
        // passed on to the listener.
        if (format.equals("gif")) {
            lastSavedGifPath = path;
        } else if (format.equals("mp4")) {
            lastSavedMP4Path = path;
        }
        notifyExportFinished(path, format, exportQuality);
    }

    @Subscribe
    public void exportProgress(ExportEventBus.ExportProgressEvent event) {
        notifyExportProgress(event.progress);
    }

    public void startExportService(Context context, SXDirectorInput projectTree, String path, String format, int quality) {
        // Stored before the service starts, so the finished event for this export reports this
        // quality.
        this.exportQuality = quality;
        TextExportService.startExport(context, projectTree, path, format, quality);
        // Called on the caller's thread right after the start request, not when the service
        // actually begins work.
        notifyExportStarted(format, quality);
    }
}
