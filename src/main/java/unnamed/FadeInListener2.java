/*
 * Animation listener that NotificationDetailTask attaches to the detail view's fade-in. Its start,
 * repeat and end callbacks all return without acting.
 */
package unnamed;

import android.view.animation.Animation;

final class FadeInListener2 implements Animation.AnimationListener {
	final NotificationDetailTask detailTask;

	FadeInListener2(NotificationDetailTask detailTask) {
		this.detailTask = detailTask;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}
}
