/*
 * Fills the detail screen's title, description and date from the activity's current notification.
 * NotificationDetailTask posts it to the activity's handler, so the views are changed on the UI
 * thread. The parsed date is stored in the task's calendar field and formatted with the task's
 * dateFormat.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;
import java.util.StringTokenizer;

import net.welnetix.core.v1.m3.ui.DetailNotificationActivity;

final class UpdateDetailsRunnable2 implements Runnable {
	final NotificationDetailTask detailTask;

	UpdateDetailsRunnable2(NotificationDetailTask detailTask) {
		this.detailTask = detailTask;
	}

	@Override
	public void run() {
		DetailNotificationActivity
				.getTitleView(detailTask.activity)
				.setText(
						DetailNotificationActivity.getNotification(
								detailTask.activity).getTitle());
		DetailNotificationActivity
				.getDescriptionView(detailTask.activity)
				.setText(
						DetailNotificationActivity.getNotification(
								detailTask.activity).getDescription());
		if ((DetailNotificationActivity.getNotification(detailTask.activity)
				.getDateCalendar() != null)
				&& !TextUtils.isEmpty(DetailNotificationActivity
						.getNotification(detailTask.activity).getDateCalendar())) {
			detailTask.calendar = Calendar.getInstance();
			try {
				// clear() unsets every field, so the resulting time has its hour, minute and
				// second at zero instead of the current time.
				detailTask.calendar.clear();

				// Tokens split on '-' give year, month and day; a month token of 03 becomes 2
				// because Calendar months count from zero. Any tokens after the third are ignored.
				StringTokenizer tokenizer = new StringTokenizer(
						DetailNotificationActivity.getNotification(
								detailTask.activity).getDateCalendar(), "-");
				String yearToken = tokenizer.nextToken();
				String monthToken = tokenizer.nextToken();
				String dayToken = tokenizer.nextToken();

				detailTask.calendar.set(Integer.parseInt(yearToken),
						Integer.parseInt(monthToken) - 1,
						Integer.parseInt(dayToken));

				DetailNotificationActivity.getDateView(detailTask.activity)
						.setText(detailTask.dateFormat.format(detailTask.calendar.getTime()));
				DetailNotificationActivity.getDateView(detailTask.activity).setVisibility(
						View.VISIBLE);
			} catch (Exception mEx) {
				DetailNotificationActivity.getDateView(detailTask.activity).setVisibility(
						View.GONE);
			}
		} else {
			DetailNotificationActivity.getDateView(detailTask.activity).setVisibility(
					View.GONE);
		}
	}
}
