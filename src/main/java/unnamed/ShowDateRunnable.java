/*
 * Runnable that passes a given Calendar to the activity's addToCalendar when run, so the call can
 * be queued and executed later by whatever thread runs it.
 */
package unnamed;

import java.util.Calendar;

import net.welnetix.core.v1.m1.ui.DetailFidelizacionNotificationActivity;

public final class ShowDateRunnable implements Runnable {
	final DetailFidelizacionNotificationActivity activity;

	private final Calendar date;

	public ShowDateRunnable(final DetailFidelizacionNotificationActivity activity, final Calendar date) {
		this.activity = activity;

		this.date = date;
	}

	@Override
	public final void run() {
		activity.addToCalendar(date);
	}

}
