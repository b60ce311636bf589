/*
 * Listener attached to the content fade-in in LoadNotificationTask.onPostExecute; its start,
 * repeat and end callbacks are empty, so nothing follows the animation.
 */
package unnamed;

import android.view.animation.Animation;

final class FadeInListener implements Animation.AnimationListener {
	final LoadNotificationTask task;

	FadeInListener(final LoadNotificationTask task) {
		this.task = task;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

}
