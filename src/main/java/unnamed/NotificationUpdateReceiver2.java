/*
 * Keeps an open fidelization detail screen in step with remote changes. An update broadcast for
 * the same notification id replaces the activity's notification and reloads the screen with a new
 * NotificationLoadTask2. A delete broadcast for that id shows a centred toast and finishes the
 * activity. Broadcasts about other ids are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.NotificationBase;
import net.welnetix.core.v1.m3.ui.DetailFidelizacionNotificationActivity;

public final class NotificationUpdateReceiver2 extends BroadcastReceiver {

	final DetailFidelizacionNotificationActivity activity;

	public NotificationUpdateReceiver2(final DetailFidelizacionNotificationActivity actividad) {
		activity = actividad;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent)
	{
		if(intent.getAction().equals("com.welnetix.puublix2.action.remote_update_notification"))
		{
			Object obj = (NotificationBase)intent.getParcelableExtra("com.welnetix.puublix2.extra.notification");
			// Ids are compared as strings; an update for a different notification is dropped.
			if(DetailFidelizacionNotificationActivity.getNotification(activity).get_id().equals(((NotificationBase) (obj)).get_id()))
			{
				DetailFidelizacionNotificationActivity.setNotification(activity, (NotificationBase)intent.getParcelableExtra("com.welnetix.puublix2.extra.notification"));
				(new NotificationLoadTask2(activity)).execute(new Void[0]);
				Toast.makeText(context, R.string.notify_update_notification, 0).show();
			}
		} else
		if(intent.getAction().equals("com.welnetix.puublix2.action.remote_delete_notification") && String.valueOf(intent.getLongExtra("com.welnetix.puublix2.extra.notification_id", -1L)).equals(DetailFidelizacionNotificationActivity.getNotification(activity).get_id()))
		{
			String s = activity.getResources().getQuantityString(R.plurals.deletedNotifications, 1, new Object[] {
					Integer.valueOf(1)
			});
			Toast toast = Toast.makeText(DetailFidelizacionNotificationActivity.getContext(activity), s, 0);
			// 17 is Gravity.CENTER.
			toast.setGravity(17, 0, 0);
			toast.show();
			DetailFidelizacionNotificationActivity.finishActivity(activity);
		}
	}
}
