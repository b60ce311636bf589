/*
 * Reacts to an authentication result for the detail activity. A failure resets the activity's
 * social API object. A success ignores the route, starts a new NotificationPostTask and prints any
 * exception instead of propagating it.
 */
package unnamed;

import net.welnetix.core.v1.m4.ui.DetailFidelizacionNotificationActivity;

public final class DetailRefreshCallback implements AuthListener {
	final DetailFidelizacionNotificationActivity activity;
	
	public DetailRefreshCallback(DetailFidelizacionNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError() {
		DetailFidelizacionNotificationActivity.getSocialApi(activity).reset();
	}

	@Override
	public void onCallback(String route) {
		try {
			new NotificationPostTask(activity).execute();
		} catch (Exception mEx) {
			mEx.printStackTrace();
		}
	}
}
