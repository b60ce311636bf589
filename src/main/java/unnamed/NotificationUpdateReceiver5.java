/*
 * Handles two broadcast actions for the notification shown in a DetailNotificationActivity. On an
 * update whose parcelled notification has the same id, it replaces the activity's notification,
 * runs a fresh NotificationDetailLoader and shows a short toast. On a delete whose long id
 * matches, it shows a centred toast and closes the screen. Broadcasts about any other notification
 * change nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.NotificationBase;
import net.welnetix.core.v1.m4.ui.DetailNotificationActivity;

import static net.welnetix.core.v1.m4.ui.DetailNotificationActivity.closeFrom;
import static net.welnetix.core.v1.m4.ui.DetailNotificationActivity.getContext;
import static net.welnetix.core.v1.m4.ui.DetailNotificationActivity.getNotification;
import static net.welnetix.core.v1.m4.ui.DetailNotificationActivity.setNotification;

/**
 * Recibe los avisos de notificaciones actualizadas o borradas remotamente.
 */
public final class NotificationUpdateReceiver5 extends BroadcastReceiver {
    final DetailNotificationActivity activity;


    public NotificationUpdateReceiver5(DetailNotificationActivity activity) {
        this.activity = activity;
    }

    /**
     * Si la notificacion mostrada se ha actualizado se recarga; si se ha borrado se cierra la pantalla.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.welnetix.puublix2.action.remote_update_notification")) {
            NotificationBase notification = intent.getParcelableExtra("com.welnetix.puublix2.extra.notification");
            if (getNotification(activity).get_id().equals(notification.get_id())) {
                // Replaced before the loader starts, because the loader reads the notification
                // through getNotification(activity).
                setNotification(activity,
                        (NotificationBase) intent.getParcelableExtra("com.welnetix.puublix2.extra.notification"));

                // recargar la notificacion
                new NotificationDetailLoader(activity).execute();
                Toast.makeText(context, R.string.notify_update_notification, Toast.LENGTH_SHORT).show();
            }
        } else if (intent.getAction().equals("com.welnetix.puublix2.action.remote_delete_notification")) {
            // A missing id extra becomes "-1"; the long is turned into a string so it can be
            // compared with the string id.
            String notId = String.valueOf(intent.getLongExtra("com.welnetix.puublix2.extra.notification_id", -1));

            if (notId.equals(getNotification(activity).get_id())) {
                // Quantity 1 selects the plural resource's one-item form, and the second 1 fills
                // its format argument.
                String message = activity.getResources().getQuantityString(R.plurals.deletedNotifications, 1, 1);
                Toast toast = Toast.makeText(getContext(activity),
                        message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // la notificacion ha sido borrado. Cerrar.
                closeFrom(activity);
            }
        }

    }

}
