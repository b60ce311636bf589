/*
 * Receives the start, end and repeat events of the fade-in that NotificationDetailLoader plays on
 * the detail container; each handler leaves the screen as it is.
 */
package unnamed;

import android.view.animation.Animation;

final class FadeInListener3 implements Animation.AnimationListener {
    final NotificationDetailLoader loader;

    FadeInListener3(NotificationDetailLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
