/*
 * Drives the single-screen registration activity through Robolectric against a local content
 * server. Each test fills the form, picks a birth date through the date dialog's activity result
 * and presses send. It then checks what the server received, what was written to preferences, and
 * which screen or toast followed. setUp resets the server and saves a five-field config (text,
 * email, password, date, sex, all required) before the activity is built. send blocks until the
 * regdevice post is recorded and the progress dialog is gone, so the assertions after it see a
 * finished request.
 */
package net.welnetix.core.v1.commons.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.MainActivity;
import net.welnetix.core.v2.ui.SharedDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;
import start.AppTestRunner;
import unnamed.StartupConfig;

@RunWith(AppTestRunner.class)
public class RegisterSinglePushTest {

	private Application app;
	private SharedPreferences prefs;
	private RegisterSinglePush wizard;

	@Before
	public void setUp() {
		// Clears recorded posts and stored rows, so received("regdevice") starts empty and no user
		// left over from an earlier test can make an e-mail look taken.
		ContentServer.reset();
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// The config must be stored before the activity is built on the next line; the fields the
		// tests look up by name (Nombre, Email, Clave) are the ones listed here.
		StartupConfig.save(StartupConfig.json("",
				"{\"name\":\"Nombre\",\"type\":\"text\",\"post\":\"name\",\"required\":true},"
						+ "{\"name\":\"Email\",\"type\":\"email\",\"post\":\"email\",\"required\":true},"
						+ "{\"name\":\"Clave\",\"type\":\"password\",\"post\":\"password\",\"required\":true},"
						+ "{\"name\":\"Nacimiento\",\"type\":\"date\",\"post\":\"birth\",\"required\":true},"
						+ "{\"name\":\"Sexo\",\"type\":\"sex\",\"post\":\"sex\",\"required\":true}"));
		// setup() runs create, start and resume, so the form is on screen before any test touches
		// it.
		wizard = Robolectric.buildActivity(RegisterSinglePush.class).setup().get();
	}

	/** The form field whose hint (or text) is the given one. */
	private TextView field(final String label) {
		// The search starts at layoutFields, so views outside the form with the same text are
		// never matched.
		return find(wizard.findViewById(R.id.layoutFields), label);
	}

	/**
	 * Depth-first search where a view matches if its hint or its text equals the label.
	 * String.valueOf turns a null hint into "null", so a view without a hint can still match on
	 * its text. The first match in child order wins; null comes back when nothing matches, and the
	 * caller then fails on the setText or performClick.
	 */
	private static TextView find(final View v, final String label) {
		if (v instanceof TextView && (label.equals(String.valueOf(((TextView) v).getHint()))
				|| label.equals(((TextView) v).getText().toString()))) {
			return (TextView) v;
		}
		// The loop condition also guards the cast: for a view that is not a ViewGroup it is false
		// at once and no children are visited.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			final TextView found = find(((ViewGroup) v).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The confirmation field is found through the confirm_password string, not a config name; an
	 * empty email or a differing confirmation builds the invalid cases.
	 */
	private void fill(final String email, final String password, final String confirmation) {
		field("Nombre").setText("Luis");
		field("Email").setText(email);
		field("Clave").setText(password);
		field(app.getString(R.string.confirm_password)).setText(confirmation);
	}

	/** The date button opens the birth date dialog; its result is given back to the wizard. */
	private void chooseBirthDate(final int year, final int month, final int day) {
		// The date field is found by the text it shows, "NACIMIENTO", rather than by the
		// configured name "Nacimiento".
		field("NACIMIENTO").performClick();
		// The click starts the dialog for a result; the intent is kept so the result can later be
		// delivered against the same request.
		final Intent opened = shadowOf(wizard).getNextStartedActivityForResult().intent;
		// Robolectric only records started activities, so the dialog is built here from the
		// recorded intent.
		final SetBirthSettingsDialog dialog = Robolectric.buildActivity(SetBirthSettingsDialog.class, opened).setup().get();
		((DatePicker) dialog.findViewById(R.id.dayAlarm)).updateDate(year, month, day);
		dialog.findViewById(R.id.btnSave).performClick();
		assertTrue(dialog.isFinishing());
		// Delivers the dialog's result code and intent to the wizard's onActivityResult, which is
		// how the birth date reaches the form.
		shadowOf(wizard).receiveResult(opened, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	private void send() throws Exception {
		wizard.findViewById(R.id.btnEnviar).performClick();
		// Waits for two things: the regdevice post has arrived and the progress dialog has closed.
		AppTestRunner.runUntil(() -> !ContentServer.received("regdevice").isEmpty() && !wizard.progressDialog.isShowing());
	}

	/** Job 6: a filled form is posted with every field, the user is registered and the main screen follows. */
	@Test
	public void aFilledFormRegistersTheUser() throws Exception {
		fill("luis@correo.example", "clave1", "clave1");
		// DatePicker months are zero-based, so month 2 is March and the posted birth date is
		// 2010/03/04.
		chooseBirthDate(2010, 2, 4);
		send();

		final JSONObject posted = new JSONObject(ContentServer.received("regdevice").get(0));
		// None of the form fields set in this test supply idAdvertiser; the expected value comes
		// from the app itself.
		assertEquals("123", posted.getString("idAdvertiser"));
		assertEquals("Luis", posted.getString("name"));
		assertEquals("luis@correo.example", posted.getString("email"));
		assertEquals("clave1", posted.getString("password"));
		assertEquals("2010/03/04", posted.getString("birth"));
		// No sex is chosen in this test, so the posted value is the hombre string that the form
		// starts with.
		assertEquals(app.getString(R.string.hombre), posted.getString("sex"));
		// After success the registered flag, the device id and emailRegistro are stored locally;
		// the id is then used to read back the user row the server created.
		assertTrue(prefs.getBoolean("is_user_registered", false));
		final String id = prefs.getString("id_device", "");
		assertEquals("luis@correo.example", new JSONObject(ContentServer.get("users", id)).getString("email"));
		assertEquals("luis@correo.example", prefs.getString("emailRegistro", ""));

		// The latest dialog is the success message; pressing its OK button is what starts
		// MainActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 6: a missing required field, differing passwords or no birth date keep the form from being sent. */
	@Test
	public void anIncompleteFormIsNotSent() {
		// The birth date is set first, so the empty e-mail is the only gap and triggers the
		// parametros2 toast.
		chooseBirthDate(2010, 2, 4);
		fill("", "clave1", "clave1");
		wizard.findViewById(R.id.btnEnviar).performClick();
		assertEquals(app.getString(R.string.parametros2), ShadowToast.getTextOfLatestToast());
		// Passwords differ here; only the absence of a progress dialog is checked, which shows
		// nothing was sent.
		fill("luis@correo.example", "clave1", "clave2");
		wizard.findViewById(R.id.btnEnviar).performClick();
		assertNull(wizard.progressDialog);

		// A fresh activity has no birth date, so even complete text fields get the parametros2
		// toast and no progress dialog.
		wizard = Robolectric.buildActivity(RegisterSinglePush.class).setup().get();
		fill("luis@correo.example", "clave1", "clave1");
		wizard.findViewById(R.id.btnEnviar).performClick();
		assertEquals(app.getString(R.string.parametros2), ShadowToast.getTextOfLatestToast());
		assertNull(wizard.progressDialog);
	}

	/** Job 6: an e-mail the server already holds is refused with its message. */
	@Test
	public void aTakenEmailIsRefused() throws Exception {
		// A stored user with the same e-mail makes the server refuse; the toast shows user_exist
		// and the registered flag stays false.
		ContentServer.put("users", "u1", "{\"email\":\"luis@correo.example\",\"password\":\"x\"}");
		fill("luis@correo.example", "clave1", "clave1");
		chooseBirthDate(2010, 2, 4);
		send();

		assertEquals(app.getString(R.string.user_exist), ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("is_user_registered", false));
	}

	/** Job 6: when registering earns points, the points popup shows them and the registration completes after it. */
	@Test
	public void earnedPointsAreShownBeforeTheRegistrationCompletes() throws Exception {
		// A points row for register makes the server award 5 points, and the wizard starts
		// SharedDialog for a result before it finishes registering.
		ContentServer.put("points", "register", "{\"points\":5}");
		fill("luis@correo.example", "clave1", "clave1");
		chooseBirthDate(2010, 2, 4);
		send();

		final Intent popup = shadowOf(wizard).getNextStartedActivityForResult().intent;
		assertEquals(SharedDialog.class.getName(), popup.getComponent().getClassName());
		final SharedDialog shared = Robolectric.buildActivity(SharedDialog.class, popup).setup().get();
		// The popup builds its text from the points value, 5 here.
		assertEquals("¡Has ganado 5 puntos!", ((TextView) shared.findViewById(R.id.textPoints)).getText().toString());
		// The popup closes by itself; the registered flag is still false until its result is
		// delivered.
		AppTestRunner.runUntil(shared::isFinishing);
		assertFalse(prefs.getBoolean("is_user_registered", false));

		// Delivering the popup's result back to the wizard completes the registration and sets the
		// flag.
		shadowOf(wizard).receiveResult(popup, shadowOf(shared).getResultCode(), null);
		assertTrue(prefs.getBoolean("is_user_registered", false));
	}
}
