/*
 * Runs a native preview renderer on its own looper thread. newInstance creates the native renderer
 * on the caller's thread and throws if that fails. start() then blocks until run() has built the
 * RenderHandler, so messages can be sent as soon as it returns. Project loads and frames go
 * through that handler and run on this thread. play, pause, seek, position and the surface size
 * are called directly from other threads and share the object's lock with the handler's work. A
 * shutdown message ends the loop, after which run() frees the renderer and each later call does
 * nothing.
 */
package com.meltatia.androidbridge.rendering;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The preview's render thread: a looper thread that owns a native renderer drawing into a
 * SurfaceTexture. The UI thread talks to it through its {@link RenderHandler}; the renderer
 * answers through the {@link Listener}.
 */
public class SXRenderThread extends Thread {

	public interface Listener {
		void readyToDraw();
		void onFirstFrame();
		void onError(String message);
		void onRenderDebugUpdate(int fps, int drop, double decodingDuration);
	}

	private static final int MSG_SHUTDOWN = 0;
	private static final int MSG_LOAD_PROJECT = 1;
	private static final int MSG_DO_FRAME = 2;

	public final double refreshRate;
	public final SurfaceTexture surfaceTexture;
	private volatile int surfaceWidth, surfaceHeight;
	private volatile RenderHandler handler;
	private volatile Listener listener;
	private volatile long nativePtr;

	private SXRenderThread(double refreshRate, SurfaceTexture surfaceTexture, int width, int height) {
		this.refreshRate = refreshRate;
		this.surfaceTexture = surfaceTexture;
		this.surfaceWidth = width;
		this.surfaceHeight = height;
		// A zero pointer means the native side could not allocate, and the constructor throws, so
		// no thread object is ever returned without a renderer.
		nativePtr = nativeCreate(width, height, refreshRate);
		if (nativePtr == 0) {
			throw new RuntimeException("Failed to allocate renderer");
		}
	}

	public static SXRenderThread newInstance(double refreshRate, SurfaceTexture surfaceTexture, int width, int height) {
		return new SXRenderThread(refreshRate, surfaceTexture, width, height);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/** Null until the thread runs its looper, and again once it has shut down. */
	public RenderHandler getHandler() {
		return handler;
	}

	@Override
	public synchronized void start() {
		super.start();
		// Wait for the looper so that getHandler() is ready when start() returns.
		while (handler == null && isAlive()) {
			try {
				// wait() releases this lock, which lets run() enter its synchronized block, set
				// handler and call notifyAll(). The isAlive() check ends the wait if the thread
				// dies before that happens.
				wait();
			} catch (InterruptedException e) {
				// After an interrupt, start() returns even though getHandler() may still be null.
				return;
			}
		}
	}

	@Override
	public void run() {
		Looper.prepare();
		synchronized (this) {
			handler = new RenderHandler(this);
			notifyAll();
		}
		Looper.loop();
		// The handler is cleared first, so getHandler() returns null once the loop has ended.
		// Freeing under the lock means that no synchronized play, seek or frame call can be inside
		// the renderer at that moment, and the zero pointer turns all later calls into no-ops.
		handler = null;
		synchronized (this) {
			if (nativePtr != 0) {
				nativeRelease(nativePtr);
				nativePtr = 0;
			}
		}
	}

	public synchronized void play() {
		if (nativePtr != 0) nativePlay(nativePtr);
	}

	public synchronized void pause() {
		if (nativePtr != 0) nativePause(nativePtr);
	}

	public synchronized void seek(double time) {
		if (nativePtr != 0) nativeSeek(nativePtr, time);
	}

	/** The playing position in seconds. */
	public synchronized double position() {
		// Returns 0 before a project plays and also after the renderer has been released.
		return nativePtr != 0 ? nativePosition(nativePtr) : 0d;
	}

	public int getSurfaceWidth() {
		return surfaceWidth;
	}

	public int getSurfaceHeight() {
		return surfaceHeight;
	}

	public synchronized void setSurfaceSize(int width, int height) {
		surfaceWidth = width;
		surfaceHeight = height;
		if (nativePtr != 0) nativeSetSurfaceSize(nativePtr, width, height);
	}

	private synchronized void loadProject(String json, double seekTime, boolean hasAudio) {
		if (nativePtr != 0) nativeLoadProject(nativePtr, json, seekTime, hasAudio);
	}

	private synchronized void doFrame(long frameTimeNanos) {
		if (nativePtr != 0) nativeDoFrame(nativePtr, frameTimeNanos);
	}

	/* Called from the native renderer */

	private void onReadyToDraw() {
		// The volatile listener is read once into a local variable, so a setListener(null) from
		// another thread cannot empty it between the check and the call.
		Listener l = listener;
		if (l != null) l.readyToDraw();
	}

	private void onFirstFrame() {
		Listener l = listener;
		if (l != null) l.onFirstFrame();
	}

	private void onError(String message) {
		Listener l = listener;
		if (l != null) l.onError(message);
	}

	private void onRenderDebugUpdate(int fps, int drop, double decodingDuration) {
		Listener l = listener;
		if (l != null) l.onRenderDebugUpdate(fps, drop, decodingDuration);
	}

	private native long nativeCreate(int width, int height, double refreshRate);
	private native void nativeRelease(long ptr);
	private native void nativeLoadProject(long ptr, String json, double seekTime, boolean hasAudio);
	private native void nativeDoFrame(long ptr, long frameTimeNanos);
	private native void nativePlay(long ptr);
	private native void nativePause(long ptr);
	private native void nativeSeek(long ptr, double time);
	private native double nativePosition(long ptr);
	private native void nativeSetSurfaceSize(long ptr, int width, int height);

	public static class RenderHandler extends Handler {
		private final SXRenderThread thread;

		RenderHandler(SXRenderThread thread) {
			this.thread = thread;
		}

		public void sendShutdown() {
			sendMessage(obtainMessage(MSG_SHUTDOWN));
		}

		public void sendLoadProject(String json, double seekTime, boolean hasAudio) {
			// The three values are boxed into one array so they fit in msg.obj. handleMessage
			// unboxes them in the same order, as String, Double and Boolean.
			Object[] args = {json, seekTime, hasAudio};
			sendMessage(obtainMessage(MSG_LOAD_PROJECT, args));
		}

		public void sendDoFrame(long frameTimeNanos) {
			// A Message carries two ints, so the 64-bit time is split: the high 32 bits go into
			// arg1 and the low 32 bits into arg2.
			sendMessage(obtainMessage(MSG_DO_FRAME, (int) (frameTimeNanos >> 32), (int) frameTimeNanos));
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SHUTDOWN:
					// This ends Looper.loop() in run(), which then frees the renderer. quit()
					// drops any messages still queued, so frames or loads sent after a shutdown
					// are not processed.
					Looper.myLooper().quit();
					break;
				case MSG_LOAD_PROJECT:
					Object[] args = (Object[]) msg.obj;
					thread.loadProject((String) args[0], (Double) args[1], (Boolean) args[2]);
					break;
				case MSG_DO_FRAME:
					// The mask stops the sign of the low word from spreading into the high word.
					// For example, 0x1_8000_0000 is sent as arg1 = 1 and arg2 = -2147483648.
					// Masking gives 0x8000_0000, which is OR'd with 1 << 32 to get the time back.
					// Without the mask, every upper bit would be set.
					thread.doFrame(((long) msg.arg1 << 32) | (msg.arg2 & 0xffffffffL));
					break;
			}
		}
	}
}
