/*
 * Fills the title, description and date views from the activity's current notification.
 * NotificationLoadTask3.doInBackground posts it to the activity's handler. It writes the parsed
 * date into the task's shared calendar field and formats it with the task's "dd MMM yyyy"
 * formatter.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import java.util.Calendar;
import java.util.StringTokenizer;

import net.welnetix.core.v1.m4.ui.DetailFidelizacionNotificationActivity;

final class SetDetailTextRunnable implements Runnable {

	final NotificationLoadTask3 task;
	
	SetDetailTextRunnable(NotificationLoadTask3 notificationLoadTask3) {
	 task = notificationLoadTask3;
	}

	@Override
	public final void run() {
		DetailFidelizacionNotificationActivity.getTitleView(task.activity).setText(DetailFidelizacionNotificationActivity.getNotification(task.activity).getTitle());
		DetailFidelizacionNotificationActivity.getDescriptionView(task.activity).setText(DetailFidelizacionNotificationActivity.getNotification(task.activity).getDescription());

		//¿tiene fecha?
		if ((DetailFidelizacionNotificationActivity.getNotification(task.activity).getDateCalendar() == null) || TextUtils.isEmpty(DetailFidelizacionNotificationActivity.getNotification(task.activity).getDateCalendar())) {
			DetailFidelizacionNotificationActivity.getDateView(task.activity).setVisibility(RelativeLayout.GONE);
		} else {
			task.calendar = Calendar.getInstance();
			boolean error = false;
			try {
				// Clearing first zeroes the time-of-day fields, which Calendar.getInstance would
				// otherwise fill from the current moment.
				task.calendar.clear();
				// Expects year-month-day separated by "-". Any tokens after the third are ignored.
				StringTokenizer st = new StringTokenizer(DetailFidelizacionNotificationActivity.getNotification(task.activity).getDateCalendar(), "-");
				String year = st.nextToken();
				String month = st.nextToken();
				String day = st.nextToken();
				// Calendar months count from 0, so a month token of 3 becomes index 2, March.
				task.calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
			} catch (Exception e) {
				// A string with fewer than three tokens or a non-numeric part lands here. The
				// calendar may then be only partly set, but the date view is hidden.
				error = true;
			}

			if (!error) {
				DetailFidelizacionNotificationActivity.getDateView(task.activity).setText(task.dateFormat.format(task.calendar.getTime()));
				DetailFidelizacionNotificationActivity.getDateView(task.activity).setVisibility(RelativeLayout.VISIBLE);					
			} else {
				DetailFidelizacionNotificationActivity.getDateView(task.activity).setVisibility(RelativeLayout.GONE);
			}
		}
	}
}
