/*
 * Wraps a native task request held through nativePtr: the constructor allocates it, the add
 * methods append string or int arguments, and run() on this thread hands the pointer to nativeRun
 * once. Both run() and release() clear nativePtr, so after either one the add methods, release()
 * and run() do nothing. The private on* methods pass events to the listener while one is set;
 * cancel() clears it, so later events are dropped.
 */
package com.meltatia.androidbridge.task;

public class SXTaskRequest extends Thread {

    public long nativePtr;

    public boolean cancelled;

    public Listener listener;

    /**
     * Time of the last progress event passed to the listener. It starts at construction, so
     * progress reported within the first second is not passed on.
     */
    public long progressUpdate = System.currentTimeMillis();

    public SXTaskRequest(String specPath, boolean drawProgress, Listener listener) {
        nativePtr = nativeCreate(specPath, drawProgress);
        // nativeCreate returns 0 when it cannot allocate, so no object is built around a zero
        // pointer.
        if (nativePtr == 0) {
            throw new RuntimeException("Could not allocate TM::TaskRequest");
        }
        this.listener = listener;
        cancelled = false;
    }

    public synchronized void addStringArgument(String arg) {
        // After release() or run() the pointer is 0, so arguments are silently ignored.
        if (nativePtr != 0) {
            nativeAddStringArgument(nativePtr, arg);
        }
    }

    public synchronized void addIntArgument(int arg) {
        if (nativePtr != 0) {
            nativeAddIntArgument(nativePtr, arg);
        }
    }

    /**
     * Frees the native task and clears nativePtr, so a later release(), run() or add call does
     * nothing.
     */
    public synchronized void release() {
        if (nativePtr != 0) {
            nativeRelease(nativePtr);
            nativePtr = 0;
        }
    }

    @Override
    public void run() {
        if (nativePtr != 0) {
            long ptr;
            // Taking and clearing the pointer under the lock makes a racing release() or add call
            // see 0 instead of the task being run. nativeRun is called outside the lock, so
            // cancel() and the synchronized on* methods can still get the monitor while it runs.
            synchronized (this) {
                ptr = nativePtr;
                nativePtr = 0;
            }
            nativeRun(ptr);
        }
    }

    public synchronized void cancel() {
        cancelled = true;
        // This does not stop nativeRun; with no listener, onProgress, onError and onSuccess ignore
        // later events.
        listener = null;
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    // =========================================================================
    //
    // Private Native API
    //
    // =========================================================================

    private native long nativeCreate(String specPath, boolean drawProgress);

    private native void nativeAddStringArgument(long taskRequest, String arg);

    private native void nativeAddIntArgument(long taskRequest, int arg);

    private native void nativeRelease(long taskRequest);

    private native void nativeRun(long taskRequest);

    // =========================================================================
    //
    // Event dispatching (progress, error and success)
    //
    // =========================================================================

    private synchronized void onProgress(double progress) {
        if (listener != null) {
            long now = System.currentTimeMillis();
            // Passes at most one event per second; for example, after a forward at 0 ms an event
            // at 1000 ms is dropped and one at 1001 ms is passed on.
            if (now - progressUpdate > 1000) {
                progressUpdate = now;
                listener.onProgress(progress);
            }
        }
    }

    private synchronized void onError(String message) {
        if (listener != null) {
            listener.onError(message);
        }
    }

    private synchronized void onSuccess(String outputPath) {
        if (listener != null) {
            listener.onSuccess(outputPath);
        }
    }

    public interface Listener {
        void onProgress(double progress);

        void onError(String message);

        void onSuccess(String outputPath);
    }
}
