/*
 * Defers a call to the activity's addToCalendar with a calendar captured at construction, so it
 * can be posted as a Runnable.
 */
package unnamed;

import java.util.Calendar;

import net.welnetix.core.v1.m4.ui.DetailNotificationActivity;

public final class CalendarRunnable implements Runnable {

	/**
	 * Referencia a la activity
	 */
	final DetailNotificationActivity activity;

	/**
	 * Passed as given, with no copy, so later changes to this object show up in the call.
	 */
	private final Calendar calendar;

	public CalendarRunnable(DetailNotificationActivity detailNotificationActivity, Calendar formattedCalendar) {
		activity = detailNotificationActivity;
		calendar = formattedCalendar;
	}

	@Override
	public final void run() {
		//añadir al calendario
		activity.addToCalendar(calendar);
	}
}
