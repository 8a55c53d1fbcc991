package app.ui.clicklisteners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import legend.intromaker.animatedtext.videomaker.ui.activities.TextMainActivity;
import legend.intromaker.animatedtext.videomaker.ui.layouts.ToolbeltLayout;

public class PickMediaClickListener implements View.OnClickListener {

    public final ToolbeltLayout toolbelt;

    public PickMediaClickListener(ToolbeltLayout toolbelt) {
        this.toolbelt = toolbelt;
    }

    @Override
    public void onClick(View v) {

        // Like its siblings, acts only when a TextMainActivity listens to the toolbelt.
        if (toolbelt.toolbeltActionListener != null) {
            // The cast holds only while the listener is a TextMainActivity; any other non-null
            // listener throws ClassCastException here.
            TextMainActivity activity = (TextMainActivity) toolbelt.toolbeltActionListener;
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // With no app able to pick an image, the exception is swallowed and the click does
            // nothing.
            try {
                // The editor crops the picked image when request code 2454 comes back.
                activity.startActivityForResult(intent, 2454);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
