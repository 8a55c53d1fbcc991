/*
 * Drives the text editor activity through its views and activity results. It covers the typed
 * legend text and its counter, how the square preview measures itself, and the media toolbelt:
 * camera, picker, share and back handling. It also covers cropping and stretching a picked
 * background and its error cases, the rate dialog shown according to the start count, and the
 * feedback mail. setUp points external storage at the parent of public Pictures and forgets the
 * FileProvider roots, then builds a fresh editor. The project under test is always the one the
 * editor's directorInput carries.
 */
package legend.intromaker.animatedtext.videomaker.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.meltatia.androidbridge.models.SXDirectorInput;
import com.meltatia.androidbridge.models.SXLegendProject;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import legend.intromaker.animatedtext.videomaker.R;
import legend.intromaker.intromaker.introtext.TextStartActivity;

import testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private TextMainActivity editor;

    @Before
    public void setUp() throws Exception {
        Host.forgetFileProviderRoots();
        // one external storage root, as on a device, so that public Pictures lies inside it
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // setup() takes the activity through create, start and resume, so the views and project
        // are ready before each test.
        editor = Robolectric.buildActivity(TextMainActivity.class).setup().get();
    }

    private SXLegendProject project() {
        // The cast is needed because directorInput exposes its project without the legend type.
        return (SXLegendProject) editor.directorInput.project;
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void typedTextIsCountedSavedAndBlankTextReverts() {
        EditText text = editor.findViewById(R.id.etLegendText);
        // The editor here is started without pick mode, so the step-back button stays invisible.
        assertEquals(View.INVISIBLE, editor.stepBackButton.getVisibility()); // shown only in pick mode
        // A fresh editor fills the field with one of the quotes resource strings and stores the
        // same text in the project.
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.quotes)).contains(text.getText().toString()));
        assertEquals(text.getText().toString(), project().getLegendText());
        text.setText("Hello there");
        // "Hello there" has 11 characters and the counter shows 49, which fits a count of the
        // characters left out of 60 (60 − 11 = 49).
        assertEquals("49", ((TextView) editor.findViewById(R.id.tvStatusText)).getText().toString());
        // onPause is what copies the field's text into the project.
        editor.onPause();
        assertEquals("Hello there", project().getLegendText());
        text.setText("   ");
        // For blank input, saveLegendText puts the last saved text back into the field instead of
        // storing the spaces.
        editor.saveLegendText();
        assertEquals("Hello there", text.getText().toString());
        assertEquals("Hello there", project().getLegendText());
    }

    @Test
    public void theLegendSquareTakesItsHeightFromTheWidthInAScrollingParent() {
        editor.legendSquare.aspectRatio = 2;
        // The height spec 0 means UNSPECIFIED with size 0, as inside a scrolling parent. The
        // height therefore comes only from the width: 1000 / 2 = 500.
        editor.legendSquare.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        assertEquals(1000, editor.legendSquare.getMeasuredWidth());
        assertEquals(500, editor.legendSquare.getMeasuredHeight());
    }

    @Test
    public void toolbeltExpandsCapturesPicksAndGoesToShare() {
        editor.findViewById(R.id.btnFabToggleToolbelt).performClick();
        // Idling 500 ms lets the posted toolbelt expansion finish before expanded is read.
        idle(500);
        assertTrue(editor.mediaToolbelt.expanded);

        editor.findViewById(R.id.btnFabCapturePhoto).performClick();
        // The camera is started for a result with a content Uri as EXTRA_OUTPUT, and the editor
        // keeps the same Uri in cameraImageUri.
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals(output, editor.cameraImageUri);
        editor.findViewById(R.id.btnFabPickMedia).performClick();
        // 2454 is the picker's request code, the same code the crop test below passes to
        // onActivityResult.
        assertEquals(2454, shadowOf(editor).getNextStartedActivityForResult().requestCode);

        ((EditText) editor.findViewById(R.id.etLegendText)).setText("To share");
        // With the toolbelt expanded, the toggle starts the share screen instead of collapsing;
        // the back presses below find it still expanded.
        editor.findViewById(R.id.btnFabToggleToolbelt).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(TextVideoMessengerShareActivity.class.getName(), share.getComponent().getClassName());
        // The carried project already holds "To share", so the typed text is saved before the
        // share screen starts.
        SXDirectorInput<SXLegendProject> carried = share.getParcelableExtra("legend.intromaker.animatedtext.videomaker.extras.DIRECTOR_INPUT");
        assertEquals("To share", carried.project.getLegendText());

        // back collapses first, then returns to the start
        editor.onBackPressed();
        idle(500);
        assertFalse(editor.mediaToolbelt.expanded);
        // With the toolbelt collapsed, back leaves for TextStartActivity.
        editor.onBackPressed();
        assertEquals(TextStartActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPickedImageIsCroppedStretchedAndThenDeleted() throws Exception {
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 400×300 PNG is used so the later 1024×1024 size can only come from stretching.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A picker result does not set the background straight away; it starts uCrop for a result
        // first.
        editor.onActivityResult(2454, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());

        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // Under Robolectric, the built crop activity has already set RESULT_OK, and its result
        // intent is fed back below.
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());

        // The crop result is stretched to 1024×1024 whatever the source size, and is stored as
        // image media in the first video part.
        editor.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        String media = project().getMediaFilePath();
        Bitmap stretched = BitmapFactory.decodeFile(media);
        assertEquals(1024, stretched.getWidth());
        assertEquals(1024, stretched.getHeight());
        assertEquals(SXLegendProject.MEDIA_TYPE_IMAGE, project().getProjectContent().videoParts.get(0).type);

        // a crop that can't be decoded keeps the current background and tells the user
        File broken = new File(app.getCacheDir(), "broken.jpg");
        // Three bytes that BitmapFactory cannot decode as an image.
        java.nio.file.Files.write(broken.toPath(), new byte[]{1, 2, 3});
        // The extra key is the one uCrop uses for its output Uri, so the editor reads the broken
        // file as the crop result.
        editor.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(broken)));
        assertEquals(media, project().getMediaFilePath());
        assertTrue(new File(media).exists());
        assertEquals(app.getString(R.string.error_background_pick), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        editor.findViewById(R.id.btnFabToggleToolbelt).performClick();
        idle(500);
        // The delete button appears once the toolbelt is expanded again. It removes the file,
        // clears the preview and nulls the project's media path.
        editor.findViewById(R.id.btnFabDeleteMedia).performClick();
        assertFalse(new File(media).exists());
        assertNull(((ImageView) editor.findViewById(R.id.ivLegendMedia)).getDrawable());
        assertNull(project().getMediaFilePath());

        // A crop that reports UCrop.RESULT_ERROR ends with the same toast as an undecodable crop.
        editor.onActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR, new Intent().putExtra("com.yalantis.ucrop.Error", new Exception("bad")));
        assertEquals(app.getString(R.string.error_background_pick), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRateDialogComesFromTheFifthStartUntilAnswered() {
        // setUp's editor was start 1, so this loop makes starts 2 to 4, and the build below is the
        // fifth start, where the dialog first appears.
        for (int start = 2; start <= 4; start++) {
            Robolectric.buildActivity(TextMainActivity.class).setup();
        }
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Robolectric.buildActivity(TextMainActivity.class).setup();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Answering with the negative button is enough to stop the dialog from returning.
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        // Clears the recorded dialogs, so the null check below sees only what the sixth start
        // shows.
        ShadowDialog.reset();
        Robolectric.buildActivity(TextMainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedbackMailsTheFormattedBodyUnlessTheMessageIsEmpty() {
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        // Registers an app that handles mailto to the feedback recipient, so the editor has a mail
        // target to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", app.getString(R.string.mail_feedback_recipient), null)), mailApp);

        editor.findViewById(R.id.btnFeedback).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        // With the message left empty, the positive button starts no activity.
        assertNull(shadowOf(editor).getNextStartedActivity());

        editor.findViewById(R.id.btnFeedback).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etFeedback)).setText("Nice app");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        // The started intent wraps the mail intent in EXTRA_INTENT, and the recipient is the
        // scheme-specific part of its mailto data.
        Intent mail = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.mail_feedback_recipient), mail.getData().getSchemeSpecificPart());
        assertEquals(app.getString(R.string.mail_feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.startsWith("Nice app"));
        // The body starts with the typed message and also carries a version line.
        assertTrue(body.contains("Version: 1.7.2.677-b1cbe6a"));
    }
}
