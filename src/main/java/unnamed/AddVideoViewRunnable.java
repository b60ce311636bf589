/*
 * Adds one media link icon to the detail activity's media container.
 * NotificationLoadTask.loadVideos posts one instance per link through the activity's handler, and
 * every instance shares that run's single layout parameters object.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

import net.welnetix.core.v1.m2.ui.DetailNotificationActivity;

final class AddVideoViewRunnable
    implements Runnable
{
    final NotificationLoadTask task;
    private final LinearLayout.LayoutParams videoParams;
    private final ImageView videoView;

    AddVideoViewRunnable( NotificationLoadTask notificationloadtask, ImageView imageview, android.widget.LinearLayout.LayoutParams layoutparams )
    {
        super();
        task = notificationloadtask;
        videoView = imageview;
        videoParams = layoutparams;
    }

    public final void run()
    {
        DetailNotificationActivity.getMediaContainer( task.activity ).addView( videoView, videoParams );
    }
}
