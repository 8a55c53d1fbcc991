/*
 * Runs the MP4 audio encoder from start to finish, with a shadow AAC codec that copies its input
 * straight to its output. Three silent PCM buffers are borrowed with getBuffer, filled and handed
 * back with pushBuffer. End of stream is then signalled and the test waits for the encoder to
 * reach STATE_STOPPED. The same instance is then configured and started again for a second file,
 * and its frame count starts again from zero.
 */
package com.meltatia.androidbridge.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltatia.androidbridge.nio.SXBufferWrapper;

import java.io.File;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class SXMP4AudioEncoderTest {

    @Test
    public void encodesPushedPcmIntoAnMp4Track() throws Exception {
        // the device's AAC encoder: here a pass-through codec
        ShadowMediaCodec.addEncoder(SXMP4AudioEncoder.CODEC_MIME_TYPE,
                new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "audio.mp4");
        SXMP4AudioEncoder encoder = new SXMP4AudioEncoder();
        encoder.configure(2, 44100, 128000, output.getPath());
        encoder.start();
        for (int i = 0; i < 3; i++) {
            SXBufferWrapper buffer = encoder.getBuffer();
            ByteBuffer data = buffer.getByteBuffer();
            // clear, put and then flip leave position 0 and limit 4096, so pushBuffer sees exactly
            // the 4096 bytes written. Without the flip, the limit would stay at capacity with the
            // position at 4096.
            data.clear();
            data.put(new byte[4096]);
            data.flip();
            encoder.pushBuffer(buffer);
        }
        encoder.signalEndOfStream();
        // The 10000 ms bound on the wait keeps a stuck encoder from hanging the run; the asserts
        // below then fail instead.
        encoder.join(10000);
        assertNull(encoder.lastException);
        assertEquals(3, encoder.nbQueuedFrames);
        // The expected count equals the bytes pushed: 3 buffers × 4096 = 12288.
        assertEquals(3 * 4096, encoder.nbQueuedSamples);
        assertEquals(SXMP4AudioEncoder.STATE_STOPPED, encoder.state);
        assertTrue(output.length() > 0);

        // the same encoder, configured again, encodes a second file
        File second = new File(output.getParentFile(), "audio2.mp4");
        encoder.configure(2, 44100, 128000, second.getPath());
        encoder.start();
        SXBufferWrapper buffer = encoder.getBuffer();
        buffer.getByteBuffer().clear();
        buffer.getByteBuffer().put(new byte[4096]).flip();
        encoder.pushBuffer(buffer);
        encoder.signalEndOfStream();
        // Polls the state every 10 ms, at most 1000 times, which is about ten seconds, before the
        // asserts run.
        for (int i = 0; i < 1000 && encoder.state != SXMP4AudioEncoder.STATE_STOPPED; i++) Thread.sleep(10);
        assertNull(encoder.lastException);
        assertEquals(1, encoder.nbQueuedFrames);
        assertTrue(second.length() > 0);
    }
}
