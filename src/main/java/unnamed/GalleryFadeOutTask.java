/*
 * Starts the platform fade-out animation on the gallery's zoom controls, with a listener that sets
 * them GONE when it ends. Each run creates a new animation and listener.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;

public final class GalleryFadeOutTask implements Runnable {

	final ImageGalleryActivity activity;
	
	public GalleryFadeOutTask(ImageGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
		animation.setAnimationListener(new FadeOutAnimationListener(this));
		ImageGalleryActivity.getZoomControls(activity).startAnimation(animation);
	}
	
}
