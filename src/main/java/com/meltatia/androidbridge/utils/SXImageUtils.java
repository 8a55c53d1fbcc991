package com.meltatia.androidbridge.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.bumptech.glide.signature.StringSignature;

import java.io.FileOutputStream;
import java.io.IOException;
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
				bitmap = Glide.with(context)
						.load(filename)
						.asBitmap()
						.into(maxWidth, maxHeight).get();
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		} else {
			try {
				final BitmapTypeRequest<String> bitmapTypeRequest = Glide.with(context)
						.load(filename)
						.asBitmap();
				// The time is part of the request signature so thumbnails at different times are
				// cached separately.
				bitmapTypeRequest.signature(new StringSignature(Long.toString(timeMs)));
				// The int cast truncates times beyond about 24.8 days in milliseconds.
				FileDescriptorBitmapDecoder videoDecoder = new FileDescriptorBitmapDecoder(new VideoBitmapDecoder((int) timeMs),
						Glide.get(context).getBitmapPool(), DecodeFormat.PREFER_RGB_565);
				// Paired with the request's stream decoder, the video decoder decodes the frame.
				bitmapTypeRequest.videoDecoder(videoDecoder);
				bitmap = bitmapTypeRequest.into(maxWidth, maxHeight).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}

		}

		// If loading failed, the error was printed above and no thumbnail is written.
		if (bitmap == null) return;
		try (FileOutputStream out = new FileOutputStream(thumbnailPath)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 99, out);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resizing an image.
	 */
	public static void resizeImage(Context context, String inputPath, String outputPath,
								   int size, boolean isVideo) {

		try {
			BitmapTypeRequest<String> bitmapTypeRequest = Glide.with(context)
					.load(inputPath)
					.asBitmap();
			// isVideo is not used; the image is fit within a size by size box.
			bitmapTypeRequest.fitCenter();
			Bitmap bitmap = bitmapTypeRequest
					.into(size, size)
					.get();
			try (FileOutputStream out = new FileOutputStream(outputPath)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 99, out);
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}
}
