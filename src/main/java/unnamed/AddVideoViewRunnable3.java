/*
 * Adds one link thumbnail to the gallery container. NotificationLoadTask3.loadVideos creates one
 * of these per stored URL and posts it to the activity's handler.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

import net.welnetix.core.v1.m4.ui.DetailFidelizacionNotificationActivity;

final class AddVideoViewRunnable3 implements Runnable {

	final NotificationLoadTask3 task;
	private final ImageView videoView;

	private final LinearLayout.LayoutParams videoParams;

	AddVideoViewRunnable3(NotificationLoadTask3 notificationLoadTask3,
			ImageView finalVideoView, LinearLayout.LayoutParams finalLpVideo) {
		task = notificationLoadTask3;
		videoView = finalVideoView;
		videoParams = finalLpVideo;
	}

	@Override
	public final void run() {
		// Every thumbnail shares the same params object from loadVideos, so they all get the same
		// size and right margin.
		DetailFidelizacionNotificationActivity.getGalleryContainer(task.activity).addView(videoView, videoParams);
	}
}
