/*
 * Adds one framed gallery entry to the activity's gallery container on the UI thread: a border
 * view, then the picture view, each with its own layout params. NotificationLoadTask2.loadImages
 * builds both views off the UI thread and posts one of these per image.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

import net.welnetix.core.v1.m3.ui.DetailFidelizacionNotificationActivity;

final class AddImageViewsRunnable2 implements Runnable {

	private final LinearLayout.LayoutParams borderParams;
	private final LinearLayout.LayoutParams imageParams;
	private final ImageView borderView;
	private final ImageView imageView;

	final NotificationLoadTask2 task;

	AddImageViewsRunnable2(final NotificationLoadTask2 notificationloadtask1, final ImageView imageview1, final android.widget.LinearLayout.LayoutParams layoutparams1, final ImageView imageview2, final android.widget.LinearLayout.LayoutParams layoutparams2)
	{
		super();
		this.task = notificationloadtask1;
		borderView = imageview1;
		borderParams = layoutparams1;
		imageView = imageview2;
		imageParams = layoutparams2;
	}

	@Override
	public final void run()
	{
		// The border goes in first because the picture's params carry a negative left margin, so
		// adding the picture second pulls it back over the border just placed.
		DetailFidelizacionNotificationActivity.getGalleryContainer(task.activity).addView(borderView, borderParams);
		DetailFidelizacionNotificationActivity.getGalleryContainer(task.activity).addView(imageView, imageParams);
	}
}
