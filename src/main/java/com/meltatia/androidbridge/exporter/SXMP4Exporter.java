/*
 * Wraps a native MP4 encoder behind SXExporter, set up at construction with size, frame rate,
 * bitrate and an audio flag. start requires a .mp4 output path, creates the encoder from the
 * parent directory and base file name, starts it with the JSON and blocks in loop until success,
 * error or cancel notifies this object. start, onCancel and release all synchronize on this
 * object, and loop's wait frees the monitor, so a cancel can reach the encoder while start is
 * blocked.
 */
package com.meltatia.androidbridge.exporter;

import com.meltatia.androidbridge.utils.FileUtils;

import java.io.File;

public class SXMP4Exporter extends SXExporter {


	/* -------------------------------------------------------------------------------- Instance vars -------------------------------------------------------------------------------- */

	public int 			width, height, framerate, bitrate;
	public boolean 		enableAudio = false;
	/**
	 * Native encoder handle; it is non-zero only between a successful nativeCreate and release,
	 * which sets it back to zero.
	 */
	public long 			nativePtr = 0;


	/* -------------------------------------------------------------------------- Native functions --------------------------------------------------------------------------------- */

	private native long nativeCreate(String pathPrefix, String mp4Name, int width, int height,
									 int framerate, int bitrate, boolean enableAudio);
	private native void nativeStart(long objPtr, String jsonData);
	private native void nativeCancel(long objPtr);
	private native void nativeRelease(long objPtr);


	/* ------------------------------------------------------------------------------ Constructor ----------------------------------------------------------------------------- */

	public SXMP4Exporter(Listener listener, int width, int height, int framerate, int bitrate,
						 boolean enableAudio) {
		super(listener);
		this.width = width;
		this.height = height;
		this.framerate = framerate;
		this.bitrate = bitrate;
		this.enableAudio = enableAudio;
	}


	/* ---------------------------------------------------------------------------- Callbacks --------------------------------------------------------------------------------- */

	@Override
	public synchronized void onCancel() {
		if (nativePtr != 0)
			nativeCancel(nativePtr);
	}

	@Override
	public synchronized void start(String inputJson, String outputPath) {
		if (!outputPath.endsWith(".mp4")) {
			// Checked before allocation, so a wrong suffix throws without creating any native
			// object.
			throw new RuntimeException("Output path must ends with .mp4");
		}
		this.outputPath = outputPath;
		cancelled = false;

		File output = new File(outputPath);
		String name = FileUtils.filenameWithoutExtension(output.getName(), ".mp4");
		nativePtr = nativeCreate(output.getParent(), name, width, height, framerate, bitrate, enableAudio);
		if (nativePtr == 0) {
			// A zero handle throws out of start before nativeStart or loop runs, leaving nothing
			// to release.
			throw new RuntimeException("Failed to allocate renderer");
		}
		nativeStart(nativePtr, inputJson);
		loop();
	}

	@Override
	public synchronized void release() {
		if (nativePtr != 0) {
			nativeRelease(nativePtr);
			nativePtr = 0;
		}
	}
}
