/*
 * Broadcast receiver bound to one calendar screen. Every broadcast it gets starts a fresh load of
 * the calendar's event days. For the remote add, update and delete actions it also shows the
 * matching message, and any other action only reloads.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.CalendarioActivity;

/**
 * Reloads the calendar's events and tells the user which remote change happened.
 */
public final class NotificationChangeReceiver extends BroadcastReceiver {
	final CalendarioActivity activity;

	public NotificationChangeReceiver(CalendarioActivity calendarioActivity) {
		this.activity = calendarioActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The reload starts before the action is checked. The action must not be null, because
		// each branch calls equals on it.
		new NotificationsLoadTask(activity).execute();
		if (intent.getAction().equals("com.welnetix.puublix2.action.remote_add_notification"))
			activity.showMessage(R.string.notify_added_notifications);
		else if (intent.getAction().equals("com.welnetix.puublix2.action.remote_update_notification"))
			activity.showMessage(R.string.notify_updated_notifications);
		else if (intent.getAction().equals("com.welnetix.puublix2.action.remote_delete_notification"))
			activity.showMessage(R.string.notify_deleted_notifications);
	}
}
