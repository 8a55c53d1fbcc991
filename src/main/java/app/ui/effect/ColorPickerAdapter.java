/*
 * Binds a list of legend colors to swatch rows in a RecyclerView, each showing sample text in the
 * font color with the background color beside it. Each created holder gets a ColorClickListener,
 * which reads and updates selectedPosition and listener here. The row whose position equals
 * selectedPosition draws its foreground shrunk. Until the first entrance animation ends, every
 * bind plays a staggered pop-in; animationDone then stops further ones.
 */
package app.ui.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltatia.androidbridge.models.SXLegendProject;

import java.util.List;

import legend.intromaker.animatedtext.videomaker.R;

/**
 * Adapter for the color list
 */
@SuppressLint("NewApi")
public class ColorPickerAdapter extends RecyclerView.Adapter {

    /**
     * Marker for the host that receives color selections
     */
    public interface ColorSelectionListener {
    }

    /**
     * Shared by all instances; the overshoot makes the pop-in scale slightly past 1 before
     * settling.
     */
    public static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator();

    public ColorSelectionListener listener;
    /**
     * -1 means nothing is selected, so no row starts shrunk.
     */
    public int selectedPosition = -1;
    public List<SXLegendProject.LegendColor> legendColors;
    /**
     * Set when the first pop-in animation ends; later binds no longer animate.
     */
    public boolean animationDone;

    public ColorPickerAdapter(List<SXLegendProject.LegendColor> legendColors) {
        // Rejecting null here lets getItemCount and onBindViewHolder use the list without checks.
        if (legendColors == null) {
            throw new IllegalArgumentException("legendColors must not be null");
        }
        this.legendColors = legendColors;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ColorViewHolder colorViewHolder = new ColorViewHolder(LayoutInflater
                .from(parent.getContext()).inflate(R.layout.item_legend_color, parent, false));
        // The listener keeps the holder and reads its position only at click time, so a holder
        // recycled to another row needs no new listener.
        colorViewHolder.itemView.setOnClickListener(new ColorClickListener(this, colorViewHolder));
        return colorViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder colorHolder = (ColorViewHolder) holder;
        View itemView = colorHolder.itemView;

        if (!this.animationDone) {
            itemView.setScaleY(0f);
            itemView.setScaleX(0f);
            // The delay grows 20 ms per position after a 500 ms base, so position 0 starts at 500
            // ms and position 5 at 600 ms, and rows pop in one after another.
            itemView.animate().scaleY(1f).scaleX(1f).setStartDelay((position * 20) + 500)
                    .setInterpolator(overshootInterpolator).setDuration(300).setListener(new ColorAnimatorListener()).start();
        }

        SXLegendProject.LegendColor color = this.legendColors.get(position);
        colorHolder.sampleText.setTextColor(color.fontColor);
        colorHolder.foregroundSample.setBackgroundColor(color.bgColor);
        colorHolder.backgroundSample.setBackgroundColor(color.fontColor);

        // Scale is set both ways on every bind because a recycled holder keeps whatever scale it
        // last had.
        boolean selected = this.selectedPosition == position;
        colorHolder.foregroundSample.setScaleX(selected ? 0.87f : 1.0f);
        colorHolder.foregroundSample.setScaleY(selected ? 0.87f : 1.0f);
    }

    @Override
    public int getItemCount() {
        return this.legendColors.size();
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public TextView sampleText;
        public View foregroundSample;
        public View backgroundSample;

        public ColorViewHolder(View itemView) {
            super(itemView);
            this.sampleText = itemView.findViewById(R.id.tvTextColorSample);
            this.backgroundSample = itemView.findViewById(R.id.vBackgroundSample);
            this.foregroundSample = itemView.findViewById(R.id.vForegroundSample);
        }

    }

    /**
     * An animator listener that will be called at the end of the animation
     */
    public class ColorAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            // The first item animation to finish stops animation for rows bound later, even while
            // others are still running.
            ColorPickerAdapter.this.animationDone = true;
        }
    }

}
