/*
 * Keeps an open notification detail screen in step with remote broadcasts. On an update whose
 * notification id matches the one shown, it swaps in the new notification, reruns
 * NotificationDetailTask to rebuild the screen and shows a toast. On a delete whose id matches, it
 * shows a centered deletion toast and closes the screen. Broadcasts about other notifications, or
 * with other actions, change nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.NotificationBase;
import net.welnetix.core.v1.m3.ui.DetailNotificationActivity;

public final class NotificationUpdateReceiver3 extends BroadcastReceiver {
	final DetailNotificationActivity detailNotificationActivity;

	public NotificationUpdateReceiver3(
			DetailNotificationActivity detailNotificationActivity) {
		this.detailNotificationActivity = detailNotificationActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.welnetix.puublix2.action.remote_update_notification")) {
			final NotificationBase notification = intent.getParcelableExtra("com.welnetix.puublix2.extra.notification");

			if (DetailNotificationActivity.getNotification(detailNotificationActivity).get_id()
					.equals(notification.get_id())) {
				DetailNotificationActivity
						.setNotification(
								detailNotificationActivity,
								(NotificationBase) intent
										.getParcelableExtra("com.welnetix.puublix2.extra.notification"));

				new NotificationDetailTask(detailNotificationActivity).execute();

				Toast.makeText(context, R.string.notify_update_notification,
						Toast.LENGTH_SHORT).show();
			}
		} else if (intent.getAction().equals(
				"com.welnetix.puublix2.action.remote_delete_notification")) {
			// A missing extra gives -1. The long is compared as text with the shown id, so 42
			// matches "42" but not "042".
			long id = intent.getLongExtra("com.welnetix.puublix2.extra.notification_id", -1);
			
			if (String.valueOf(id).equals(DetailNotificationActivity.getNotification(detailNotificationActivity).get_id())) {
				// A count of 1 is passed both as the plural quantity and as the format argument,
				// which selects the singular message showing 1.
				final int nSelected = 1;

				final String numDeletedMsg = detailNotificationActivity.getResources().getQuantityString(
								R.plurals.deletedNotifications, nSelected, nSelected);

				final Toast toastSuccess = Toast.makeText(
						DetailNotificationActivity.getContext(detailNotificationActivity),
						numDeletedMsg, Toast.LENGTH_SHORT);

				toastSuccess.setGravity(Gravity.CENTER, 0, 0);
				toastSuccess.show();

				DetailNotificationActivity
						.closeFromOutside(detailNotificationActivity);
			}

		}
	}
}
