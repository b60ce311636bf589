/*
 * Holds an activity and two strings so that whichever thread or queue runs this runnable makes the
 * call. The strings are passed on in constructor order.
 */
package unnamed;

import net.welnetix.core.v1.m3.ui.DetailNotificationActivity;

/**
 * Defers activity.sendInterestEmail with the two captured strings until the runnable runs.
 */
public final class DetailStringsRunnable implements Runnable {

	final DetailNotificationActivity activity;
	private final String firstArg;
	private final String secondArg;

	public DetailStringsRunnable(final DetailNotificationActivity actividad, final String arg1, final String arg2) {
		activity = actividad;
		firstArg = arg1;
		secondArg = arg2;
	}

	@Override
	public final void run()
	{
		activity.sendInterestEmail(firstArg, secondArg);
	}
}
