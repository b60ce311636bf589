/*
 * Replacement of the push SDK's base receiver (the "ralnevan" push SDK can't be had).
 * Turns the SDK broadcasts into the callbacks: a push (delivered by the push service, here a
 * broadcast the test or the start sends), the end of a registration, or an error.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class RalnevanBaseReceiver extends BroadcastReceiver {

	public static final String ACTION_NOTIFICATION = "com.ralnevan.sdk.NOTIFICATION_RECEIVED";
	public static final String ACTION_REGISTERED = "com.ralnevan.sdk.REGISTERED";
	public static final String ACTION_ERROR = "com.ralnevan.sdk.ERROR";
	public static final String EXTRA_ERROR_ID = "com.ralnevan.sdk.ERROR_ID";

	public abstract void onNotificationReceived(Context context, Bundle bundle);

	public abstract void onRegistered(Context context);

	public abstract void onError(String errorId);

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_NOTIFICATION.equals(action)) {
			onNotificationReceived(context, intent.getExtras() != null ? intent.getExtras() : new Bundle());
		} else if (ACTION_REGISTERED.equals(action)) {
			onRegistered(context);
		} else if (ACTION_ERROR.equals(action)) {
			onError(intent.getStringExtra(EXTRA_ERROR_ID));
		}
	}
}
