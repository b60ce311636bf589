/*
 * Adds one link or document icon to the detail activity's gallery strip on the UI thread.
 * loadVideos in NotificationDetailTask creates each icon off the UI thread and posts one instance
 * per URL, all sharing one layout params object.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

import net.welnetix.core.v1.m3.ui.DetailNotificationActivity;

final class AddViewRunnable implements Runnable {
	private final LinearLayout.LayoutParams leftMarginParamsVid;
	private final ImageView vidView;
	final NotificationDetailTask detailTask;

	AddViewRunnable(NotificationDetailTask detailTask, ImageView vidView,
			LinearLayout.LayoutParams leftMarginParamsVid) {
		this.detailTask = detailTask;
		
		this.vidView = vidView;
		this.leftMarginParamsVid = leftMarginParamsVid;
	}

	@Override
	public void run() {
		DetailNotificationActivity.getGalleryContainer(
				detailTask.activity).addView(vidView,
				leftMarginParamsVid);
	}

}
