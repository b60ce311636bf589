/*
 * Handles any touch on the gallery view. Hidden zoom controls fade in; controls already shown have
 * their auto-hide pushed back by restarting the two-second hide timer.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;

public final class GalleryTouchListener implements View.OnTouchListener {
	
	final ImageGalleryActivity activity;
	
	public GalleryTouchListener(ImageGalleryActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Only GONE counts as hidden; VISIBLE or INVISIBLE controls take the timer branch.
		if (ImageGalleryActivity.getZoomControls(activity).getVisibility() == View.GONE) {
			Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
			animation.setAnimationListener(new FadeInAnimationListener(this));
			ImageGalleryActivity.getZoomControls(activity).startAnimation(animation);
		} else {
			ImageGalleryActivity.getHandler(activity).removeCallbacks(ImageGalleryActivity.getHideControlsRunnable(activity));
			ImageGalleryActivity.getHandler(activity).postDelayed(ImageGalleryActivity.getHideControlsRunnable(activity), 2000L);
		}

		// Returning false leaves the event unconsumed, so the touched view still handles it.
		return false;
	}


}
