/*
 * Listener set on the fade-in that reveals the detail content in
 * NotificationLoadTask2.onPostExecute; all three callbacks are empty, so it only keeps a reference
 * to the task.
 */
package unnamed;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {

	final NotificationLoadTask2 task;

	AnimationEndListener(final NotificationLoadTask2 notificationLoadTask) {
		task = notificationLoadTask;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}


}
