/*
 * Robolectric tests of the bridge from install to output. They cover installing the library data
 * and calling waiting callbacks on the main thread, and failing a data unzip that cannot write.
 * They check GIF and MP4 exports whose pixel sizes follow the aspect ratio and height, and that a
 * cancelled export leaves neither callbacks nor a file. They bring a preview to its first frame
 * and measure it, run task requests with and without a spec file, and resize images. The slow
 * steps run on other threads, so the tests poll with waitFor.
 */
package com.meltatia.androidbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import com.meltatia.androidbridge.exporter.SXFileExporter;
import com.meltatia.androidbridge.exporter.SXMP4Exporter;
import com.meltatia.androidbridge.models.SXDirectorInput;
import com.meltatia.androidbridge.models.SXLegendProject;
import com.meltatia.androidbridge.task.SXTaskRequest;
import com.meltatia.androidbridge.utils.SXImageUtils;
import com.meltatia.androidbridge.widgets.SXPreview;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import testing.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class RendererTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Polls the condition through Host.waitFor with a limit of 600.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        Host.waitFor(600, condition);
    }

    static SXDirectorInput<SXLegendProject> input(String aspectRatio) {
        SXLegendProject project = new SXLegendProject();
        project.setLegendText("Hello");
        SXDirectorInput<SXLegendProject> input = new SXDirectorInput<>(project);
        input.parameters.aspect_ratio = aspectRatio;
        return input;
    }

    /**
     * Collects the export callbacks as strings in arrival order. finished() also stores the path
     * and format, and a non-null path is what the export tests wait for.
     */
    static class Recorder implements SXFileExporter.Listener {
        final List<String> events = new ArrayList<>();
        String path, format;

        @Override public void error(String reason) { events.add("error " + reason); }
        @Override public void finished(String outputPath, String f, String data) { path = outputPath; format = f; events.add("finished"); }
        @Override public void progress(int progress) { events.add("progress " + progress); }
    }

    @Test
    public void installCallsRegisteredCallbacksOnTheMainThread() throws Exception {
        // A one-element array lets the lambda record the thread, because a captured local must be
        // effectively final.
        final Thread[] calledOn = new Thread[1];
        SXAndroidBridge.InstallationCallback callback = () -> calledOn[0] = Thread.currentThread();
        // The installed flag is cleared first, so the test then expects this install to have run
        // and to have set it again.
        SXAndroidBridge.isInstalled = false;
        SXAndroidBridge.notifyWhenInstalled(callback);
        SXAndroidBridge.initLibrary(RuntimeEnvironment.getApplication(), SXAndroidBridge.INSTALL_INTERNAL, true);
        waitFor(() -> calledOn[0] != null);
        // The callback must come on the main looper's thread, even though the install is waited on
        // from the test thread.
        assertEquals(Looper.getMainLooper().getThread(), calledOn[0]);
        assertTrue(new File(SXAndroidBridge.LIB_DATA_INSTALL_PATH, "director/effects.txt").isFile());
        assertTrue(new File(SXAndroidBridge.LIB_ROOT_PATH, ".nomedia").exists());
        assertTrue(SXAndroidBridge.isInstalled);
    }

    @Test
    public void aDataEntryThatCannotBeWrittenFailsTheInstallAndLeavesNoData() throws Exception {
        SXAndroidBridge.initLibPathsFromContext(RuntimeEnvironment.getApplication(), SXAndroidBridge.INSTALL_INTERNAL);
        File install = folder.newFolder("data");
        // a file where the data's "director" folder belongs
        assertTrue(new File(install, "director").createNewFile());
        try {
            com.meltatia.androidbridge.utils.LibDataUtils.unzipDataToDevice(SXAndroidBridge.DATA_ZIP_NAME,
                    install.getPath() + File.separator, RuntimeEnvironment.getApplication().getAssets());
            // fail() throws an AssertionError, which the RuntimeException catch below does not
            // catch, so an install that goes on fails the test.
            org.junit.Assert.fail("the install went on");
        } catch (RuntimeException expected) {
        }
        // After the failure the whole install folder is gone, not just the broken entry.
        assertFalse(install.exists()); // installed again at the next start
    }

    @Test
    public void exportsAGifOfTheComputedSize() throws Exception {
        File out = new File(folder.getRoot(), "intro.gif");
        Recorder recorder = new Recorder();
        new SXFileExporter(input(SXDirectorInput.ASPECT_RATIO_16_9), SXFileExporter.FORMAT_GIF, 360, out.getPath(), recorder).start();
        waitFor(() -> recorder.path != null);
        assertEquals(out.getPath(), recorder.path);
        assertEquals("gif", recorder.format);
        assertTrue(recorder.events.contains("progress 100"));
        byte[] gif = Files.readAllBytes(out.toPath());
        // The first six bytes are the GIF header signature.
        assertEquals("GIF89a", new String(gif, 0, 6));
        // logical screen size, little endian: 16:9 at a height of 360 is 640 wide
        assertEquals(640, (gif[6] & 0xff) | (gif[7] & 0xff) << 8);
        assertEquals(360, (gif[8] & 0xff) | (gif[9] & 0xff) << 8);
    }

    @Test
    public void exportsAnMp4OfTheComputedSize() throws Exception {
        File out = new File(folder.getRoot(), "intro.mp4");
        Recorder recorder = new Recorder();
        new SXFileExporter(input(SXDirectorInput.ASPECT_RATIO_1_1), SXFileExporter.FORMAT_MP4, 512, out.getPath(), recorder).start();
        waitFor(() -> recorder.path != null);
        byte[] mp4 = Files.readAllBytes(out.toPath());
        // An MP4 starts with a 4-byte box size followed by the "ftyp" box type.
        assertEquals("ftyp", new String(mp4, 4, 4));
        // ISO-8859-1 maps each byte to one char, so the string index of "tkhd" is also its byte
        // offset.
        int tkhd = new String(mp4, "ISO-8859-1").indexOf("tkhd");
        // In a version-0 track header, the width starts 80 bytes after the "tkhd" type and the
        // height 84 bytes after it, each as 16.16 fixed point. Shifting right by 16 keeps the
        // whole pixels, so 0x02000000 becomes 512. A 1:1 export at 512 is 512 by 512.
        assertEquals(512, readInt(mp4, tkhd + 80) >> 16);
        assertEquals(512, readInt(mp4, tkhd + 84) >> 16);
    }

    private static int readInt(byte[] b, int at) {
        // Reads big-endian. Each byte is masked to 0 to 255 so that bytes above 0x7f do not
        // sign-extend over the higher bits.
        return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
    }

    @Test
    public void aCancelledExportStopsWithoutCallbacksOrFile() throws Exception {
        File out = new File(folder.getRoot(), "cancelled.mp4");
        Recorder recorder = new Recorder();
        SXFileExporter exporter = new SXFileExporter(input(SXDirectorInput.ASPECT_RATIO_16_9), SXFileExporter.FORMAT_MP4, 1080, out.getPath(), recorder);
        exporter.start();
        // cancel once the native export runs (start() clears an earlier cancel)
        while (!(exporter.exporter instanceof SXMP4Exporter) || ((SXMP4Exporter) exporter.exporter).nativePtr == 0) Thread.sleep(1);
        exporter.cancel();
        exporter.join(20000);
        assertFalse(exporter.isAlive());
        // The pause and the main-looper idle let any callback that was already posted arrive, so
        // an empty event list proves that none were sent.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<String>(), recorder.events);
        // Besides sending no callbacks, the cancelled export must not leave a partial file.
        assertFalse(out.exists());
    }

    @Test
    public void previewReachesItsFirstFrameOnceTheSurfaceIsAvailable() throws Exception {
        // frames come from a vsync clock, as on a device: the preview asks for one every frame
        ShadowChoreographer.setPaused(true);
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SXPreview preview = new SXPreview(activity);
        android.view.View progress = new android.view.View(activity);
        // The preview hides this view at its first frame, which is checked below.
        preview.progressView = progress;
        activity.setContentView(preview);
        final boolean[] firstFrame = new boolean[1];
        preview.setListener(new SXPreview.Listener() {
            @Override public void onDurationReady() { }
            @Override public void onFirstFrame() { firstFrame[0] = true; }
            @Override public void onProjectDestroyed() { }
            @Override public void onReadyToDraw() { }
        });
        preview.load(input(SXDirectorInput.ASPECT_RATIO_16_9));
        // The texture view is created asynchronously after load(), so the test waits for it before
        // handing over a surface.
        waitFor(() -> preview.textureView != null);
        // This stands in for the TextureView callback that a device would make, with a 640 by 360
        // surface.
        preview.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        waitFor(() -> firstFrame[0]);
        assertEquals(3000, preview.getDuration());
        assertEquals(android.view.View.GONE, progress.getVisibility());
        preview.pause();
        // Destroying the surface must drop the render thread at once, since the field is checked
        // on the very next line.
        preview.onSurfaceTextureDestroyed(preview.sxRenderThread.surfaceTexture);
        assertNull(preview.sxRenderThread);
        // in a vertically scrolling parent the height follows the width and the 16:9 ratio
        preview.measure(android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY), 0);
        assertEquals(900, preview.getMeasuredHeight());
        // a preview without a progress view still toggles
        SXPreview bare = new SXPreview(activity);
        // No progressView was set, so a single toggle must work without one and leave the preview
        // paused.
        bare.togglePause();
        assertTrue(bare.isPaused);
    }

    @Test
    public void aTaskRunsItsSpecAndReportsItsOutputOrTheMissingSpec() throws Exception {
        final List<String> events = new ArrayList<>();
        SXTaskRequest.Listener listener = new SXTaskRequest.Listener() {
            @Override public void onProgress(double progress) { events.add("progress"); }
            @Override public void onError(String message) { events.add("error " + message); }
            @Override public void onSuccess(String outputPath) { events.add("success " + outputPath); }
        };
        // The spec file is empty. The test relies only on its existence.
        File spec = folder.newFile("thumbs.json");
        SXTaskRequest task = new SXTaskRequest(spec.getPath(), false, listener);
        // The first string argument is the output path that onSuccess reports.
        task.addStringArgument("/out/thumb.jpg");
        task.addIntArgument(3);
        task.start();
        task.join(5000);
        // After the run the native handle is back at 0, and the listener received exactly one
        // event, success.
        assertEquals(0, task.nativePtr);
        assertEquals(java.util.Collections.singletonList("success /out/thumb.jpg"), events);

        events.clear();
        SXTaskRequest missing = new SXTaskRequest(new File(folder.getRoot(), "none.json").getPath(), false, listener);
        missing.start();
        missing.join(5000);
        // Only the start of the message is checked, because the rest of the text may vary.
        assertTrue(events.get(0).startsWith("error Task spec not found"));

        // a released task runs nothing and may be released again
        events.clear();
        SXTaskRequest released = new SXTaskRequest(spec.getPath(), false, listener);
        // Releasing twice must not throw, and starting a released task must send no events at all.
        released.release();
        released.release();
        released.start();
        released.join(5000);
        assertTrue(events.isEmpty());
    }

    @Test
    public void resizesAnImageToFitTheBox() throws Exception {
        File in = folder.newFile("in.png");
        try (FileOutputStream out = new FileOutputStream(in)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File out = new File(folder.getRoot(), "out.jpg");
        // Glide waits for its result, so the resize runs off the main thread, as in the app.
        Thread resize = new Thread(() -> SXImageUtils.resizeImage(RuntimeEnvironment.getApplication(), in.getPath(), out.getPath(), 100, false));
        resize.start();
        waitFor(() -> !resize.isAlive());
        Bitmap resized = BitmapFactory.decodeFile(out.getPath());
        assertEquals(100, resized.getWidth());
        // The 400 by 200 image is scaled by 100 / 400 = 0.25 to fit the 100-pixel box, which gives
        // 100 by 50 and keeps the 2:1 shape.
        assertEquals(50, resized.getHeight());

        // a thumbnail of an unreadable file is not written, and the caller goes on
        File thumb = new File(folder.getRoot(), "thumb.jpg");
        Throwable[] thrown = new Throwable[1];
        Thread thumbnail = new Thread(() -> SXImageUtils.createVideoThumbnail(RuntimeEnvironment.getApplication(),
                new File(folder.getRoot(), "missing.png").getPath(), thumb.getPath(), 100, 100, -1));
        // Any exception that escapes the thumbnail thread is recorded here, so a null afterwards
        // shows that the failure stayed inside createVideoThumbnail.
        thumbnail.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        thumbnail.start();
        waitFor(() -> !thumbnail.isAlive());
        assertNull(thrown[0]);
        assertFalse(thumb.exists());
    }
}
