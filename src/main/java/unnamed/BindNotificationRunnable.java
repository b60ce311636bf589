/*
 * Fills the title, description and date views from the activity's current notification;
 * NotificationLoadTask2.doInBackground posts it to the UI handler. A parsable date is stored in
 * the task's shared calendar field and shown with the task's format; otherwise the date view is
 * hidden.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.StringTokenizer;

import net.welnetix.core.v1.m3.ui.DetailFidelizacionNotificationActivity;

final class BindNotificationRunnable implements Runnable {

	final NotificationLoadTask2 task;

	BindNotificationRunnable(final NotificationLoadTask2 task)
	{
		super();
		this.task = task;
	}

	@Override
	public final void run()
	{
		DetailFidelizacionNotificationActivity.getTitleView(task.activity).setText(DetailFidelizacionNotificationActivity.getNotification(task.activity).getTitle());
		DetailFidelizacionNotificationActivity.getDescriptionView(task.activity).setText(DetailFidelizacionNotificationActivity.getNotification(task.activity).getDescription());
		if(DetailFidelizacionNotificationActivity.getNotification(task.activity).getDateCalendar() != null && !TextUtils.isEmpty(DetailFidelizacionNotificationActivity.getNotification(task.activity).getDateCalendar()))
		{
			task.calendar = Calendar.getInstance();
			try
			{
				// Clearing first zeroes the time fields, so the calendar holds only the parsed
				// day.
				task.calendar.clear();
				// date comes as year-month-day
				StringTokenizer stringtokenizer = new StringTokenizer(DetailFidelizacionNotificationActivity.getNotification(task.activity).getDateCalendar(), "-");
				String s = stringtokenizer.nextToken();
				String s1 = stringtokenizer.nextToken();
				String s2 = stringtokenizer.nextToken();
				// The month token is 1-based while Calendar months are 0-based: a month token of 3
				// becomes Calendar month 2, which is March.
				task.calendar.set(Integer.parseInt(s), Integer.parseInt(s1) - 1, Integer.parseInt(s2));
				DetailFidelizacionNotificationActivity.getDateView(task.activity).setText(task.dateFormat.format(task.calendar.getTime()));
				// 0 is View.VISIBLE; the return skips the hiding below.
				DetailFidelizacionNotificationActivity.getDateView(task.activity).setVisibility(0);
				return;
			}
			catch(Exception exception)
			{
				// A missing token or a non-numeric part lands here, and the date view is set to
				// View.GONE (8).
				DetailFidelizacionNotificationActivity.getDateView(task.activity).setVisibility(8);
			}
		} else
		{
			DetailFidelizacionNotificationActivity.getDateView(task.activity).setVisibility(8);
		}
	}
}
