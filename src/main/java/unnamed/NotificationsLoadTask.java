/*
 * Loads the days that hold events for the calendar activity's category. doInBackground queries the
 * notifications provider for non-empty dateCalendar values. onPostExecute runs on the main thread:
 * it clears the previous marks, parses and marks each day, then shows the list and re-enables
 * resume sync. The activity's dates map is the shared state: its keys from the last run are
 * unmarked, then it is refilled.
 */
package unnamed;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.welnetix.core.v2.ui.CalendarioActivity;
import net.welnetix.core.v2.ui.CalendarioEventosCustomFragment;

/**
 * Reads the dates (dateCalendar, yyyy-MM-dd) of the calendar category's notifications, marks
 * those days on the calendar in the app colour and lists the events below it.
 */
public final class NotificationsLoadTask extends AsyncTask<Object, Object, List<String>> {

	final CalendarioActivity activity;

	public NotificationsLoadTask(CalendarioActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final List<String> doInBackground(Object... unused) {
		List<String> days = new ArrayList<String>();
		try {
			// Rows come sorted by date then _id, so a day with several events appears once per
			// event in the list.
			Cursor c = activity.getContentResolver().query(NotificationsContract.CONTENT_URI,
					new String[] { "dateCalendar" },
					"id_category = ? and dateCalendar is not null and dateCalendar <> ?",
					new String[] { CalendarioActivity.getCategory(activity).params.get("idCategory").toString(), "" },
					"dateCalendar, _id asc");
			if (c != null) {
				while (c.moveToNext()) {
					days.add(c.getString(0));
				}
				c.close();
			}
		} catch (Exception e) {
			// Any failure of the query is logged and leaves days empty or partial, so the calendar
			// is only cleared. This includes a category without idCategory, where toString is
			// called on null.
			DebugLog.logException(e);
		}
		return days;
	}

	@Override
	protected final void onPostExecute(List<String> days) {
		Map dates = CalendarioActivity.getDates(activity);
		CalendarioEventosCustomFragment calendar = CalendarioActivity.getEventsFragment(activity);
		// Unmark every day of the previous run before the map is emptied; without this a deleted
		// event would keep its coloured day.
		calendar.clearBackgroundDrawableForDates(new ArrayList<Date>(dates.keySet()));
		calendar.clearTextColorForDates(new ArrayList<Date>(dates.keySet()));
		dates.clear();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		ColorDrawable mark = new ColorDrawable(Color.parseColor(ColorThemeUtils.getAppConfig(activity).primaryColor));
		for (String day : days) {
			try {
				Date date = format.parse(day);
				// Repeated day strings land on the same key, so two events on one day leave a
				// single entry. A day that fails to parse is skipped and logged.
				dates.put(date, day);
				calendar.setBackgroundDrawableForDate(mark, date);
				calendar.setTextColorForDate(android.R.color.white, date);
			} catch (ParseException e) {
				DebugLog.logException(e);
			}
		}
		calendar.refreshView();
		CalendarioActivity.showEventsList(activity);
		CalendarioActivity.enableResumeSync(activity);
	}
}
