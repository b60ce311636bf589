/*
 * Sets the gallery's zoom controls to GONE when their fade-out ends, so the touch listener's GONE
 * check fades them back in on the next touch.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;

final class FadeOutAnimationListener implements Animation.AnimationListener {

	final GalleryFadeOutTask owner;
	
	FadeOutAnimationListener(GalleryFadeOutTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		ImageGalleryActivity.getZoomControls(this.owner.activity).setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) { }

	@Override
	public void onAnimationStart(Animation animation) { }
	
}
