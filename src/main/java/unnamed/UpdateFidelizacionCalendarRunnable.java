/*
 * Passes a Calendar to the loyalty detail activity's addToCalendar when run. The reference is
 * stored as given rather than copied, so the activity sees the Calendar's state at run time, not
 * at construction.
 */
package unnamed;

import java.util.Calendar;

import net.welnetix.core.v1.m3.ui.DetailFidelizacionNotificationActivity;

public final class UpdateFidelizacionCalendarRunnable
    implements Runnable
{
    final DetailFidelizacionNotificationActivity activity;
    private final Calendar calendar;

    public UpdateFidelizacionCalendarRunnable( DetailFidelizacionNotificationActivity detailfidelizacionnotificationactivity, Calendar calendar1 )
    {
        super();
        activity = detailfidelizacionnotificationactivity;
        calendar = calendar1;
    }

    public final void run()
    {
        activity.addToCalendar( calendar );
    }
}
