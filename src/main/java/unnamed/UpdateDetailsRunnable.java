/*
 * Sets the detail screen's title, description and date from the activity's notification when run;
 * it does the same work as UpdateDetailsPostRunnable but holds the activity directly. A non-empty
 * date string is split on hyphens into year, month and day, stored as a new selected Calendar and
 * shown through the activity's date format; otherwise the date view is hidden.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;
import java.util.StringTokenizer;

import net.welnetix.core.v1.m1.ui.DetailFidelizacionNotificationActivity;

public final class UpdateDetailsRunnable implements Runnable {
	final DetailFidelizacionNotificationActivity activity;

	public UpdateDetailsRunnable(final DetailFidelizacionNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		DetailFidelizacionNotificationActivity.getTitleView(activity).setText(DetailFidelizacionNotificationActivity.getNotification(activity).getTitle());
		DetailFidelizacionNotificationActivity.getDescriptionView(activity).setText(DetailFidelizacionNotificationActivity.getNotification(activity).getDescription());

		if (DetailFidelizacionNotificationActivity.getNotification(activity).getDateCalendar() != null
				&& TextUtils.isEmpty(DetailFidelizacionNotificationActivity.getNotification(activity).getDateCalendar()) == false) {
			DetailFidelizacionNotificationActivity.setSelectedDate(activity, Calendar.getInstance());
			try {
				// Clearing first leaves every time field unset, so only the parsed date counts.
				DetailFidelizacionNotificationActivity.getSelectedDate(activity).clear();
				StringTokenizer st = new StringTokenizer(DetailFidelizacionNotificationActivity.getNotification(activity).getDateCalendar(), "-");
				// A missing token or a non-numeric one throws, and the catch then hides the date
				// view; tokens past the third are not read.
				String year = st.nextToken();
				String month = st.nextToken();
				String day = st.nextToken();

				// The month token is reduced by one because Calendar counts months from 0, so 12
				// becomes 11.
				DetailFidelizacionNotificationActivity.getSelectedDate(activity).set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
				DetailFidelizacionNotificationActivity.getDateView(activity).setText(
						DetailFidelizacionNotificationActivity.getDateFormat(activity).format(DetailFidelizacionNotificationActivity.getSelectedDate(activity).getTime()));
				DetailFidelizacionNotificationActivity.getDateView(activity).setVisibility(View.VISIBLE);
			} catch (Exception e) {
				DetailFidelizacionNotificationActivity.getDateView(activity).setVisibility(View.GONE);
			}

		} else {
			// With no date string the selected date is not touched and keeps its earlier value.
			DetailFidelizacionNotificationActivity.getDateView(activity).setVisibility(View.GONE);
		}
	}

}
