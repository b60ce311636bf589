/*
 * When run, passes the captured Calendar to the activity's addToCalendar, so that call can be
 * queued and run later; the Calendar is kept as the reference it was given.
 */
package unnamed;

import java.util.Calendar;

import net.welnetix.core.v1.m2.ui.DetailFidelizacionNotificationActivity;

public final class FidelizacionDateRunnable implements Runnable {
	final DetailFidelizacionNotificationActivity activity;
	private final Calendar calendar;
	
	public FidelizacionDateRunnable(DetailFidelizacionNotificationActivity activity, Calendar calendar) {
		this.activity = activity;
		this.calendar = calendar;
	}
	
	@Override
	public final void run() {
		activity.addToCalendar(calendar);
	}
}
