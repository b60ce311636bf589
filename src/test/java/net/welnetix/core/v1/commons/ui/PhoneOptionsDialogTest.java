/*
 * Tests PhoneOptionsDialog. Tapping the first phone view dials the number given in the "telefono"
 * extra, or the config's phone when that extra is missing, and the dialog finishes. A startup
 * config is stored before each test.
 */
package net.welnetix.core.v1.commons.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.welnetix.EscolapiosSevilla.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import start.AppTestRunner;
import unnamed.StartupConfig;

@RunWith(AppTestRunner.class)
public class PhoneOptionsDialogTest {

	@Before
	public void setUp() {
		StartupConfig.save(StartupConfig.json("", ""));
	}

	/**
	 * Builds the dialog from the intent, taps the first phone view, requires the dialog to be
	 * finishing and returns the intent it started.
	 */
	private static Intent tapPhone(final Intent start) {
		final PhoneOptionsDialog dialog = Robolectric.buildActivity(PhoneOptionsDialog.class, start).setup().get();
		dialog.findViewById(R.id.txtPhone1).performClick();
		assertTrue(dialog.isFinishing());
		return shadowOf(dialog).getNextStartedActivity();
	}

	/** Job 8: tapping the phone dials the given number, or the config's phone when none is given. */
	@Test
	public void dialsTheGivenNumberOrTheConfigsPhone() {
		final Intent start = new Intent(RuntimeEnvironment.getApplication(), PhoneOptionsDialog.class);

		// The extra is put on a copy, so start itself stays without it for the second case.
		final Intent given = tapPhone(new Intent(start).putExtra("telefono", "600111222"));
		assertEquals(Intent.ACTION_DIAL, given.getAction());
		assertEquals("tel:600111222", given.getDataString());

		// Without the extra, the dialled number comes from the stored config: 954000000.
		assertEquals("tel:954000000", tapPhone(start).getDataString());
	}
}
