/*
 * Holds one static Otto Bus shared by all code in the process, plus the event types posted when an
 * export fails, makes progress or finishes.
 */
package app.model;

import com.squareup.otto.Bus;

public class ExportEventBus {

    public final static Bus bus = new Bus();

    public static class ExportErrorEvent {
        public ExportErrorEvent(String message) {

        }
    }

    public static class ExportProgressEvent {
        /**
         * Raw int as passed to the constructor; no range is enforced here.
         */
        public final int progress;

        public ExportProgressEvent(int progress) {
            this.progress = progress;
        }
    }


    /**
     * Carries the exported file's path and its format, in constructor order.
     */
    public static class ExportFinishedEvent {
        public final String path;
        public final String format;

        public ExportFinishedEvent(String path, String format) {
            this.path = path;
            this.format = format;
        }
    }


}
