/*
 * Takes the project's media away so the legend goes back to text only. If a media path is set, the
 * file is deleted first; then the preview and project are reset and the text is saved. It acts
 * only when an action listener exists, and it casts that listener to TextMainActivity.
 */
package app.ui.clicklisteners;

import android.view.View;

import com.meltatia.androidbridge.models.SXLegendProject;

import java.io.File;

import legend.intromaker.animatedtext.videomaker.ui.activities.TextMainActivity;
import legend.intromaker.animatedtext.videomaker.ui.layouts.ToolbeltLayout;

public class DeleteMediaClickListener implements View.OnClickListener {

    public final ToolbeltLayout toolbelt;

    public DeleteMediaClickListener(ToolbeltLayout toolbelt) {
        this.toolbelt = toolbelt;
    }

    @Override
    public void onClick(View v) {

        if (toolbelt.toolbeltActionListener != null) {
            TextMainActivity activity = (TextMainActivity) toolbelt.toolbeltActionListener;
            String mediaFilePath = ((SXLegendProject) activity.directorInput.project).getMediaFilePath();
            if (mediaFilePath != null) {
                // The boolean from delete is ignored, so a file that is already missing is not an
                // error.
                new File(mediaFilePath).delete();
            }
            // The image is cleared and setupLegendForText runs before saveLegendText, so the
            // preview is rebuilt from the reset project.
            activity.mediaPreview.setImageDrawable(null);
            ((SXLegendProject) activity.directorInput.project).setupLegendForText();
            activity.saveLegendText();
            activity.legendTextInput.clearFocus();
        }
    }
}
