/*
 * Defers a call to activity.addToCalendar with the Calendar captured at construction until the
 * runnable is run. The same Calendar object is passed on, so changes made to it in between are
 * seen.
 */
package unnamed;

import java.util.Calendar;

import net.welnetix.core.v1.m3.ui.DetailNotificationActivity;

public final class DetailDateRunnable implements Runnable {

	final DetailNotificationActivity activity;
	private final Calendar calendar;

	public DetailDateRunnable(final DetailNotificationActivity actividad, final Calendar calendario) {
		activity = actividad;
		calendar = calendario;
	}

	@Override
	public final void run()
	{
		activity.addToCalendar(calendar);
	}
}
