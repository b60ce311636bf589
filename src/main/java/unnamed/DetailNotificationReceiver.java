/*
 * Broadcast receiver bound to one DetailNotificationActivity that handles remote update and remote
 * delete actions for the notification on screen. A matching update replaces the activity's
 * notification, empties the dots and data containers, rebuilds the images, slider, videos and
 * locations, then shows a short toast. A matching delete shows a centered toast and closes the
 * activity. Broadcasts about other notifications are ignored.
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
import net.welnetix.core.v1.m1.ui.DetailNotificationActivity;

public final class DetailNotificationReceiver extends BroadcastReceiver {
	final DetailNotificationActivity activity;

	public DetailNotificationReceiver(DetailNotificationActivity activity) {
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

			// Ids are compared as strings, so an update for any other notification leaves the
			// screen untouched.
			if (DetailNotificationActivity.getNotification(activity).get_id().equals(updatedNotification.get_id())) {
				DetailNotificationActivity.setNotification(activity, intent
						.<NotificationBase> getParcelableExtra("com.welnetix.puublix2.extra.notification"));

				// Both containers are emptied first, so the rebuild calls below do not stack new
				// views on top of the previous ones.
				DetailNotificationActivity.getDotsContainer(activity).removeAllViews();
				DetailNotificationActivity.getDataContainer(activity).removeAllViews();
				DetailNotificationActivity.postImageUpdate(activity);
				DetailNotificationActivity.setupImageSlider(activity);
				DetailNotificationActivity.loadVideos(activity);
				DetailNotificationActivity.loadLocations(activity);

				Toast.makeText(context, R.string.notify_update_notification, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (intent.getAction().equals("com.welnetix.puublix2.action.remote_delete_notification")
				&& String.valueOf(
						intent.getLongExtra("com.welnetix.puublix2.extra.notification_id", -1)).equals(DetailNotificationActivity.getNotification(activity).get_id()))
		{
			// The delete extra is a long that defaults to -1; it is turned into a string and
			// compared with the string id, so a broadcast without the extra only matches an id of
			// "-1".
			Resources resources = activity.getResources();
			// Quantity 1 selects the singular plural form, and the second 1 fills its format
			// argument.
			String txtNumberNotificationsDeleted = resources.getQuantityString(R.plurals.deletedNotifications, 1,
							1);
			Toast notificationToast = Toast.makeText(DetailNotificationActivity.getContext(activity),
					txtNumberNotificationsDeleted, Toast.LENGTH_SHORT);
			notificationToast.setGravity(Gravity.CENTER, 0, 0);
			notificationToast.show();
			DetailNotificationActivity.closeFromHost(activity);
		}
	}
}
