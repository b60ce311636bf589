/*
 * Animates a view's layout width and height over 700 ms. When mode is 0 it grows the view from
 * zero to MainActivity's category-layout width and menu height; for any other mode it shrinks the
 * view from those sizes toward zero. Each frame writes new sizes into the view's existing layout
 * params and calls requestLayout. The animation is its own listener, and when it ends in mode 1 it
 * swaps the collapsed view's background.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.MainActivity;

public final class LayoutSizeAnimation extends Animation implements
        Animation.AnimationListener {

    public LayoutSizeAnimation(MainActivity activity, View v, int Mode,
            LinearLayout collapsedView, LinearLayout secondaryView) {
        this.activity = activity;
        setDuration(700);
        target = v;
        // Both target sizes are read once here, so a change to MainActivity's values during a
        // running animation has no effect.
        fullWidth = MainActivity.getCategoriesLayoutWidth();
        fullHeight = MainActivity.getMenuHeight();
        mode = Mode;
        // In mode 0 the view is set to 0 by 0 and made visible in the constructor. It therefore
        // shows as empty until the first frame runs.
        if (mode == 0) {
            target.getLayoutParams().width = 0;
            target.getLayoutParams().height = 0;
            target.setVisibility(View.VISIBLE);
        }
        this.collapsedView = collapsedView;
        this.secondaryView = secondaryView;

        setAnimationListener(this);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            if (mode == 0) {
                // Example: growing with fullHeight 400 at interpolatedTime 0.25 gives a height of
                // 100. Shrinking with fullWidth 300 at 0.25 gives 300 - 75 = 225. The int cast
                // truncates each result.
                target.getLayoutParams().height = (int) (fullHeight * interpolatedTime);
                target.getLayoutParams().width = (int) (fullWidth * interpolatedTime);
            } else {
                target.getLayoutParams().width = fullWidth
                        - (int) (fullWidth * interpolatedTime);
                target.getLayoutParams().height = fullHeight
                        - (int) (fullHeight * interpolatedTime);
            }

            target.requestLayout();
        } else {
            // The final frame sets exact sizes, since truncation in the earlier frames can leave
            // them a pixel short. Shrinking sets only the height to 0 and hides the view with
            // GONE, so the width keeps its last-frame value.
            if (mode == 0) {
                target.getLayoutParams().width = fullWidth;
                target.getLayoutParams().height = fullHeight;
            } else {
                target.getLayoutParams().height = 0;
                target.setVisibility(View.GONE);
            }
            target.requestLayout();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        LayoutSizeAnimation lanimation = (LayoutSizeAnimation) animation;
        // Only mode 1 changes the background; any other non-zero mode shrinks the view but leaves
        // its background as it was.
        if (lanimation.mode == 1) {
            collapsedView.setBackgroundResource(R.drawable.rounded_layout_oval_collapsed_m10);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    final MainActivity activity;
    private View target;
    private int fullHeight;
    private int fullWidth;
    private int mode;
    private LinearLayout collapsedView;
    private LinearLayout secondaryView;
}
