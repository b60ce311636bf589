/*
 * Adds one gallery thumbnail, a border view and its image view, to the activity's gallery
 * container when run. NotificationLoadTask3.loadImages builds both views on its background thread
 * and posts one of these per image to the activity's handler, so the views are attached on the
 * handler's thread.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

import net.welnetix.core.v1.m4.ui.DetailFidelizacionNotificationActivity;

final class AddImageViewsRunnable3 implements Runnable {

	final NotificationLoadTask3 task;
	
	private final ImageView borderView;

	private final LinearLayout.LayoutParams borderParams;

	private final ImageView imageView;

	private final LinearLayout.LayoutParams imageParams;
	
	AddImageViewsRunnable3(
			NotificationLoadTask3 notificationLoadTask3, ImageView finalImageBorder,
			LinearLayout.LayoutParams finalLpBorder, ImageView finalImageView,
			LinearLayout.LayoutParams finalLpImage) {
		
		task = notificationLoadTask3;
		borderView = finalImageBorder;
		borderParams = finalLpBorder;
		
		imageView = finalImageView;
		imageParams=finalLpImage;
	}

	@Override
	public final void run() {
		// The border goes in first. The image is added after it, and its params carry a negative
		// left margin, so it is drawn on top of the border.
		DetailFidelizacionNotificationActivity.getGalleryContainer(task.activity).addView(borderView, borderParams);
		DetailFidelizacionNotificationActivity.getGalleryContainer(task.activity).addView(imageView, imageParams);
	}
}
