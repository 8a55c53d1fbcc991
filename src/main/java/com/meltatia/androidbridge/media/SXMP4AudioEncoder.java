package com.meltatia.androidbridge.media;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.meltatia.androidbridge.nio.SXBufferWrapper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Simple wrapper for a {@link android.media.MediaCodec} encoder and a {@link
 * android.media.MediaMuxer}.
 *
 * <p>The MP4 codec is AAC.
 */
@TargetApi(18)
public class SXMP4AudioEncoder extends Thread {

  public static final String CODEC_MIME_TYPE = "audio/mp4a-latm";
  public static final int FIFO_MAX_SIZE = 2;
  public static final int FIFO_POLL_INTERVAL = 5;
  public static final int BYTE_PER_SAMPLE_PER_CHANNEL = 2;
  public static final int US_PER_SECOND = 1000000;
  public static final int STATE_STOPPED = 0;
  public static final int STATE_CONFIGURED = 1;
  public static final int STATE_STARTED = 2;

  public final int DEQUEUE_INPUT_TIMEOUT_USEC = 10 * 1000; // 10 milliseconds
  public final int DEQUEUE_OUTPUT_TIMEOUT_USEC = 1 * 1000; // 1 millisecond

  public long nbQueuedSamples;
  public int nbQueuedFrames;
  public long nbEncodedFrames;

  public ConcurrentLinkedQueue<SXBufferWrapper> fifo;
  public Exception lastException;
  public String outputPath;
  public volatile boolean gotEndOfStream;
  public volatile boolean gotCancelled;
  public volatile int state = STATE_STOPPED;


  // state filled when configuring
  public int nbChannels;
  public int sampleRate;
  public int bitRate;

  // state filled when encoder is started
  public MediaCodec.BufferInfo bufferInfo;
  public MediaCodec encoder;
  public MediaFormat trackFormat;
  public volatile boolean encoderIsStarted;

  // state filled when muxer is started
  public MediaMuxer muxer;
  public boolean muxerIsStarted;
  public int trackIndex;

  public SXMP4AudioEncoder() {
  }

  /**
   * Cancel encoding regardless of the current encoding state
   */
  public void cancel() {
    // The run loop and drainEncoder() check this flag and stop at their next iteration.
    gotCancelled = true;
  }

  /**
   * Calling this method is required before calling start(). It defines the audio format and recording specifics.
   *
   * @param channels   The number of audio channels
   * @param sampleRate The audio sample rate, in samples per second
   * @param bitRate    The MP4 content bit rate, in bits per second
   * @param outputPath Where will .mp4 muxed output file be written
   */
  public void configure(int channels, int sampleRate, int bitRate, String outputPath) {
    // Configuration is only allowed when stopped. It resets all counters, flags and the queue, so
    // an instance can be reused after a run finishes.
    if (state > STATE_STOPPED)
      throw new RuntimeException("Invalid state");

    this.nbChannels = channels;
    this.sampleRate = sampleRate;
    this.bitRate = bitRate;

    nbQueuedSamples = 0;
    nbQueuedFrames = 0;
    nbEncodedFrames = 0;

    this.outputPath = outputPath;
    gotEndOfStream = false;
    gotCancelled = false;
    lastException = null;

    fifo = new ConcurrentLinkedQueue<>();

    state = STATE_CONFIGURED;
  }

  /**
   * Blocking method that returns a buffer ready to receive data to encode
   *
   * @return The wrapped encoder input buffer
   */
  public SXBufferWrapper getBuffer() {
    if (state != STATE_STARTED)
      throwLastExceptionOrInvalidState();

    // Waits until run() has started the codec. If setup fails, release() sets the state to
    // stopped, which ends this loop, and the stored exception is reported below.
    while (state == STATE_STARTED && !encoderIsStarted) {
      // wait for the encoder thread to start the encoder
      final Exception exception = lastException;
      if (exception != null) {
        try {
          throw exception;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      try {
        Thread.sleep(FIFO_POLL_INTERVAL);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    // Retries on timeout until a slot frees up or the encoder stops or is cancelled.
    while (state == STATE_STARTED && encoderIsStarted) {
      final int bufferIndex = encoder.dequeueInputBuffer(DEQUEUE_INPUT_TIMEOUT_USEC);
      if (bufferIndex >= 0)
        return SXBufferWrapper.wrapMediaCodecBuffer(bufferIndex, encoder.getInputBuffers()[bufferIndex]);

      // Any other negative status is not a retryable code. The loop stops and the caller gets an
      // exception.
      if (bufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER
          && bufferIndex != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED
          && bufferIndex != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
        break;
    }

    throwLastExceptionOrInvalidState();
    return null;
  }

  /**
   * Push a new encoder data buffer onto the internal encoding stream. Must be called after a buffer
   * was returned by getBuffer(). The encoding operation is asynchronous and happens on this
   * thread's inner thread.
   *
   * @param buffer The wrapped audio data
   */
  public void pushBuffer(SXBufferWrapper buffer) {
    // Back-pressure: the producer sleeps while the queue is over its limit, but only while
    // encoding is still running.
    while (fifo.size() - 1 > FIFO_MAX_SIZE && state >= STATE_STARTED) {
      try {
        // if the queue is full, let's sleep
        Thread.sleep(FIFO_POLL_INTERVAL);
      } catch (InterruptedException e) {
      }
    }

    if (state == STATE_STARTED) {
      fifo.add(buffer);
    } else {
      // After a stop or failure, pushing reports the stored error or an invalid state instead of
      // queueing.
      throwLastExceptionOrInvalidState();
    }
  }

  /**
   * Encoder thread's runloop
   */
  @Override
  public void run() {
    try {
      setup();

      // Output is drained before each poll, so the muxer keeps pace with input and the codec does
      // not block on full output buffers.
      while (!gotEndOfStream && !gotCancelled) {
        drainEncoder(false);
        SXBufferWrapper buffer = fifo.poll();

        if (buffer != null) {
          ByteBuffer byteBuffer = buffer.getByteBuffer();

          // A null ByteBuffer is the sentinel pushed by signalEndOfStream(). It must be queued to
          // the codec as an empty buffer with the EOS flag.
          if (byteBuffer == null) {
            // NULL byteBuffer -> EOS (end of stream)
            gotEndOfStream = true;

            // Render an EOS frame to MediaCodec
            while (true) {
              // Drain output while waiting for an input slot, so the codec can free input buffers
              // and the loop does not spin forever.
              drainEncoder(false);
              final int bufferIndex = encoder.dequeueInputBuffer(DEQUEUE_INPUT_TIMEOUT_USEC);
              if (bufferIndex >= 0) {
                if (render(bufferIndex, null, true))
                  break;
              } else if (bufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER
                  && bufferIndex != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED
                  && bufferIndex != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                throw new RuntimeException("MediaCodec failed to dequeue input buffer at end of stream");
              }
            }
            // Any buffers still in the fifo after the EOS marker are released by release().
            break;
          }

          // For buffers obtained through getBuffer(), the native pointer holds the MediaCodec
          // input buffer index. The buffer was already dequeued, so it is queued directly.
          if (render((int) buffer.getNativePtr(), byteBuffer, false)) {
            nbQueuedFrames++;
            // This adds the byte count, not a sample count. computePresentationTimeUsec expects
            // bytes and converts them to time.
            nbQueuedSamples += byteBuffer.limit();
            buffer.release();
          }
        }
      }

      // Drain and free MediaCodec
      drainEncoder(true);
      release();
    } catch (Throwable e) {
      // Runs under the same lock as throwLastExceptionOrInvalidState(). Callers therefore see the
      // stored exception once release() has moved the state to stopped.
      synchronized (this) {
        this.lastException = (Exception) e;
        release();
      }
    }
  }

  /**
   * Ask the inner encoding thread to stop recording and muxing the data and exit after having
   * done the actual encoding/muxing operation. This function returns immediately, not caring
   * of what's going on in the inner thread, making it safe for the UI thread to call.
   */
  public void signalEndOfStream() {
    // The null-wrapped buffer goes through the same queue, so it arrives only after all data
    // pushed before it.
    pushBuffer(SXBufferWrapper.wrapByteBuffer(null));
  }

  /**
   * Start the encoder's inner thread. You must then provide data using getBuffer() and pushBufffer()
   * until you're ready to call signalEndOfStream(). Then the muxed MP4 output containing the
   * encoded data will be available in the file you provided when calling configure().
   */
  @Override
  public void start() {
    // configure() must have been called first, so the format fields and the fifo exist.
    if (state < STATE_CONFIGURED)
      throw new RuntimeException("Invalid state");

    // The state is set before the thread starts, so getBuffer() and pushBuffer() accept calls as
    // soon as start() returns. A thread starts once: a reused instance runs on a new thread.
    state = STATE_STARTED;

    if (getState() == State.NEW)
      super.start();
    else
      new Thread(this).start();
  }

  /**
   * Read all the raw data left in encoder's and muxer's buffers
   *
   * @param endOfStream Wheter to wait for an EOS from MediaCodec output
   */
  private void drainEncoder(boolean endOfStream) {
    // Output buffer arrays are refetched whenever INFO_OUTPUT_BUFFERS_CHANGED is reported. Indexes
    // refer to the latest array.
    ByteBuffer[] encodedBuffers = encoder.getOutputBuffers();
    while (true) {
      final int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, DEQUEUE_OUTPUT_TIMEOUT_USEC);

      if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
        // No output available yet
        if (!endOfStream)
          break;

        // When draining at end of stream, the loop waits for the end-of-stream output, unless
        // cancelled.
        if (gotCancelled)
          break;
      } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
        // Output buffers were reallocated, fetch them again
        encodedBuffers = encoder.getOutputBuffers();
      } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        if (muxerIsStarted)
          throw new RuntimeException("Format changed twice");

        // Output format now known, set up muxer
        trackFormat = encoder.getOutputFormat();
        // MediaMuxer can only add a track and start once the encoder reports its real output
        // format, which includes the codec-specific data. This happens at most once per muxer.
        trackIndex = muxer.addTrack(trackFormat);
        muxer.start();
        muxerIsStarted = true;
      } else if (encoderStatus < 0) {
        // Unexpected result from encoder.dequeueOutputBuffer - ignore it
      } else {
        final ByteBuffer encodedByteBuffer = encodedBuffers[encoderStatus];
        if (encodedByteBuffer == null)
          throw new RuntimeException("Got null output buffer at index " + encoderStatus);


        // If a format is known but the muxer was not started yet, it is started here before any
        // sample is written.
        if (trackFormat != null && !muxerIsStarted) {
          trackIndex = muxer.addTrack(trackFormat);
          muxer.start();
          muxerIsStarted = true;
        }

        // Codec config buffers must not be written as samples. The muxer already received this
        // data through the track format.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
          // The codec config data is pulled out and fed to the muxer when we got
          // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
          bufferInfo.size = 0;
        }

        if (bufferInfo.size != 0) {
          if (!muxerIsStarted)
            throw new RuntimeException("MediaMuxer was not started");

          // adjust the ByteBuffer values to match BufferInfo
          encodedByteBuffer.position(bufferInfo.offset);
          // The limit is offset plus size, because limit is an absolute position, not a length.
          encodedByteBuffer.limit(bufferInfo.offset + bufferInfo.size);

          muxer.writeSampleData(trackIndex, encodedByteBuffer, bufferInfo);
          nbEncodedFrames++;
        }

        // The flag is read before the output buffer is handed back to the codec.
        boolean isEOS = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        // Every dequeued output buffer must be returned, or the codec runs out of output slots and
        // stalls.
        encoder.releaseOutputBuffer(encoderStatus, false);

        if (endOfStream && isEOS)
          break;
        if (gotCancelled) {
          break;
        }
      }
    }
  }

  /**
   * @return PTS value for the given amount of data
   */
  private long computePresentationTimeUsec(long nbBytes) {
    // Divides bytes by bytes per frame across all channels, then converts to microseconds. For
    // example, 4096 bytes of 16-bit stereo at 44100 Hz is 1024 samples, giving 1024 * 1000000 /
    // 44100 ≈ 23219 us.
    double nbSamples = nbBytes / (double) (nbChannels * BYTE_PER_SAMPLE_PER_CHANNEL);

    return (long) ((double) US_PER_SECOND / sampleRate * nbSamples);
  }

  /**
   * Release encoder, muxer and input buffers queue
   */
  private void release() {
    // State is set to stopped before freeing anything, so callers looping in getBuffer() or
    // pushBuffer() leave their wait loops.
    state = STATE_STOPPED;

    releaseFifo();
    releaseEncoder();
    releaseMuxer();
  }

  /**
   * Release encoder
   */
  private void releaseEncoder() {
    if (encoder != null) {
      if (encoderIsStarted) {
        encoder.stop();
        encoderIsStarted = false;
      }

      encoder.release();
      encoder = null;
    }
  }

  /**
   * Release input buffers queue
   */
  private void releaseFifo() {
    SXBufferWrapper buffer;
    while ((buffer = fifo.poll()) != null)
      buffer.release();
  }

  /**
   * Release filters buffers and muxer
   */
  private void releaseMuxer() {
    if (muxer != null) {
      // A failed stop still releases the muxer, and is not tried again.
      try {
        if (muxerIsStarted) {
          muxerIsStarted = false;
          muxer.stop();
        }
      } finally {
        muxer.release();
        muxer = null;
      }
    }
  }

  /**
   * Push a frame into MediaCodec for encoding
   *
   * @return Whether the frame was queued
   */
  private boolean render(int bufferIndex, ByteBuffer dataByteBuffer, boolean isEOS) {
    if (bufferIndex < 0) {
      return false;
    }

    int length = (dataByteBuffer != null) ? dataByteBuffer.limit() : 0;
    // The PTS comes from the bytes queued before this buffer, so the first frame gets 0. The EOS
    // frame is stamped with the total duration.
    long pts = computePresentationTimeUsec(nbQueuedSamples);

    int flags = (isEOS) ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0;
    encoder.queueInputBuffer(bufferIndex, 0, length, pts, flags);

    return true;
  }

  /**
   * Set up encoder and muxer
   */
  private void setup() {
    setupEncoder();
    setupMuxer(outputPath);
  }

  /**
   * Set up encoder
   */
  private void setupEncoder() {
    bufferInfo = new MediaCodec.BufferInfo();

    // The sample rate and channel count must match the PCM fed in, because the PTS math assumes
    // the same values.
    final MediaFormat format = MediaFormat.createAudioFormat(CODEC_MIME_TYPE, sampleRate, nbChannels);
    format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
    format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
    // Each input buffer accepts at most 8192 bytes of PCM. Larger pushes do not fit one codec
    // input buffer.
    format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192);
    format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);

    try {
      encoder = MediaCodec.createEncoderByType(CODEC_MIME_TYPE);
    } catch (IOException e) {
      throw new RuntimeException("MediaCodec creation failed", e);
    }

    encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    encoder.start();
    encoderIsStarted = true;
  }

  /**
   * Set up muxer
   *
   * @param outputPath Where the output mp4 will be saved to
   */
  private void setupMuxer(String outputPath) {
    try {
      muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
      // The track index stays -1 until the output format arrives and the track is added.
      trackIndex = -1;
      muxerIsStarted = false;
    } catch (Throwable t) {
      throw new RuntimeException("MediaMuxer creation failed", t);
    }
  }

  /**
   * Throw last encoding exception or generic invalid Java state
   */
  private void throwLastExceptionOrInvalidState() {
    synchronized (this) {
      if (lastException != null) {
        final Exception exception = lastException;

        // The stored exception reaches the caller, wrapped when it is a checked one.
        if (exception instanceof RuntimeException)
          throw (RuntimeException) exception;
        throw new RuntimeException(exception);
      }

      throw new RuntimeException("Invalid state");
    }
  }
}
