/*
 * Defers a call to the activity's addToCalendar. It passes the Calendar reference captured at
 * construction, so any change made to that object before run is seen by the call.
 */
package unnamed;

import java.util.Calendar;

import net.welnetix.core.v1.m1.ui.DetailNotificationActivity;

public final class CalendarUpdateRunnable
	implements 
		Runnable 
{
	public CalendarUpdateRunnable(DetailNotificationActivity a, Calendar c)
	{
		this.activity = a;
		this.calendar = c;
	}
	
	@Override
	public void run() 
	{
		activity.addToCalendar(calendar);
	}
	
	/* PROPERTIES */
	final DetailNotificationActivity activity;
	private final Calendar calendar;
	/* END PROPERTIES */
}
