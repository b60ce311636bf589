/*
 * On every broadcast it reloads the notification count on a new thread named
 * LoadNumNotificationsThread, which runs MainActivity's notifications runnable. It also shows a
 * toast for each of the three remote notification actions: update, delete and add.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.MainActivity;

public final class NotificationUpdateReceiver6 extends BroadcastReceiver {

    public NotificationUpdateReceiver6(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reloads the notification count.
        new Thread(MainActivity.getNotificationsRunnable(activity),
                "LoadNumNotificationsThread").start();
        // The reload thread starts before the action is checked, so any broadcast triggers a
        // reload, even one that matches none of the three actions. The action must be non-null,
        // because equals is called on it.
        if (intent.getAction().equals(
                "com.welnetix.puublix2.action.remote_update_notification")) {
            ColorThemeUtils.showToast(activity,
                    R.string.notify_updated_notifications);
        } else if (intent.getAction().equals(
                "com.welnetix.puublix2.action.remote_delete_notification")) {
            ColorThemeUtils.showToast(activity,
                    R.string.notify_deleted_notifications);
        } else if (intent.getAction().equals(
                "com.welnetix.puublix2.action.remote_add_notification")) {
            ColorThemeUtils.showToast(activity,
                    R.string.notify_added_notifications);
        }
            
    }

    final MainActivity activity;
}
