/*
 * Animation listener that sets its view to GONE when the animation ends; start and repeat events
 * are ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener {
    private final View view;

    FadeOutListener(final View view) {
        this.view = view;
    }

    public final void onAnimationStart(final Animation animation) {
    }

    public final void onAnimationEnd(final Animation animation) {
        this.view.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(final Animation animation) {
    }
}
