/*
 * Turns a millisecond timestamp into a short elapsed-time label relative to now, using the largest
 * fitting unit of minutes, hours or days, or a string resource when under one minute or at 30 days
 * and beyond.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import net.welnetix.EscolapiosSevilla.R;

/**
 * Formatea a unidades de tiempo legibles por personas
 */
@SuppressLint("SimpleDateFormat") 
public final class TimeAgoFormatter {

	public static String formatTimeAgo(final long time,Context ctx) {
		Calendar calendarEnd = Calendar.getInstance();
		Calendar calendarStart = Calendar.getInstance();

		calendarEnd.setTime(new Date());
		calendarStart.setTime(new Date(time));

		// Worked example: a diff of 5,400,000 ms gives minutes 90, hours 1 and days 0, so the
		// hours branch returns "1 h"; integer division truncates each unit.
		long diff = calendarEnd.getTimeInMillis() - calendarStart.getTimeInMillis();

		long minutes, hours, days;

		minutes = diff / (60 * 1000);
		hours = diff / (60 * 60 * 1000);
		days = diff / (24 * 60 * 60 * 1000);
		String result = "";

		if (minutes < 60) {
			// A timestamp in the future makes diff negative, so it also lands in this branch.
			if (minutes <= 0) {
				result = ctx.getResources().getString(R.string.hace_un_momento);
			} else {
				if (minutes == 1)
					result = minutes + " m";
				else
					result = minutes + " m";
			}

		} else if (hours < 24) {
			if (hours == 1)
				result = hours + " h";
			else
				result = hours + " h";
		} else if (days < 30){
			if (days == 1)
				result = days + " d";
			else
				result = days + " d";
		}else{
			result = ctx.getResources().getString(R.string.month_ago);
		}

		return result;
	}

}
