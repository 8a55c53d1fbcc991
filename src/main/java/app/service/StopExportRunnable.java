package app.service;

import legend.intromaker.animatedtext.videomaker.services.TextExportService;

public class StopExportRunnable implements Runnable {

    public final TextExportService service;

    public StopExportRunnable(TextExportService service) {
        this.service = service;
    }

    /**
     * Calls start() on the service's exporter when run, unless the service was destroyed first.
     */
    @Override
    public void run() {
        if (this.service.exporter != null) {
            this.service.exporter.start();
        }
    }
}
