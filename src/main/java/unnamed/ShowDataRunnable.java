/*
 * Wraps a call to the activity's sendInterestEmail with the title and data strings fixed at
 * construction, so the call can be passed on as a Runnable.
 */
package unnamed;

import net.welnetix.core.v1.m4.ui.DetailFidelizacionNotificationActivity;

public final class ShowDataRunnable implements Runnable {
	final DetailFidelizacionNotificationActivity activity;
	private final String title;
	private final String datos;
	
	public ShowDataRunnable(DetailFidelizacionNotificationActivity activity, String title, String datos) {
		this.activity = activity;
		this.title = title;
		this.datos = datos;
	}

	@Override
	public void run() {
		activity.sendInterestEmail(
				title,
				datos);
	}

}
