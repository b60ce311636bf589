/*
 * Broadcast receiver bound to one DetailFidelizacionNotificationActivity that handles remote
 * update and remote delete actions for the notification it shows. A matching update stores the new
 * notification, starts a fresh FidelizacionLoadTask to rebuild the screen, and shows a short
 * toast. A matching delete shows a centered toast using the app context and closes the activity.
 * Broadcasts about other notification ids are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.NotificationBase;
import net.welnetix.core.v1.m2.ui.DetailFidelizacionNotificationActivity;

public final class FidelizacionReceiver extends BroadcastReceiver {
	final DetailFidelizacionNotificationActivity activity;

	public FidelizacionReceiver(DetailFidelizacionNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		/*
		 * Se comprueba si la acción recibida es de actualización o de borrado remoto
		 * de la notificación
		 */
		if (intent.getAction().equals("com.welnetix.puublix2.action.remote_update_notification")) {
			NotificationBase updatedNotification = intent
					.getParcelableExtra("com.welnetix.puublix2.extra.notification");

			// Ids are compared as strings; an update for a different notification does nothing.
			if (DetailFidelizacionNotificationActivity.getNotification(activity).get_id().equals(updatedNotification.get_id())) {
				DetailFidelizacionNotificationActivity.setNotification(activity, intent
						.<NotificationBase> getParcelableExtra("com.welnetix.puublix2.extra.notification"));

				// A new task is built each time, since an AsyncTask instance can be executed only
				// once. The task's onPreExecute clears the gallery and state before reloading.
				new FidelizacionLoadTask(activity).execute();

				Toast.makeText(context, R.string.notify_update_notification, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (intent.getAction().equals("com.welnetix.puublix2.action.remote_delete_notification")
				&& String.valueOf(
						intent.getLongExtra("com.welnetix.puublix2.extra.notification_id", -1)).equals(DetailFidelizacionNotificationActivity.getNotification(activity).get_id()))
		{
			Resources resources = activity.getResources();
			// Quantity 1 picks the singular form, and the second 1 fills the format argument.
			String txtNumberNotificationsDeleted = resources.getQuantityString(R.plurals.deletedNotifications, 1,
					1);
			Toast notificationToast = Toast.makeText(DetailFidelizacionNotificationActivity.getAppContext(activity),
					txtNumberNotificationsDeleted, Toast.LENGTH_SHORT);
			notificationToast.setGravity(Gravity.CENTER, 0, 0);
			notificationToast.show();
			DetailFidelizacionNotificationActivity.closeActivity(activity);
		}
	}
}
