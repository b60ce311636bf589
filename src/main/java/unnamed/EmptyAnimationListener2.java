/*
 * Animation listener that NotificationLoadTask3.onPostExecute attaches to the content container's
 * fade-in. Every callback is empty, so the fade runs with no follow-up action.
 */
package unnamed;

import android.view.animation.Animation;

final class EmptyAnimationListener2 implements Animation.AnimationListener {

	
	final NotificationLoadTask3 task;
	
	EmptyAnimationListener2(NotificationLoadTask3 task) {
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
