/*
 * Reloads the notifications list on every broadcast it receives and, for three remote-change
 * actions, shows a matching toast in NotificationsListActivity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.NotificationsListActivity;

//Reloads the notifications and tells the user which remote change happened
public final class NotificationChangeReceiver2 extends BroadcastReceiver {
	final NotificationsListActivity activity;

	public NotificationChangeReceiver2(NotificationsListActivity notificationsListActivity) {
		this.activity = notificationsListActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
	  // The reload starts before the action is checked, so any other action reloads the list
	  // silently with no toast, while the matching toasts appear as the reload runs in the
	  // background.
	  new LoadNotificationsTask(activity, (byte) 0).execute(new Void[0]);
	  if (intent.getAction().equals("com.welnetix.puublix2.action.remote_add_notification"))
	    activity.showToast(R.string.notify_added_notifications);
	  else if (intent.getAction().equals("com.welnetix.puublix2.action.remote_update_notification"))
	    activity.showToast(R.string.notify_updated_notifications);
	  else if (intent.getAction().equals("com.welnetix.puublix2.action.remote_delete_notification"))
	    activity.showToast(R.string.notify_deleted_notifications);
	}
}
