/*
 * Adds one link thumbnail to the activity's gallery container on the UI thread.
 * NotificationLoadTask2.loadVideos builds the icon view and the layout params off the UI thread
 * and posts one instance per link, so thumbnails appear in query order.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

import net.welnetix.core.v1.m3.ui.DetailFidelizacionNotificationActivity;

final class AddVideoViewRunnable2 implements Runnable {

	private final LinearLayout.LayoutParams layoutParams;
	private final ImageView view;
	final NotificationLoadTask2 task;

	AddVideoViewRunnable2(final NotificationLoadTask2 notificationloadtask1, final ImageView imageview, final android.widget.LinearLayout.LayoutParams layoutparams)
	{
		super();
		task = notificationloadtask1;
		view = imageview;
		layoutParams = layoutparams;
	}

	@Override
	public final void run()
	{
		DetailFidelizacionNotificationActivity.getGalleryContainer(task.activity).addView(view, layoutParams);
	}
}
