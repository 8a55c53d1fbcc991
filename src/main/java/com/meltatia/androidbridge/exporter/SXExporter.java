/*
 * Runs one export and blocks the calling thread until it ends: a subclass's start calls loop,
 * which waits on this object's monitor until onSuccess, onError or cancel calls notify. Once
 * cancelled is set, loop calls onCancel so a subclass can stop its native work. onProgress
 * forwards without the lock, while the other callbacks forward to the listener and then wake the
 * waiting thread.
 */
package com.meltatia.androidbridge.exporter;

public abstract class SXExporter {


	/* -------------------------------------------------------------------------------- Instance vars -------------------------------------------------------------------------------- */

	public String			outputPath;
	/**
	 * Set by cancel under the monitor and read by loop, so a cancel that comes before loop is
	 * reached is handled without waiting.
	 */
	public boolean 			cancelled;
	public Listener 			listener;


	/* ------------------------------------------------------------------------ Constructor & overrides ----------------------------------------------------------------------- */

	public SXExporter(Listener listener) {
		this.listener = listener;
	}

	public abstract void onCancel();
	public abstract void start(String input, String output);
	public abstract void release();


	/* ------------------------------------------------------------------------------ Listener ----------------------------------------------------------------------------- */

	public interface Listener {
		void onError(String reason);
		void onProgress(double ratio);
		void onSuccess(String outputPath, String data);
	}


	/* ------------------------------------------------------------------------------ Callbacks ----------------------------------------------------------------------------- */

	public synchronized void cancel() {
		cancelled = true;
		this.notify();
	}

	public synchronized void loop() {
		if (cancelled) {
			onCancel();
		} else {
			try {
				// wait releases the monitor, which lets the synchronized callbacks and cancel run
				// while start is blocked here.
				this.wait();
				if (cancelled) {
					onCancel();
				}
			} catch (Throwable e) {
				//Thread interrupted
				throw new RuntimeException(e);
			}
		}
	}

	public synchronized void onError(String reason) {
		listener.onError(reason);
		this.notify();
	}

	public void onProgress(double ratio) {
		listener.onProgress(ratio);
	}

	public synchronized void onSuccess(String outputPath) {
		listener.onSuccess(outputPath, null);
		this.notify();
	}

	public synchronized void onSuccess(String outputPath, String data) {
		listener.onSuccess(outputPath, data);
		this.notify();
	}
}
