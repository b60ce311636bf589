/*
 * Fills the detail screen's title, description and date from the activity's notification when run;
 * LoadNotificationTask posts it first from doInBackground. A non-empty date string is read as
 * year-month-day into a new selected Calendar and shown through the activity's date format, while
 * a missing, empty or unparseable date hides the date view.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;
import java.util.StringTokenizer;

import net.welnetix.core.v1.m1.ui.DetailFidelizacionNotificationActivity;

final class UpdateDetailsPostRunnable implements Runnable {
	final LoadNotificationTask task;

	UpdateDetailsPostRunnable(final LoadNotificationTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		DetailFidelizacionNotificationActivity.getTitleView(task.activity).setText(DetailFidelizacionNotificationActivity.getNotification(task.activity).getTitle());
		DetailFidelizacionNotificationActivity.getDescriptionView(task.activity)
				.setText(DetailFidelizacionNotificationActivity.getNotification(task.activity).getDescription());

		if (DetailFidelizacionNotificationActivity.getNotification(task.activity).getDateCalendar() != null
				&& TextUtils.isEmpty(DetailFidelizacionNotificationActivity.getNotification(task.activity).getDateCalendar()) == false) {
			DetailFidelizacionNotificationActivity.setSelectedDate(task.activity, Calendar.getInstance());
			try {
				// clear() unsets every field, so the time of day comes out as midnight and only
				// the parsed date is set.
				DetailFidelizacionNotificationActivity.getSelectedDate(task.activity).clear();
				StringTokenizer st = new StringTokenizer(DetailFidelizacionNotificationActivity.getNotification(task.activity).getDateCalendar(), "-");
				// Fewer than three tokens makes nextToken throw and a non-number makes parseInt
				// throw; both land in the catch and hide the date view, and any tokens after the
				// third are ignored.
				String year = st.nextToken();
				String month = st.nextToken();
				String day = st.nextToken();

				// Calendar months start at 0, so a month token of 3 is stored as 2.
				DetailFidelizacionNotificationActivity.getSelectedDate(task.activity).set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
				DetailFidelizacionNotificationActivity.getDateView(task.activity).setText(
						DetailFidelizacionNotificationActivity.getDateFormat(task.activity).format(DetailFidelizacionNotificationActivity.getSelectedDate(task.activity).getTime()));
				DetailFidelizacionNotificationActivity.getDateView(task.activity).setVisibility(View.VISIBLE);
			} catch (Exception e) {
				DetailFidelizacionNotificationActivity.getDateView(task.activity).setVisibility(View.GONE);
			}

		} else {
			DetailFidelizacionNotificationActivity.getDateView(task.activity).setVisibility(View.GONE);
		}
	}

}
