/*
 * Robolectric tests for the start screen, the mp4 and gif galleries and viewers, the privacy page
 * and the image search. Test files are real 8x8 PNGs written under the cache folder "screens".
 * ExportPaths.exportDirectory is pointed there whenever a gallery has to list them. Each test
 * first clears FileProvider's cached roots, so share URIs resolve against that test's own folders.
 * next() takes the next queued started-activity intent. Ad tests enable interstitials by seeding
 * flags in the "app_version_code" preferences, then watch each screen's loadingDialog.
 */
package legend.intromaker.intromaker.introtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.storage.ExportPaths;
import legend.intromaker.animatedtext.videomaker.R;
import legend.intromaker.animatedtext.videomaker.helpers.TextDownloadImageHelper;
import legend.intromaker.animatedtext.videomaker.ui.activities.TextMainActivity;
import legend.intromaker.animatedtext.videomaker.ui.activities.TextPrivacyPolicyActivity;
import legend.intromaker.animatedtext.videomaker.ui.activities.TextVideoMessengerSearchActivity;

import testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** Files live where the app keeps them, inside the FileProvider's roots. */
    private final File root = new File(app.getCacheDir(), "screens");

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Each test gets its own cache directory. Roots cached by an earlier test would not cover
        // this test's "screens" folder.
        Host.forgetFileProviderRoots();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        Host.waitFor(500, condition);
    }

    private void offline() {
        // With a null active network, the screens take their no-connection path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private File file(String name) throws Exception {
        // mkdirs is repeated on every call, so the first file of a test creates the folder. Later
        // calls leave it as it is.
        root.mkdirs();
        File f = new File(root, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The content is always the same PNG; only the name, and so the extension, differs
            // between calls.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void startScreenOpensTheEditorTheGalleriesAndThePolicyMenu() {
        TextStartActivity start = Robolectric.buildActivity(TextStartActivity.class).setup().get();
        assertTrue(ExportPaths.exportDirectory.endsWith("/DCIM/Legend Intro Maker"));
        // The video button opens the gallery with "extention" set to "mp4" and finishes the start
        // screen. That is why a fresh start activity is built before each later button.
        start.findViewById(R.id.btn_video).performClick();
        Intent video = next();
        assertEquals(TextMyImageActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("mp4", video.getStringExtra("extention"));
        assertTrue(start.isFinishing());

        start = Robolectric.buildActivity(TextStartActivity.class).setup().get();
        start.findViewById(R.id.btn_gif).performClick();
        assertEquals("gif", next().getStringExtra("extention"));
        start = Robolectric.buildActivity(TextStartActivity.class).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        assertEquals(TextMainActivity.class.getName(), next().getComponent().getClassName());

        start = Robolectric.buildActivity(TextStartActivity.class).setup().get();
        View policy = start.findViewById(R.id.policy_control);
        // More shows the policy panel. Privacy hides it again while it opens the policy page.
        start.findViewById(R.id.btn_more).performClick();
        assertEquals(View.VISIBLE, policy.getVisibility());
        // The menu handlers are called directly with a null View, which they accept.
        start.Privacy(null);
        assertEquals(TextPrivacyPolicyActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(View.GONE, policy.getVisibility());
        start.Rate(null);
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), next().getData());
        start.Share(null);
        // Share goes through a chooser, and only the type of its wrapped intent, text/plain, is
        // checked.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // back: first closes nothing but arms the exit, the second exits
        start.onBackPressed();
        // The first back press only arms the exit; the second one finishes.
        assertFalse(start.isFinishing());
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }

    @Test
    public void aTapShowsTheLoadedInterstitialTwoSecondsLaterAndDismissesItsDialog() throws Exception {
        app.getSharedPreferences("app_version_code", 0).edit().putBoolean("ADX", true).apply();
        TextStartActivity start = Robolectric.buildActivity(TextStartActivity.class).setup().get();
        // Idling lets the interstitial load, which the ADX flag enabled, before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.adx1_mInterstitialAd.isLoaded());
        start.findViewById(R.id.btn_start).performClick();
        // The tap shows loadingDialog first. About two seconds later the ad is shown and the
        // dialog closes, which waitFor polls for.
        assertTrue(start.loadingDialog.isShowing());
        waitFor(() -> !start.loadingDialog.isShowing());
        assertFalse(start.adx1_mInterstitialAd.isLoaded()); // shown once
    }

    @Test
    public void aViewerOrGalleryClosedWhileItsInterstitialWaitsTakesItsLoadingDialogAlong() throws Exception {
        app.getSharedPreferences("app_version_code", 0).edit().putBoolean("ADX", true).apply();
        ExportPaths.exportDirectory = root.getPath();
        file("a.gif");
        ActivityController<TextMyImageActivity> galleryController = Robolectric.buildActivity(TextMyImageActivity.class,
                new Intent(app, TextMyImageActivity.class).putExtra("extention", "gif")).setup();
        TextMyImageActivity gallery = galleryController.get();
        GridView grid = gallery.findViewById(R.id.gallryGridView);
        // Both must hold before the click: the file list built in the background and a loaded
        // interstitial. Without the ad, no dialog would appear.
        waitFor(() -> grid.getAdapter() != null && gallery.interstitialAd.isLoaded());
        grid.performItemClick(null, 0, 0);
        assertTrue(gallery.loadingDialog.isShowing());
        // Tearing the gallery down while the ad is still pending must dismiss its dialog along
        // with the activity.
        galleryController.pause().stop().destroy();
        assertFalse(gallery.loadingDialog.isShowing());

        // with GG on, the viewer shows its AdX interstitial as soon as it loads
        app.getSharedPreferences("app_version_code", 0).edit().putBoolean("GG", true).putString("CREATE", "ADX").apply();
        ActivityController<TextShowGifActivity> viewerController = Robolectric.buildActivity(TextShowGifActivity.class,
                new Intent(app, TextShowGifActivity.class).putExtra("path", file("b.gif").getPath()).putExtra("show", true)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewerController.get().loadingDialog.isShowing());
        viewerController.pause().stop().destroy();
        assertFalse(viewerController.get().loadingDialog.isShowing());
    }

    @Test
    public void offlineStartShowsTheNoInternetDialogWhoseButtonFinishes() {
        offline();
        TextStartActivity start = Robolectric.buildActivity(TextStartActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's positive button finishes the start screen once the looper has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
    }

    @Test
    public void privacyPageLoadsTheOnlineOrTheBundledPolicy() {
        TextPrivacyPolicyActivity online = Robolectric.buildActivity(TextPrivacyPolicyActivity.class).setup().get();
        // Online, the page loads an https URL.
        assertTrue(shadowOf((WebView) online.findViewById(R.id.webView1)).getLastLoadedUrl().startsWith("https://"));
        offline();
        TextPrivacyPolicyActivity offline = Robolectric.buildActivity(TextPrivacyPolicyActivity.class).setup().get();
        // Offline, it falls back to the policy bundled in the assets and shows a toast.
        assertEquals("file:///android_asset/Privacypolicy.html", shadowOf((WebView) offline.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
        offline.findViewById(R.id.fback).performClick();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void galleryListsTheFilesOfItsKindAndDropsOneTheViewerDeleted() throws Exception {
        ExportPaths.exportDirectory = root.getPath();
        file("a.mp4");
        file("b.gif");
        // Of three files, two end in .mp4, so the mp4 gallery lists 2 items and leaves out b.gif.
        file("c.mp4");
        TextMyImageActivity gallery = Robolectric.buildActivity(TextMyImageActivity.class,
                new Intent(app, TextMyImageActivity.class).putExtra("extention", "mp4")).setup().get();
        GridView grid = gallery.findViewById(R.id.gallryGridView);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Intent viewer = next();
        assertEquals(TextShowVideoActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getBooleanExtra("show", false));
        String opened = viewer.getStringExtra("path");
        // The viewer's RESULT_OK is delivered by hand; the file itself is not removed here. The
        // gallery still drops the opened path, leaving 1 item that is a different file.
        shadowOf(gallery).receiveResult(viewer, Activity.RESULT_OK, null);
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(opened.equals(grid.getAdapter().getItem(0)));

        // Back from the gallery returns to TextStartActivity.
        gallery.onBackPressed();
        assertEquals(TextStartActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void gifViewerSharesAndDeletesOnlyWhenAllowed() throws Exception {
        File gif = file("x.gif");
        TextShowGifActivity viewer = Robolectric.buildActivity(TextShowGifActivity.class,
                new Intent(app, TextShowGifActivity.class).putExtra("path", gif.getPath()).putExtra("show", true)).setup().get();
        viewer.findViewById(R.id.btn_share).performClick();
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", share.getType());
        // The shared stream is a content URI from FileProvider, which is why the cached roots are
        // cleared before each test.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        viewer.findViewById(R.id.btn_delete).performClick();
        // Deleting removes the file and reports RESULT_OK, which the gallery uses to drop the
        // item.
        assertFalse(gif.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());

        TextShowGifActivity readOnly = Robolectric.buildActivity(TextShowGifActivity.class,
                new Intent(app, TextShowGifActivity.class).putExtra("path", file("y.gif").getPath()).putExtra("show", false)).setup().get();
        // With show=false, the delete button is hidden.
        assertEquals(View.GONE, readOnly.findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void videoViewerSharesAnMp4AndDeletesOnlyAnExistingFile() throws Exception {
        File mp4 = file("v.mp4");
        TextShowVideoActivity viewer = Robolectric.buildActivity(TextShowVideoActivity.class,
                new Intent(app, TextShowVideoActivity.class).putExtra("path", mp4.getPath()).putExtra("show", true)).setup().get();
        viewer.findViewById(R.id.btn_share).performClick();
        assertEquals("video/mp4", ((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertTrue(mp4.delete());
        // The file is already gone, so delete does nothing and the viewer stays open.
        viewer.findViewById(R.id.btn_delete).performClick();
        assertFalse(viewer.isFinishing());
        // This recreates the same path as mp4, so the second delete succeeds, sets RESULT_OK and
        // finishes.
        file("v.mp4");
        viewer.findViewById(R.id.btn_delete).performClick();
        assertFalse(mp4.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void searchShowsTheSpinnerAndReturnsADownloadedImage() throws Exception {
        TextVideoMessengerSearchActivity search = Robolectric.buildActivity(TextVideoMessengerSearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.etSearch);
        field.setText("cats");
        // Sending the IME search action with text shows the progress spinner.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, search.findViewById(android.R.id.progress).getVisibility());

        TextDownloadImageHelper helper = new TextDownloadImageHelper();
        helper.registerListener(search);
        // The download reads a local file URI and saves it as cat1.jpg under a dlcache folder in
        // the target directory. It then calls the registered activity, which finishes with
        // RESULT_OK and the image's URI as data.
        helper.downloadImageAndSave(app, Uri.fromFile(file("photo.png")).toString(), root.getPath(), "cat1");
        waitFor(search::isFinishing);
        assertTrue(new File(root, "dlcache/cat1.jpg").isFile());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertNotNull(shadowOf(search).getResultIntent().getData());

        TextVideoMessengerSearchActivity failing = Robolectric.buildActivity(TextVideoMessengerSearchActivity.class).setup().get();
        helper.registerListener(failing);
        // The same helper is registered to a new activity. A source that does not exist makes it
        // show the flickr_search_error toast instead of finishing.
        helper.downloadImageAndSave(app, Uri.fromFile(new File(root, "missing.png")).toString(), root.getPath(), "cat2");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.flickr_search_error), ShadowToast.getTextOfLatestToast());

        TextVideoMessengerSearchActivity cancelled = Robolectric.buildActivity(TextVideoMessengerSearchActivity.class).setup().get();
        cancelled.findViewById(R.id.btCancel).performClick();
        // Cancel finishes with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }
}
