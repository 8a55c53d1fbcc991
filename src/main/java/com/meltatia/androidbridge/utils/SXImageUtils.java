package com.meltatia.androidbridge.utils;

import android.content.Context;
import android.graphics.Bitmap;

import e.b.a.b_2;
import e.b.a.i_2;
import e.b.a.q.k.d.h_2;
import e.b.a.q.k.d.m;
import e.b.a.q.k.d.r;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutionException;

public class SXImageUtils {
	/**
	 * Creating a JPEG thumbnail for a video. If `timeMs` is lower than 0, the
	 * file is loaded as a plain bitmap, otherwise the frame at `timeMs` is decoded.
	 */
	public static void createVideoThumbnail(Context context, String filename, String thumbnailPath,
											int maxWidth, int maxHeight, long timeMs) {

		Bitmap bitmap = null;

		// Negative time means the file is loaded as an ordinary image with no frame extraction.
		if (timeMs < 0) {
			try {
				bitmap = i_2.f(context)
						.h(filename)
						.k()
						.d(maxWidth, maxHeight).get();
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		} else {
			try {
				final b_2<String> bitmapTypeRequest = i_2.f(context)
						.h(filename)
						.k();
				// The time is part of the request signature so thumbnails at different times are
				// cached separately.
				bitmapTypeRequest.l(new e.b.a.v.b_2(Long.toString(timeMs)));
				// The int cast truncates times beyond about 24.8 days in milliseconds.
				h_2 videoDecoder = new h_2(new r((int) timeMs), i_2.d(context).c,
						e.b.a.q.a_2.PREFER_RGB_565);
				m resourceDecoder = new m(bitmapTypeRequest.w, videoDecoder);
				e.b.a.t.a_2 loadProvider = bitmapTypeRequest.h;
				// The custom decoder is only installed if a load provider exists; otherwise the
				// default decoding is used.
				if (loadProvider != null) {
					loadProvider.c = resourceDecoder;
				}
				bitmap = bitmapTypeRequest.d(maxWidth, maxHeight).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}

		}

		try {
			// If loading failed, bitmap is null and this throws NullPointerException, which is not
			// caught here; the stream is never closed.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 99, new FileOutputStream(thumbnailPath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resizing an image.
	 */
	public static void resizeImage(Context context, String inputPath, String outputPath,
								   int size, boolean isVideo) {

		try {
			b_2<String> bitmapTypeRequest = i_2.f(context)
					.h(inputPath)
					.k();
			// isVideo is not used; the image is fit within a size by size box.
			bitmapTypeRequest.k();
			bitmapTypeRequest
					.d(size, size)
					.get()
					.compress(Bitmap.CompressFormat.JPEG, 99, new FileOutputStream(outputPath));
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}
}
