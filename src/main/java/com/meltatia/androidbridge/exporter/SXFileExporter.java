/*
 * Turns a director model into a GIF or MP4 file on its own thread. The constructor checks that the
 * library is initialized, validates format and quality, derives width and bitrate, and writes the
 * size into the model. run then builds the matching exporter, hands it the model's JSON, blocks
 * until it ends and releases it. This object is the exporter's listener: each callback is posted
 * to the static Handler and dropped there once cancelled is true, and cancel may come from any
 * thread.
 */
package com.meltatia.androidbridge.exporter;

import android.os.Handler;

import com.meltatia.androidbridge.SXAndroidBridge;
import com.meltatia.androidbridge.models.SXDirectorInput;
import com.meltatia.androidbridge.python.SXPythonException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SXFileExporter extends Thread implements SXExporter.Listener {


	/* -------------------------------------------------------------------------------- Instance vars -------------------------------------------------------------------------------- */

	public final int 					MP4_BITRATE = 2000000;
	public final int 					MP4_FRAMERATE = 30;

	/**
	 * Non-null only while run is between creating the exporter and releasing it; cancel and the
	 * release step read it under this object's monitor.
	 */
	public volatile SXExporter 		exporter;
	// Need to be volatile because cancel() is called from an external thread
	public volatile boolean 			cancelled;
	public SXDirectorInput				model;
	public Listener					listener;
	public static final Handler 		handler 	= new Handler();
	public int							width, height;
	public String 						outputPath, inputJson;
	@Format public String 				format;
	/**
	 * Derived from quality in the constructor and passed only to the MP4 exporter.
	 */
	public int 						bitrate;


	/* ------------------------------------------------------------------------------- Annotations ---------------------------------------------------------------------------------- */

	public final static int QUALITY_360P = 360;
	public final static int QUALITY_512P = 512;
	public final static int QUALITY_720P = 720;
	public final static int QUALITY_1080P = 1080;

	@Retention(RetentionPolicy.SOURCE)
	public @interface Quality {}

	public final static String FORMAT_GIF = "gif";
	public final static String FORMAT_MP4 = "mp4";

	@Retention(RetentionPolicy.SOURCE)
	public @interface Format {}


	/* ------------------------------------------------------------------------------- Listener ---------------------------------------------------------------------------------- */

	public interface Listener {

		class EmptyListener implements Listener {
			@Override public void error(String reason) {}
			@Override public void finished(String outputPath, @Format String format, String data) {}
			@Override public void progress(int progress) {}
		}

		void error(String reason);
		void finished(String outputPath, @Format String format, String data);
		void progress(int progress);
	}


	/* ------------------------------------------------------------------------------ Constructor ----------------------------------------------------------------------------- */

	public SXFileExporter(SXDirectorInput model, @SXFileExporter.Format String format, @SXFileExporter.Quality int quality, String outputPath, SXFileExporter.Listener listener) {
		SXAndroidBridge.checkInitialization();

		if (listener == null) {
			throw new IllegalArgumentException("Listener could not be null");
		}

		if (format.equals(FORMAT_GIF) || format.equals(FORMAT_MP4)) { // All the formats known by the lib
			this.outputPath = outputPath;
			this.format = format;
		} else
			throw new RuntimeException("Unsupported export format " + format);

		if (quality <= 0)
			throw new RuntimeException("No export quality found in model");

		// Read as width over height, ratio[0] / ratio[1].
		double[] ratio = model.parameters.getRatio();
		// quality is the height: 720 with a 9:16 ratio gives 720*9/16 = 405, halved 202.5, rounded
		// 203, doubled to a width of 406.
		height = quality;

		// Round the width to the nearest even number
		this.width = (int) Math.round(height * ratio[0] / ratio[1] / 2.0) * 2;

		format.equals(FORMAT_MP4);
		model.parameters.width = width;
		model.parameters.height = height;

		// Scales 4,000,000 bit/s linearly from a 512-pixel height: 720 gives 5,625,000 and 360
		// gives 2,812,500.
		this.bitrate =  (int) Math.round(height / 512. * 4E06);
		this.model = model;
		this.listener = listener;
		cancelled = false;
	}

	/* ---------------------------------------------------------------------------- Callbacks --------------------------------------------------------------------------------- */

	/**
	 * Stop the exporter. The listener will not receive any callback after calling this method.<br/><br/>
	 * Can be called from any thread.
	 */
	public void cancel() {
		cancelled = true;
		synchronized(this) {
			// Null before run creates the exporter or after it is released; the cancelled flag set
			// above still stops run or mutes the posted callbacks.
			if (exporter != null) {
				exporter.cancel();
			}
		}
	}

	@Override
	public void onError(final String reason) {
		RuntimeException r = new RuntimeException(reason);
		if (reason.contains(".py")) // If a Python error occurred
			new SXPythonException(inputJson, reason.split("\n"));

		// Delivery happens on the Handler's thread; checking cancelled there rather than here also
		// drops callbacks queued before cancel was called.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled)
					listener.error(reason);
			}
		});
	}

	@Override
	public void onProgress(final double ratio) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The cast truncates, so 0.999 reports 99 and only a ratio of 1.0 reports 100.
				if (!cancelled)
					listener.progress((int) (ratio * 100));
			}
		});
	}

	@Override
	public void onSuccess(final String outputPath, final String data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled)
					listener.finished(outputPath, format, data);
			}
		});
	}

	@Override
	public void run() {
		// A cancel that came before the export began stops it here.
		if (cancelled)
			return;
		switch (format) {
			case FORMAT_GIF :
				exporter = new SXGIFExporter(this, width, height, SXGIFExporter.MEDIA_TYPE_FLAT);
				inputJson = model.toJson();
				// Blocks in the exporter's loop until success, error or cancel wakes it.
				exporter.start(inputJson, outputPath);
				break;
			case FORMAT_MP4 :
				// Audio is enabled only when the project reports that it has audio.
				exporter = new SXMP4Exporter(this, width, height, MP4_FRAMERATE, bitrate, model.project.hasAudio());
				inputJson = model.toJson();
				exporter.start(inputJson, outputPath);
				break;
		}

		// Releases the native renderer once start returns; exporter stays null for any unknown
		// format. Done under the lock that cancel() reads exporter with.
		synchronized (this) {
			if (exporter != null) {
				exporter.release();
				exporter = null;
			}
		}
	}
}
