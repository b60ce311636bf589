/*
 * Runnable posted by FidelizacionLoadTask that fills the title and description views from the
 * activity's notification. When getDateCalendar holds a dash-separated year, month and day, it
 * parses them into the owner's date field and shows that date formatted with owner.dateFormat.
 * When the string is null or empty, or when parsing fails, the date view is hidden.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;
import java.util.StringTokenizer;

import net.welnetix.core.v1.m2.ui.DetailFidelizacionNotificationActivity;

final class FidelizacionHeaderRunnable implements Runnable {
	final FidelizacionLoadTask owner;
	
	FidelizacionHeaderRunnable(FidelizacionLoadTask owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		DetailFidelizacionNotificationActivity.getTitleView(owner.activity).setText(DetailFidelizacionNotificationActivity.getNotification(owner.activity).getTitle());
		DetailFidelizacionNotificationActivity.getDescriptionView(owner.activity).setText(
				DetailFidelizacionNotificationActivity.getNotification(owner.activity).getDescription());

		if (DetailFidelizacionNotificationActivity.getNotification(owner.activity).getDateCalendar() != null && !TextUtils.isEmpty(DetailFidelizacionNotificationActivity.getNotification(owner.activity).getDateCalendar())) {
			owner.date = Calendar.getInstance();
			try {
				// clear() drops the current time of day, so only the three parsed fields are set.
				owner.date.clear();
				StringTokenizer tokenizer = new StringTokenizer(DetailFidelizacionNotificationActivity.getNotification(owner.activity).getDateCalendar(), "-");
				final String year = tokenizer.nextToken();
				final String month = tokenizer.nextToken();
				final String day = tokenizer.nextToken();
				// Calendar months are zero-based, so a month token of 3 is stored as index 2.
				owner.date.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));

				DetailFidelizacionNotificationActivity.getDateView(owner.activity).setText(owner.dateFormat.format(owner.date.getTime()));
				DetailFidelizacionNotificationActivity.getDateView(owner.activity).setVisibility(View.VISIBLE);
			} catch (Exception e) {
				// A missing token throws NoSuchElementException and a non-number throws
				// NumberFormatException; either one hides the date, but owner.date stays set to
				// the partly filled Calendar.
				DetailFidelizacionNotificationActivity.getDateView(owner.activity).setVisibility(View.GONE);
			}
		} else {
			DetailFidelizacionNotificationActivity.getDateView(owner.activity).setVisibility(View.GONE);
		}
	}
}
