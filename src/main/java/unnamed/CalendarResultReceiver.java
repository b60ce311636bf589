package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.welnetix.core.v2.ui.CalendarioActivity;

/**
 * Forwards the sync result broadcast to CalendarioActivity.onActivityResult as request code 1
 * with RESULT_OK.
 */
public final class CalendarResultReceiver extends BroadcastReceiver {

	final CalendarioActivity activity;

	public CalendarResultReceiver(CalendarioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.onActivityResult(1, Activity.RESULT_OK, intent);
	}
}
