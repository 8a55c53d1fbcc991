/*
 * Handles a tap on an effect tile. It maps the tapped effect's name to an index, makes that index
 * the adapter's selection, refreshes the old and new rows, and stores the index as the host
 * project's effect before reloading it. For the six known names, the stored index is not the
 * tapped position, so the highlighted tile can differ from the one tapped.
 */
package app.ui.effect;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meltatia.androidbridge.models.SXLegendProject;

import legend.intromaker.animatedtext.videomaker.ui.activities.TextVideoMessengerShareActivity;

/**
 * OnClickListener for an effect
 */
public class EffectClickListener implements View.OnClickListener {

    public final EffectPickerAdapter adapter;
    public final EffectPickerAdapter.EffectViewHolder holder;

    public EffectClickListener(EffectPickerAdapter adapter, EffectPickerAdapter.EffectViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int newPresetInt;
        int currentlySelectedPos = this.adapter.selectedPosition;
        int clickedPosition = this.holder.getAdapterPosition();
        // Only a click on a different item that still has a position, with a host attached,
        // changes anything; a repeated click on the selected item does nothing.
        if (clickedPosition != RecyclerView.NO_POSITION && currentlySelectedPos != clickedPosition && this.adapter.listener != null) {
            switch (this.adapter.effectNames[clickedPosition]) {
                case "blink":
                    newPresetInt = 0;
                    break;
                case "falling":
                    newPresetInt = 1;
                    break;
                case "whoosh":
                    newPresetInt = 2;
                    break;
                case "masking":
                    newPresetInt = 3;
                    break;
                case "stopmo":
                    newPresetInt = 4;
                    break;
                case "layered":
                    newPresetInt = 5;
                    break;
                default:
                    // -1 sends the mapping below to its last branch, which keeps the tapped
                    // position.
                    newPresetInt = -1;
            }
            // Map the effect to the position that gets selected and stored as the project's effect;
            // unknown effects keep the clicked position
            if (newPresetInt == 0 || newPresetInt == 1) {
                newPresetInt = 2;
            } else if (newPresetInt == 2) {
                newPresetInt = 3;
            } else if (newPresetInt == 3) {
                newPresetInt = 4;
            } else if (newPresetInt == 4 || newPresetInt == 5) {
                newPresetInt = 1;
            } else {
                newPresetInt = clickedPosition;
            }
            // For example, tapping "whoosh" yields 2 and then 3, so row 3 is bordered and 3 is
            // saved. "blink" and "falling" both end at 2, "stopmo" and "layered" both end at 1,
            // and an unknown name keeps the tapped position.
            this.adapter.selectedPosition = newPresetInt;
            // The old row is refreshed to drop its border and the new selected row to show it; the
            // tapped row is refreshed only if it equals newPresetInt.
            this.adapter.notifyItemChanged(currentlySelectedPos);
            this.adapter.notifyItemChanged(newPresetInt);
            if (this.adapter.listener != null) {
                // The listener is expected to be the share activity; any other
                // EffectSelectionListener would throw ClassCastException here.
                TextVideoMessengerShareActivity activity = (TextVideoMessengerShareActivity) this.adapter.listener;
                ((SXLegendProject) activity.directorInput.project).effect = newPresetInt;
                activity.reloadProject(true);
            }
        }
    }
}
