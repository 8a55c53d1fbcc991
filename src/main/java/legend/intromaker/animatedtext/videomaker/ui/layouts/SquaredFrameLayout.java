/*
 * Sizes a FrameLayout to a width-to-height ratio (square by default) by rewriting the measure
 * specs before normal measuring.
 */
package legend.intromaker.animatedtext.videomaker.ui.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SquaredFrameLayout extends FrameLayout {

    /**
     * The ratio is width divided by height, and onMeasure divides by it, so it must not be 0.
     */
    public double aspectRatio = 1;//1.333 for 4:3

    public SquaredFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from the incoming specs; each branch below replaces one or both.
        int width = widthMeasureSpec, height = heightMeasureSpec;
        // A spec of 0 (UNSPECIFIED with size 0) on one axis takes the other axis's size scaled by
        // the ratio, in the other axis's mode.
        if (heightMeasureSpec == 0) {
            // For example, an EXACTLY 900 px width with ratio 1.333 gives a height of 675 px in
            // the same EXACTLY mode.
            height = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(width) / aspectRatio), View.MeasureSpec.getMode(width));
        }else if (widthMeasureSpec == 0) {
            width = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(height) * aspectRatio), View.MeasureSpec.getMode(height));
        } else {
            // When both axes are constrained, the largest box with the ratio that fits inside is
            // chosen.
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

            int expectedHeight = (int) (widthSize * (1 / aspectRatio));
            // For example, a width of 1000, a height of 600 and a ratio of 1.333 give an expected
            // height of 750, which is over 600. The width then becomes (int)(600 × 1.333) = 799
            // and the height stays 600.
            if (expectedHeight > heightSize) {
                widthSize = (int) (heightSize * aspectRatio);
            }else {
                heightSize = expectedHeight;
            }
            // Both results are forced to EXACTLY, even when the incoming modes were AT_MOST.
            width = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY);
            height = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(width, height);
    }
}
