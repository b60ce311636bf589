/*
 * Sets a view's visibility to gone once the animation it listens to ends; start and repeat events
 * do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import net.welnetix.core.v2.ui.NotificationsListActivity;

// Hides the given view once the animation has ended.
public final class ViewHidingAnimationListener implements Animation.AnimationListener {
	final NotificationsListActivity activity;
	private final View view;

	
	public ViewHidingAnimationListener(NotificationsListActivity notificationsListActivity, View hiddenView) {
		this.activity = notificationsListActivity;
		view = hiddenView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Visibility changes only at the end, so the view stays visible while the animation plays.
		view.setVisibility(8);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
