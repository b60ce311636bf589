/*
 * Passes a Calendar to the detail activity's addToCalendar when run. It keeps the reference it was
 * given, so any change made to that Calendar before the run is what the activity receives.
 */
package unnamed;

import java.util.Calendar;

import net.welnetix.core.v1.m2.ui.DetailNotificationActivity;

public final class UpdateCalendarRunnable
    implements Runnable
{
    final DetailNotificationActivity activity;
    private final Calendar calendar;

    public UpdateCalendarRunnable( DetailNotificationActivity detailnotificationactivity, Calendar calendar1 )
    {
        super();
        activity = detailnotificationactivity;
        calendar = calendar1;
    }

    public final void run()
    {
        activity.addToCalendar( calendar );
    }
}
