package unnamed;

import android.view.View;

import com.roomorama.caldroid.CaldroidListener;

import java.util.Date;

import net.welnetix.core.v2.ui.CalendarioActivity;

/**
 * A tapped day with events lists that day's events; a day without events lists them all.
 */
public final class CalendarDateListener extends CaldroidListener {

	final CalendarioActivity activity;

	public CalendarDateListener(CalendarioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectDate(Date date, View view) {
		CalendarioActivity.setSelectedDate(activity, (String) CalendarioActivity.getDates(activity).get(date));
		CalendarioActivity.showEventsList(activity);
	}
}
