/*
 * Checks that AlarmSettingsDialog returns the picked day and time. After a startup config is
 * stored and the activity is set up, the test sets the date and time pickers, taps save and reads
 * a Calendar from the result intent.
 */
package net.welnetix.core.v1.commons.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

import net.welnetix.EscolapiosSevilla.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import start.AppTestRunner;
import unnamed.StartupConfig;

@RunWith(AppTestRunner.class)
public class AlarmSettingsDialogTest {

	/** Job 8: the chosen day and time come back as one Calendar. */
	@Test
	public void returnsTheChosenDayAndTime() {
		// A startup config is stored before the activity is built.
		StartupConfig.save(StartupConfig.json("", ""));
		final AlarmSettingsDialog dialog = Robolectric.buildActivity(AlarmSettingsDialog.class).setup().get();
		((DatePicker) dialog.findViewById(R.id.dayAlarm)).updateDate(2025, 5, 20);
		((TimePicker) dialog.findViewById(R.id.timeAlarm)).setHour(18);
		((TimePicker) dialog.findViewById(R.id.timeAlarm)).setMinute(30);

		// Tapping save sets RESULT_OK and a result intent that carries the Calendar as a
		// serializable extra.
		dialog.findViewById(R.id.btnSave).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		final Calendar chosen = (Calendar) shadowOf(dialog).getResultIntent()
				.getSerializableExtra("com.welnetix.puublix.extra2.calendar_date");
		assertEquals(2025, chosen.get(Calendar.YEAR));
		// DatePicker months are zero-based, so the 5 passed to updateDate comes back as
		// Calendar.JUNE.
		assertEquals(Calendar.JUNE, chosen.get(Calendar.MONTH));
		assertEquals(20, chosen.get(Calendar.DAY_OF_MONTH));
		assertEquals(18, chosen.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, chosen.get(Calendar.MINUTE));
	}
}
