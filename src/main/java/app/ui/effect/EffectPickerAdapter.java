/*
 * Shows animated effect previews in a RecyclerView, one per name in effectNames. Each name is
 * resolved at bind time to a drawable resource, which is started as a frame animation. Holders get
 * an EffectClickListener that reads and writes selectedPosition and listener here, and the row at
 * selectedPosition shows its select border. The caller assigns effectNames, and the list stays
 * empty while it is null. Rows pop in with a staggered scale until the first animation ends.
 */
package app.ui.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import legend.intromaker.animatedtext.videomaker.R;

/**
 * Adapter for effect list
 */
@SuppressLint("NewApi")
public class EffectPickerAdapter extends RecyclerView.Adapter {

    /**
     * Marker for the host that receives effect selections
     */
    public interface EffectSelectionListener {
    }

    public static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator();

    /**
     * Starts at 0, so the first tile is bordered before any tap.
     */
    public int selectedPosition = 0;
    public EffectSelectionListener listener;
    public String[] effectNames;
    public boolean animationDone;

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final EffectViewHolder effectViewHolder = new EffectViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_anim_effect, parent, false));
        effectViewHolder.itemView.setOnClickListener(new EffectClickListener(this, effectViewHolder));
        return effectViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        EffectViewHolder effectHolder = (EffectViewHolder) holder;
        Context context = effectHolder.itemView.getContext();
        View itemView = effectHolder.itemView;

        if (!this.animationDone) {
            itemView.setScaleY(0f);
            itemView.setScaleX(0f);
            // Same staggering as the color list: 500 ms base plus 20 ms per position, so position
            // 3 starts at 560 ms.
            itemView.animate().scaleY(1f).scaleX(1f).setStartDelay((position * 20) + 500)
                    .setInterpolator(overshootInterpolator).setDuration(300).setListener(new EffectAnimatorListener()).start();
        }

        // Finds the drawable by the effect name at runtime; each name needs a matching drawable
        // that inflates to an AnimationDrawable, since the background is cast to one below.
        int resId = context.getResources().getIdentifier(this.effectNames[position], "drawable", context.getPackageName());
        effectHolder.effectImage.setBackgroundResource(resId);
        ((AnimationDrawable) effectHolder.effectImage.getBackground()).start();

        // It is set on every bind because recycled holders keep their last state.
        effectHolder.selectBorder.setVisibility(this.selectedPosition == position ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null name array counts as empty, so the adapter can be attached before names are
        // assigned.
        return this.effectNames != null ? this.effectNames.length : 0;
    }

    /**
     * An effect view holder
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {

        public ImageView effectImage;
        public View selectBorder;

        public EffectViewHolder(View itemView) {
            super(itemView);
            this.effectImage = itemView.findViewById(R.id.ivEffectAnim);
            this.selectBorder = itemView.findViewById(R.id.vSelectBorder);
        }

    }

    /**
     * An animator listener that will be called at the end of the animation
     */
    public class EffectAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Any single item's animation ending turns off the pop-in for all rows bound
            // afterwards.
            EffectPickerAdapter.this.animationDone = true;
        }
    }
}
