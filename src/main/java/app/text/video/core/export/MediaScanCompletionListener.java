/*
 * Receives the media scanner's answer for an exported file and only logs the scanned path with the
 * uri the scanner returned.
 */
package app.text.video.core.export;

import android.media.MediaScannerConnection;
import android.net.Uri;

import d.x.AppUtils;
import legend.intromaker.animatedtext.videomaker.services.TextExportService;

/**
 * Told when the media scanner has indexed an exported file.
 */
public class MediaScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    public final TextExportService service;

    public MediaScanCompletionListener(TextExportService service) {
        this.service = service;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The scanner passes a null uri when the scan failed, so the log then shows "null".
        AppUtils.log("Scanned " + path + " -> " + uri);
    }
}
