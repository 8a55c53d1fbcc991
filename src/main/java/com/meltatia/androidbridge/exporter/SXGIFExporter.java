/*
 * Wraps a native GIF renderer behind SXExporter. start checks the .gif suffix, splits the path
 * into directory and base name, allocates the native object and starts it with the JSON and media
 * type. It then waits in loop until a callback or cancel wakes it. nativePtr holds the native
 * handle from creation until release, and onCancel and release act only while it is non-zero.
 */
package com.meltatia.androidbridge.exporter;

import com.meltatia.androidbridge.utils.FileUtils;

import java.io.File;

public class SXGIFExporter extends SXExporter {


	/* -------------------------------------------------------------------------------- Instance vars -------------------------------------------------------------------------------- */

	public int 				width, height;
	/**
	 * Zero means no native renderer exists; release resets it, so a second release or a late
	 * cancel skips the native call.
	 */
	public long 				nativePtr = 0;
	public int 				mediaType = MEDIA_TYPE_FLAT;


	/* ------------------------------------------------------------------------------- Media type ---------------------------------------------------------------------------------- */

	public final static int MEDIA_TYPE_FLAT 			= 0x00;
	public final static int MEDIA_TYPE_STATIC 			= 0x01;
	public final static int MEDIA_TYPE_MOVIE 			= 0x02;


	/* -------------------------------------------------------------------------- Native functions --------------------------------------------------------------------------------- */

	private native long nativeCreate(String pathPrefix, String gifName, int width, int height);
	private native void nativeStart(long objPtr, String jsonData, int type);
	private native void nativeCancel(long objPtr);
	private native void nativeRelease(long objPtr);


	/* ------------------------------------------------------------------------ Constructor & overrides ----------------------------------------------------------------------- */

	public SXGIFExporter(Listener listener, int width, int height, int mediaType) {
		super(listener);
		this.width = width;
		this.height = height;
		this.mediaType = mediaType;
	}

	@Override
	public synchronized void onCancel() {
		if (nativePtr != 0)
			nativeCancel(nativePtr);
	}

	@Override
	public synchronized void start(String inputJson, String outputPath) {
		if (! outputPath.endsWith(".gif"))
			throw new RuntimeException("Output path must ends with .gif");
		this.outputPath = outputPath;
		// Clears cancelled before the renderer exists, so loop only sees cancel calls made after
		// this point.
		cancelled = false;
		File output = new File(outputPath);
		String name = FileUtils.filenameWithoutExtension(output.getName(), ".gif");
		nativePtr = nativeCreate(output.getParent(), name, width, height);
		if (nativePtr == 0) {
			throw new RuntimeException("Failed to allocate renderer");
		}
		nativeStart(nativePtr, inputJson, mediaType);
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
