package app.model;

public class ExportEventBus {

    public final static e.d.b.b_2 helper = new e.d.b.b_2();

    public static class ExportErrorEvent {
        public ExportErrorEvent(String message) {

        }
    }

    /**
     * Carries an export progress value; its range is set by whoever posts it.
     */
    public static class ExportProgressEvent {
        public final int value;

        public ExportProgressEvent(int value) {
            this.value = value;
        }
    }


    /**
     * Carries two strings from a finished export, in constructor order.
     */
    public static class ExportFinishedEvent {
        public final String first;
        public final String second;

        public ExportFinishedEvent(String first, String second) {
            this.first = first;
            this.second = second;
        }
    }


}
