/*
 * On any broadcast it starts a new NotificationsLoadTask3 to reload the gallery activity's
 * notifications. It then shows an added, updated or deleted message chosen by the intent's action.
 * Any other action still triggers the reload but shows no message.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.NotificationsGalleryListActivity;

public final class NotificationUpdateReceiver7 extends BroadcastReceiver {

    final NotificationsGalleryListActivity activity;

    public NotificationUpdateReceiver7(NotificationsGalleryListActivity notificationslistactivity) {
        activity = notificationslistactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        (new NotificationsLoadTask3(activity, (byte) 0)).execute(new Void[0]);
        // The intent must carry an action. A null action makes equals throw, after the reload task
        // has already been started.
        if (intent.getAction().equals("com.welnetix.puublix2.action.remote_add_notification")) {
            activity.showMessage(R.string.notify_added_notifications);
        } else if (intent.getAction().equals("com.welnetix.puublix2.action.remote_update_notification")) {
            activity.showMessage(R.string.notify_updated_notifications);
        } else if (intent.getAction().equals("com.welnetix.puublix2.action.remote_delete_notification")) {
            activity.showMessage(R.string.notify_deleted_notifications);
        }
    }
}
