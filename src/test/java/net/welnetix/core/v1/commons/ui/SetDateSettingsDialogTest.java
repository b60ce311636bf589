/*
 * Checks that the date dialog activity returns an OK result carrying the DatePicker's chosen date
 * as a serialized Calendar.
 */
package net.welnetix.core.v1.commons.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.DatePicker;

import java.util.Calendar;

import net.welnetix.EscolapiosSevilla.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import start.AppTestRunner;
import unnamed.StartupConfig;

@RunWith(AppTestRunner.class)
public class SetDateSettingsDialogTest {

	/** Job 8: the chosen date comes back as a Calendar. */
	@Test
	public void returnsTheChosenDate() {
		// An empty startup config is stored before the activity is built.
		StartupConfig.save(StartupConfig.json("", ""));
		final SetDateSettingsDialog dialog = Robolectric.buildActivity(SetDateSettingsDialog.class).setup().get();
		((DatePicker) dialog.findViewById(R.id.dayAlarm)).updateDate(2024, 11, 31);

		dialog.findViewById(R.id.btnSave).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		// The extra holds the Calendar itself, so it is cast back directly from
		// getSerializableExtra.
		final Calendar chosen = (Calendar) shadowOf(dialog).getResultIntent()
				.getSerializableExtra("com.welnetix.puublix.extra2.calendar_date");
		assertEquals(2024, chosen.get(Calendar.YEAR));
		// DatePicker month 11 is December, because months count from zero on both sides.
		assertEquals(Calendar.DECEMBER, chosen.get(Calendar.MONTH));
		assertEquals(31, chosen.get(Calendar.DAY_OF_MONTH));
	}
}
