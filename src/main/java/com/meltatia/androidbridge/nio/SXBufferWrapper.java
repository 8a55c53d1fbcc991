package com.meltatia.androidbridge.nio;

import java.nio.ByteBuffer;

/**
 * A data buffer handed between the renderer and the encoders, with the native handle it belongs
 * to: a MediaCodec input buffer index, or 0 for a plain buffer.
 */
public class SXBufferWrapper {

	private ByteBuffer byteBuffer;
	private long nativePtr;

	private SXBufferWrapper(long nativePtr, ByteBuffer byteBuffer) {
		this.nativePtr = nativePtr;
		this.byteBuffer = byteBuffer;
	}

	public static SXBufferWrapper wrapMediaCodecBuffer(int bufferIndex, ByteBuffer buffer) {
		// The int index widens to long and is stored as the native handle.
		return new SXBufferWrapper(bufferIndex, buffer);
	}

	public static SXBufferWrapper wrapByteBuffer(ByteBuffer buffer) {
		return new SXBufferWrapper(0, buffer);
	}

	public ByteBuffer getByteBuffer() {
		return byteBuffer;
	}

	public long getNativePtr() {
		return nativePtr;
	}

	public void release() {
		// After release the getters return null and 0, so callers must not keep using the old
		// ByteBuffer.
		byteBuffer = null;
		nativePtr = 0;
	}
}
