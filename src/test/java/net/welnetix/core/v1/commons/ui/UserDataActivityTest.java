/*
 * Fills the user data form in two steps. With only a name, pressing save shows a toast and keeps
 * the form open; once the phone is added too, it closes with RESULT_OK and returns both values as
 * string extras.
 */
package net.welnetix.core.v1.commons.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import net.welnetix.EscolapiosSevilla.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.AppTestRunner;
import unnamed.StartupConfig;

@RunWith(AppTestRunner.class)
public class UserDataActivityTest {

	@Before
	public void setUp() {
		// An empty startup config is stored before any activity is built.
		StartupConfig.save(StartupConfig.json("", ""));
	}

	/** Job 8: name and phone are both required and are handed back to the caller. */
	@Test
	public void returnsTheUsersNameAndPhone() {
		final UserDataActivity form = Robolectric.buildActivity(UserDataActivity.class).setup().get();
		((EditText) form.findViewById(R.id.txtUserName)).setText("Ana Ruiz");

		// Only the name is filled in, so the press shows error_user_data_required and the form
		// does not finish.
		form.findViewById(R.id.btnSave).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_user_data_required),
				ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		((EditText) form.findViewById(R.id.txtUserPhoneNumber)).setText("600111222");
		// With the phone also set, the same press finishes the form.
		form.findViewById(R.id.btnSave).performClick();
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		final Intent result = shadowOf(form).getResultIntent();
		// Callers read the two values under these extra keys.
		assertEquals("Ana Ruiz", result.getStringExtra("com.welnetix.puublix2.extra.user_name"));
		assertEquals("600111222", result.getStringExtra("com.welnetix.puublix2.extra.user_phone"));
	}
}
