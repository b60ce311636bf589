/*
 * Wraps a call to the activity's addToCalendar with the Calendar given at construction as a
 * Runnable; the Calendar is held by reference, not copied.
 */
package unnamed;

import java.util.Calendar;

import net.welnetix.core.v1.m4.ui.DetailFidelizacionNotificationActivity;

public final class ShowCalendarRunnable implements Runnable {
	final DetailFidelizacionNotificationActivity activity;
	private final Calendar caledarDate;
	
	public ShowCalendarRunnable(DetailFidelizacionNotificationActivity activity, Calendar caledarDate) {
		this.activity = activity;
		this.caledarDate = caledarDate;
	}

	@Override
	public void run() {
		activity.addToCalendar(caledarDate);
	}

}
