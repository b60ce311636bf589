package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.welnetix.core.v2.ui.NotificationsListActivity;

//forwards the broadcast to the activity as a successful result for request 1
public final class ActivityResultReceiver3 extends BroadcastReceiver {
	final NotificationsListActivity activity;

	public ActivityResultReceiver3(NotificationsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Calls the activity's result handler directly, so request 1 is handled as a success with
		// the broadcast intent as its data.
		activity.onActivityResult(1, net.welnetix.core.v2.ui.NotificationsListActivity.RESULT_OK, intent);
	}
}
