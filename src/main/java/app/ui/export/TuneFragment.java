/*
 * Shows the export settings dialog. It loads aspect ratio and quality from
 * TextExportPreferencesHelper, checks the matching radio buttons, and writes each new choice back
 * to the preferences as soon as a button changes. Each button carries its value as a view tag,
 * which onCheckedChanged reads to know what was picked. The hosting activity must implement
 * SettingsDialogListener, which onAttach checks. The host is told on every dismissal, by OK or
 * otherwise, and can read the fragment's fields then.
 */
package app.ui.export;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import legend.intromaker.animatedtext.videomaker.R;
import legend.intromaker.animatedtext.videomaker.helpers.TextExportPreferencesHelper;

/**
 * A dialog fragment showing the export settings: aspect ratio and quality
 */
public class TuneFragment extends DialogFragment implements RadioGroup.OnCheckedChangeListener {

    public RadioButton radio720p;
    public RadioButton radio1080p;
    public RadioButton radio512p;
    public RadioButton radioLarge;
    public RadioButton radioSquare;
    public RadioGroup aspectRatioGroup;
    public RadioGroup qualityGroup;
    public TextView exportOnlyNote;

    public TextExportPreferencesHelper preferences;

    /**
     * Updated on each aspect ratio change, while aspectRatio keeps the value loaded when the
     * dialog opened, so the two differ once the user picks another ratio.
     */
    public String selectedAspectRatio;
    public String aspectRatio;
    /**
     * Holds the quality loaded at open; later changes go only to the preferences, not to this
     * field.
     */
    public int quality;
    public SettingsDialogListener listener;

    /**
     * An interface which represents an action to be seized when a settings dialog is dismissed
     */
    public interface SettingsDialogListener {

        /**
         * Called when a settings dialog is dismissed
         *
         * @param fragment the dismissed dialog
         */
        void onSettingsDismissed(TuneFragment fragment);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        this.preferences = new TextExportPreferencesHelper(activity);
        // Inflated without a parent because the dialog takes it as its content view below.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_settings, null);

        this.radio1080p = dialogView.findViewById(R.id.rb1080p);
        this.radio512p = dialogView.findViewById(R.id.rb512p);
        this.radio720p = dialogView.findViewById(R.id.rb720p);
        this.radioLarge = dialogView.findViewById(R.id.rbLarge);
        this.radioSquare = dialogView.findViewById(R.id.rbSquare);
        this.aspectRatioGroup = dialogView.findViewById(R.id.rgAspectRatio);
        this.qualityGroup = dialogView.findViewById(R.id.rgExportQuality);
        this.exportOnlyNote = dialogView.findViewById(R.id.tvVideoExportOnly);
        this.selectedAspectRatio = this.preferences.getAspectRatio();
        this.aspectRatio = this.selectedAspectRatio;

        // A stored value other than large or square leaves both aspect ratio buttons as the layout
        // defines them; the quality check below does the same for values other than 512, 720 or
        // 1080.
        if (this.aspectRatio.equals("large")) {
            this.radioLarge.setChecked(true);
        } else if (this.aspectRatio.equals("square")) {
            this.radioSquare.setChecked(true);
        }

        this.quality = this.preferences.getQuality();
        if (this.quality == 512) {
            this.radio512p.setChecked(true);
        } else if (this.quality == 720) {
            this.radio720p.setChecked(true);
        } else if (this.quality == 1080) {
            this.radio1080p.setChecked(true);
        }

        // At 720 or 1080 the note is shown; at 512 or any lower stored value it is hidden.
        updateExportNote(this.quality);
        // Tags and listeners are set after the initial setChecked calls, so loading the saved
        // choices does not write them back to the preferences.
        this.radioLarge.setTag("large");
        this.radioSquare.setTag("square");
        // Quality tags are boxed Integers, which onCheckedChanged unboxes with an int cast.
        this.radio512p.setTag(512);
        this.radio720p.setTag(720);
        this.radio1080p.setTag(1080);
        this.aspectRatioGroup.setOnCheckedChangeListener(this);
        this.qualityGroup.setOnCheckedChangeListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView).setPositiveButton(android.R.string.ok, new OkClickListener()).create();
        return builder.create();
    }

    public final void updateExportNote(int quality) {
        // INVISIBLE keeps the note's space in the layout, so the dialog does not change size when
        // quality changes.
        this.exportOnlyNote.setVisibility(quality > 512 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here with a clearer message
            // rather than at dismissal.
            this.listener = (SettingsDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SettingsDialogListener");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int groupId = radioGroup.getId();
        if (groupId == R.id.rgExportQuality) {
            // The checked button is found inside the group and its tag gives the value; checking
            // the 720 button saves 720 and shows the note.
            int quality = (int) radioGroup.findViewById(checkedId).getTag();
            this.preferences.setQuality(quality);
            updateExportNote(quality);
        } else if (groupId == R.id.rgAspectRatio) {
            // Aspect ratio tags are Strings, either "large" or "square".
            this.selectedAspectRatio = (String) radioGroup.findViewById(checkedId).getTag();
            this.preferences.setAspectRatio(this.selectedAspectRatio);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The host is notified before the base class finishes the dismissal.
        this.listener.onSettingsDismissed(this);
        super.onDismiss(dialog);
    }

    /**
     * An onClickListener for positive button click in the fragment
     */
    public class OkClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // OK only closes the dialog because every choice is already saved; onDismiss then
            // notifies the host.
            TuneFragment.this.dismiss();
        }
    }

}
