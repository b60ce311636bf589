/*
 * Adds one thumbnail and its border frame to the detail activity's media container.
 * NotificationLoadTask.loadImages builds both views in the background and posts one instance per
 * image through the activity's handler, so the addView calls run on that handler's thread.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

import net.welnetix.core.v1.m2.ui.DetailNotificationActivity;

final class AddImageViewsRunnable
    implements Runnable
{
    final NotificationLoadTask task;
    private final ImageView borderView;
    private final LinearLayout.LayoutParams borderParams;
    private final ImageView thumbnailView;
    private final LinearLayout.LayoutParams thumbnailParams;

    AddImageViewsRunnable( NotificationLoadTask notificationloadtask, ImageView imageview, android.widget.LinearLayout.LayoutParams layoutparams, ImageView imageview1, android.widget.LinearLayout.LayoutParams layoutparams1 )
    {
        super();
        task = notificationloadtask;
        borderView = imageview;
        borderParams = layoutparams;
        thumbnailView = imageview1;
        thumbnailParams = layoutparams1;
    }

    public final void run()
    {
        // The border goes in first and the thumbnail second. If the container lays children out in
        // a row, the border spans 0 to 160dp and the next child would start at 169dp (160 plus its
        // 9dp right margin). The thumbnail's -164dp left margin and 5dp top margin move it back to
        // 5dp. Its 150x130dp then sits 5dp inside the 160x140dp frame on every side and draws over
        // it.
        DetailNotificationActivity.getMediaContainer( task.activity ).addView( borderView, borderParams );
        DetailNotificationActivity.getMediaContainer( task.activity ).addView( thumbnailView, thumbnailParams );
    }
}
