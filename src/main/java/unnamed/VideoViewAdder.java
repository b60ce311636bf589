/*
 * Adds one video or link icon to the detail screen's gallery container. NotificationDetailLoader
 * posts it to the activity's handler because the icon is built during background work. The shared
 * LayoutParams set each icon's size and spacing.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

import static net.welnetix.core.v1.m4.ui.DetailNotificationActivity.getGalleryContainer;

final class VideoViewAdder implements Runnable {
    final NotificationDetailLoader loader;
    private final ImageView videoView;
    private final LinearLayout.LayoutParams videoParams;

    VideoViewAdder(NotificationDetailLoader loader, ImageView videoView, LinearLayout.LayoutParams videoParams) {
        this.loader = loader;
        this.videoView = videoView;
        this.videoParams = videoParams;
    }

    @Override
    public final void run() {
        getGalleryContainer(loader.activity).addView(videoView, videoParams);
    }
}
