/*
 * Handles a tap on a color swatch: it moves the adapter's selection to the tapped row and
 * refreshes the old and new rows. When a host is attached, it also writes the chosen color's name
 * into the host's project and reloads it.
 */
package app.ui.effect;

import android.view.View;

import com.meltatia.androidbridge.models.SXLegendProject;

import legend.intromaker.animatedtext.videomaker.ui.activities.TextVideoMessengerShareActivity;

/**
 * OnClickListener for colors
 */
public class ColorClickListener implements View.OnClickListener {

    public final ColorPickerAdapter adapter;
    public final ColorPickerAdapter.ColorViewHolder holder;

    public ColorClickListener(ColorPickerAdapter adapter, ColorPickerAdapter.ColorViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int clickedPos = this.holder.getAdapterPosition();
        int lastSelected = this.adapter.selectedPosition;
        if (lastSelected != clickedPos) {
            this.adapter.selectedPosition = clickedPos;
            // Rebinding both rows moves the shrunken foreground from the old swatch to the new
            // one.
            this.adapter.notifyItemChanged(lastSelected);
            this.adapter.notifyItemChanged(clickedPos);
            if (this.adapter.listener != null) {
                SXLegendProject.LegendColor color = this.adapter.legendColors.get(clickedPos);
                // The listener is expected to be the share activity; any other
                // ColorSelectionListener would throw ClassCastException here.
                TextVideoMessengerShareActivity activity = (TextVideoMessengerShareActivity) this.adapter.listener;
                ((SXLegendProject) activity.directorInput.project).color = color.name;
                activity.reloadProject(false);
            }
        }
    }
}
