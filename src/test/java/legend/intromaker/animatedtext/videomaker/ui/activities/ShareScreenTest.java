/*
 * Tests the share screen for a project whose text is "Hello", passed in through the director-input
 * extra. It covers effect and colour picks, an MP4 shared through the chooser, a GIF saved with a
 * snackbar, cancelling on back, the export-error toast, a missing target app and the tune dialog.
 * The screen only requests TextExportService. runService plays the host by starting the requested
 * service, and the tests then wait for what the export posts back to the screen. setUp points
 * storage and the export folder at public DCIM and stores export quality 512 before building the
 * screen.
 */
package legend.intromaker.animatedtext.videomaker.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meltatia.androidbridge.models.SXDirectorInput;
import com.meltatia.androidbridge.models.SXLegendProject;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ads.ExportTarget;
import app.model.ExportEventBus;
import app.storage.ExportPaths;
import legend.intromaker.animatedtext.videomaker.R;
import legend.intromaker.animatedtext.videomaker.services.TextExportService;
import legend.intromaker.intromaker.introtext.TextShowGifActivity;

import testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private TextVideoMessengerShareActivity screen;

    @Before
    public void setUp() throws Exception {
        // With the choreographer paused, frames run only as the main looper's clock is advanced,
        // so idleFor also drives drawing.
        ShadowChoreographer.setPaused(true);
        Host.forgetFileProviderRoots();
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        // The export folder lies inside the external storage root set just above.
        ExportPaths.exportDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Legend Intro Maker";
        // Quality starts at 512; the tune test expects 720 after its change.
        app.getSharedPreferences("export_pref", 0).edit().putInt("export_quality", 512).apply();
        app.getSharedPreferences("app_version_code", 0).edit().putBoolean("FB", true).apply();
        SXLegendProject project = new SXLegendProject();
        project.setLegendText("Hello");
        Intent intent = new Intent(app, TextVideoMessengerShareActivity.class)
                .putExtra("legend.intromaker.animatedtext.videomaker.extras.DIRECTOR_INPUT", new SXDirectorInput<>(project));
        screen = Robolectric.buildActivity(TextVideoMessengerShareActivity.class, intent).setup().get();
        // The effect names arrive after setup, so every test starts only once they are loaded.
        waitFor(() -> screen.effectAdapter.effectNames != null);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The same bounded wait is shared by all tests, with 1000 passed as the bound.
        Host.waitFor(1000, condition);
    }

    /** Taps a share-bar button and picks an item of the menu it opens. */
    private void pick(int button, int item) {
        View view = screen.findViewById(button);
        view.performClick();
        // Rather than look for the popup that the click opened, the test builds a menu from the
        // same resource and passes the chosen item to the screen's own listener. btnSaveToFile
        // uses save_to_file_menu, and every other button uses share_menu.
        PopupMenu menu = new PopupMenu(screen, view);
        menu.inflate(button == R.id.btnSaveToFile ? R.menu.save_to_file_menu : R.menu.share_menu);
        screen.shareControls.new PopupDismissListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    private static void layOut(View view) {
        // An exact 2000×200 size makes the RecyclerView lay out its children, so
        // findViewByPosition can return them.
        view.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 2000, 200);
    }

    /** The host's part: start the service that the screen asked for. */
    private ServiceController<TextExportService> runService() {
        // The screen only records the start request, and the assert fails at once if no export was
        // asked for.
        Intent request = shadowOf(app).getNextStartedService();
        assertNotNull("no export started", request);
        // startCommand is called with flags 0 and startId 1, as for a first start.
        return Robolectric.buildService(TextExportService.class, request).create().startCommand(0, 1);
    }

    @Test
    public void effectNamesFillThePickerAndPicksReloadTheProject() throws Exception {
        // The adapter shows 22 effect names.
        assertEquals(22, screen.effectAdapter.getItemCount());
        assertTrue(screen.shareControls.isEnabled());
        waitFor(() -> screen.effectPicker.getAdapter() != null); // set on the first frame
        layOut(screen.effectPicker);
        View blink = screen.effectPicker.getLayoutManager().findViewByPosition(1);
        // Position 1 is "blink", which maps to preset 2.
        blink.performClick();
        // "blink" maps to preset 2
        assertEquals(2, ((SXLegendProject) screen.directorInput.project).effect);
        // a tap on an item that has no list position (just removed, or not laid out) changes nothing
        screen.effectAdapter.onCreateViewHolder(screen.effectPicker, 0).itemView.performClick();
        assertEquals(2, ((SXLegendProject) screen.directorInput.project).effect);
        layOut(screen.colorPicker);
        // Colour position 3 is "mustard".
        screen.colorPicker.getLayoutManager().findViewByPosition(3).performClick();
        assertEquals("mustard", ((SXLegendProject) screen.directorInput.project).color);
    }

    @Test
    public void anMp4ExportIsSharedThroughTheChooser() throws Exception {
        pick(R.id.btnShare, R.id.menu_share_mp4);
        // The mp4 share sets target 2; the btnwhats share below sets 0.
        assertEquals(2, ExportTarget.selected);
        assertEquals(View.VISIBLE, screen.progressLayout.getVisibility());
        // The interstitial is loaded while the export runs, and is checked again once the chooser
        // has started.
        assertTrue(screen.facebookInterstitial.isAdLoaded());
        runService();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertFalse(screen.facebookInterstitial.isAdLoaded()); // shown at the export's end
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        String copied = screen.exportHelper.lastSavedMP4Path;
        // The shared file is a copy inside the export folder, is not empty and is named
        // IntroText_*.mp4.
        assertTrue(copied.startsWith(ExportPaths.exportDirectory) && new File(copied).length() > 0);
        assertTrue(new File(copied).getName().matches("IntroText_.*\\.mp4"));
        assertEquals(View.INVISIBLE, screen.progressLayout.getVisibility());

        // the same project again reuses the file: nothing renders
        pick(R.id.btnShare, R.id.menu_share_mp4);
        // The same project again starts no service and goes straight to the chooser with the saved
        // file.
        assertNull(shadowOf(app).getNextStartedService());
        assertNotNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aGifExportIsSavedWithASnackbarThatOpensTheViewer() throws Exception {
        pick(R.id.btnSaveToFile, R.id.menu_save_gif);
        ServiceController<TextExportService> service = runService();
        // 5900 ms is just under the six-second delay, so the GIF exporter has not been created
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertNull(service.get().exporter.exporter); // the GIF export waits 6 s
        waitFor(() -> screen.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView snackbar = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        assertTrue(snackbar.getText().toString().startsWith("gif saved"));
        // The snackbar action opens the GIF viewer with the saved path as the "path" extra.
        screen.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(TextShowGifActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(screen.exportHelper.lastSavedGifPath, viewer.getStringExtra("path"));
    }

    @Test
    public void backCancelsARunningExportAndErrorsToast() throws Exception {
        pick(R.id.btnSaveToFile, R.id.menu_save_gif);
        ServiceController<TextExportService> service = runService();
        // The export counts as running as soon as the service has started, well before the GIF's
        // delayed start.
        assertTrue(screen.exportHelper.isExportRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.onBackPressed();
        // Back asks the service to stop, and destroy then plays the host's part in ending it.
        assertNotNull(shadowOf(app).getNextStoppedService());
        service.destroy();
        assertFalse(TextExportService.running);
        assertEquals(View.INVISIBLE, screen.progressLayout.getVisibility());
        // Cancelling hides the progress but keeps the screen open.
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the GIF's delayed start
        // Idling past the six-second mark shows that the cancelled export writes no GIF. list
        // returns null when the folder was never made.
        String[] gifs = new File(ExportPaths.exportDirectory).list((dir, name) -> name.endsWith(".gif"));
        assertTrue(gifs == null || gifs.length == 0);

        // An error event posted on the bus is enough to show the export-failed toast.
        ExportEventBus.bus.post(new ExportEventBus.ExportErrorEvent("broken"));
        assertEquals(app.getString(R.string.notif_export_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingTargetAppIsToldAndTuneChangesReload() throws Exception {
        pick(R.id.btnwhats, R.id.menu_share_mp4);
        assertEquals(0, ExportTarget.selected);
        runService();
        // The export finishes, but no app handles this target, so the user gets an "App not found"
        // toast.
        waitFor(() -> "App not found".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.btnTune).performClick();
        // Runs the pending transaction so the tune dialog fragment can be found by its tag.
        screen.getSupportFragmentManager().executePendingTransactions();
        app.ui.export.TuneFragment tune = (app.ui.export.TuneFragment) screen.getSupportFragmentManager().findFragmentByTag("tune");
        ((RadioButton) tune.getDialog().findViewById(R.id.rbLarge)).setChecked(true);
        ((RadioButton) tune.getDialog().findViewById(R.id.rb720p)).setChecked(true);
        // Dismissing the dialog applies the checked choices: rbLarge gives a 16:9 aspect and
        // rb720p gives quality 720.
        tune.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SXDirectorInput.ASPECT_RATIO_16_9, screen.directorInput.parameters.aspect_ratio);
        assertEquals(720, screen.prefsHelper.getQuality());
        // The reload clears the saved MP4 path, so the same project will be rendered again instead
        // of reusing the file.
        assertNull(screen.exportHelper.lastSavedMP4Path); // reloaded: the next export renders again
    }
}
