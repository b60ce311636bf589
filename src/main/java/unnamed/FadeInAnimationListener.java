/*
 * When the zoom controls' fade-in ends, makes them visible and schedules the activity's hide
 * runnable for two seconds later.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;

final class FadeInAnimationListener implements Animation.AnimationListener {

	final GalleryTouchListener owner;
	
	FadeInAnimationListener(GalleryTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	
		ImageGalleryActivity.getZoomControls(this.owner.activity).setVisibility(View.VISIBLE);
			
		// Pending hide callbacks are removed first so only one stays queued; an earlier post could
		// otherwise hide the controls before the full 2000 ms.
		ImageGalleryActivity.getHandler(owner.activity).removeCallbacks(ImageGalleryActivity.getHideControlsRunnable(owner.activity));
		ImageGalleryActivity.getHandler(owner.activity).postDelayed(ImageGalleryActivity.getHideControlsRunnable(owner.activity), 2000L);
	
	}


	@Override
	public void onAnimationRepeat(Animation animation) { }

	@Override
	public void onAnimationStart(Animation animation) { }

	
	
}
