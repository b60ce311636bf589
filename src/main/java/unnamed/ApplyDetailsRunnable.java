/*
 * Copies the current notification's title, description and date into the detail activity's views.
 * NotificationLoadTask.doInBackground posts it through the activity's handler. The date is parsed
 * into the task's calendar field and formatted with the task's dateFormat, so a successful run
 * leaves that calendar holding the shown date.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.StringTokenizer;

import net.welnetix.core.v1.m2.ui.DetailNotificationActivity;

final class ApplyDetailsRunnable
    implements Runnable
{
    final NotificationLoadTask task;

    ApplyDetailsRunnable( NotificationLoadTask notificationloadtask )
    {
        super();
        task = notificationloadtask;
    }

    public final void run()
    {
        DetailNotificationActivity.getTitleView( task.activity ).setText( DetailNotificationActivity.getNotification( task.activity ).getTitle() );
        DetailNotificationActivity.getDescriptionView( task.activity ).setText( DetailNotificationActivity.getNotification( task.activity ).getDescription() );
        // With no date string, the date view is hidden and the method returns before touching
        // task.calendar, which keeps its earlier value.
        if( DetailNotificationActivity.getNotification( task.activity ).getDateCalendar() == null || TextUtils.isEmpty( DetailNotificationActivity.getNotification( task.activity ).getDateCalendar() ) )
        {
            DetailNotificationActivity.getDateView( task.activity ).setVisibility( android.view.View.GONE );
            return;
        }
        task.calendar = Calendar.getInstance();
        try
        {
            // clear() wipes the current time from getInstance, so only the parsed year, month and
            // day remain set.
            task.calendar.clear();
            // The string is read as year-month-day split on hyphens, and any tokens after the
            // third are ignored.
            StringTokenizer stringtokenizer = new StringTokenizer( DetailNotificationActivity.getNotification( task.activity ).getDateCalendar(), "-" );
            String s = stringtokenizer.nextToken();
            String s1 = stringtokenizer.nextToken();
            String s2 = stringtokenizer.nextToken();
            // Calendar months count from zero, so a month token of 3 is stored as month 2.
            task.calendar.set( Integer.parseInt( s ), Integer.parseInt( s1 ) - 1, Integer.parseInt( s2 ) );
            DetailNotificationActivity.getDateView( task.activity ).setText( task.dateFormat.format( task.calendar.getTime() ) );
            DetailNotificationActivity.getDateView( task.activity ).setVisibility( android.view.View.VISIBLE );
            return;
        }
        catch( Exception exception )
        {
            // Fewer than three tokens (NoSuchElementException) or a non-numeric token
            // (NumberFormatException) ends here. The date view is hidden, but task.calendar stays
            // assigned to the cleared or partly set instance.
            DetailNotificationActivity.getDateView( task.activity ).setVisibility( android.view.View.GONE );
        }
    }
}
