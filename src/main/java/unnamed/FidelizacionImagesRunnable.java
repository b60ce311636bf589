/*
 * Runnable posted by FidelizacionLoadTask.loadImages once for each image. It adds a frame view and
 * then the image view to the activity's gallery container, each with its own layout params. The
 * order matters: the image's negative left margin pulls it back over the frame added just before
 * it, so reversing the two calls would lay the image over the previous item instead.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

import net.welnetix.core.v1.m2.ui.DetailFidelizacionNotificationActivity;

final class FidelizacionImagesRunnable implements Runnable {
	final FidelizacionLoadTask owner;
	private final ImageView borderView;
	private final LinearLayout.LayoutParams borderParams;
	private final ImageView imageView;
	private final LinearLayout.LayoutParams imageParams;
	
	FidelizacionImagesRunnable(FidelizacionLoadTask owner, ImageView borderView, LinearLayout.LayoutParams borderParams, ImageView imageView, LinearLayout.LayoutParams imageParams) {
		this.owner = owner;
		this.borderView = borderView;
		this.borderParams = borderParams;
		this.imageView = imageView;
		this.imageParams = imageParams;
	}

	@Override
	public final void run() {
		DetailFidelizacionNotificationActivity.getGalleryContainer(owner.activity).addView(borderView, borderParams);
		DetailFidelizacionNotificationActivity.getGalleryContainer(owner.activity).addView(imageView, imageParams);
	}
};
