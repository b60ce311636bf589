/*
 * Robolectric tests of the login screen against the in-memory content server. setUp resets the
 * server, saves a startup config and stores user u1. open starts the activity and waits until it
 * has stored an API key in the default shared preferences; every test needs that before acting.
 * The tests then fill the user-name and password fields or the forgotten-password dialog. They
 * check the toast, the requests the server received, the stored preferences, and whether the
 * activity finishes and starts MainActivity.
 */
package net.welnetix.core.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import net.welnetix.EscolapiosSevilla.R;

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
public class LoginActivityTest {

	private Application app;
	/**
	 * Default shared preferences, where the activity stores the key, the login flags and the
	 * device id that the tests assert on.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		ContentServer.reset();
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		StartupConfig.save(StartupConfig.json("", ""));
		// The stored user's idAdvertiser 123 is the value the forgotten-password request is later
		// checked to carry.
		ContentServer.put("users", "u1", "{\"email\":\"ana@correo.example\",\"password\":\"secreto\",\"name\":\"Ana\","
				+ "\"surname\":\"Ruiz\",\"idAdvertiser\":\"123\"}");
	}

	/** Opened from the main menu; waits for the API key LoginActivity asks for on start. */
	private LoginActivity open() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(app, LoginActivity.class).putExtra("Vengo", "Main")).setup().get();
		// The key arrives only after start, so the helper waits on the preference rather than
		// acting on a screen that is not ready.
		AppTestRunner.runUntil(() -> !prefs.getString("X-API-KEY", "").isEmpty());
		return login;
	}

	private static void logIn(final LoginActivity login, final String email, final String password) {
		((EditText) login.findViewById(R.id.editTextNombreUsuario)).setText(email);
		((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
		// The answer arrives asynchronously, so callers wait on a preference or a server record
		// after this click.
		login.findViewById(R.id.btnLogin).performClick();
	}

	/** Job 5: the right password logs the user in, stores the user's key and device, and opens the main screen. */
	@Test
	public void theRightPasswordLogsInAndOpensTheMainScreen() throws Exception {
		final LoginActivity login = open();

		logIn(login, "ana@correo.example", "secreto");
		// A true is_user_registered marks the login as complete, and the other preferences are
		// checked after it.
		AppTestRunner.runUntil(() -> prefs.getBoolean("is_user_registered", false));

		assertEquals("u1", prefs.getString("id_device", ""));
		assertEquals("ana@correo.example", prefs.getString("emailRegistro", ""));
		assertTrue(prefs.getBoolean("is_user_logged", false));
		// The key now in preferences must be one the server issued for device u1.
		assertEquals("u1", new JSONObject(ContentServer.get("apikeys", prefs.getString("X-API-KEY", ""))).getString("idUserDevice"));
		assertEquals("Bienvenido Ana", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 5: an empty field is refused before asking; a wrong password is refused by the server with its message. */
	@Test
	public void aMissingOrWrongPasswordIsRefused() throws Exception {
		final LoginActivity login = open();

		logIn(login, "ana@correo.example", "");
		assertEquals("Rellene todos los parámetros", ShadowToast.getTextOfLatestToast());
		// No loginDevice request means the empty password was rejected on the device itself.
		assertTrue(ContentServer.received("loginDevice").isEmpty());

		logIn(login, "ana@correo.example", "mala");
		// Waiting for the request and for the progress dialog to close makes the next toast the
		// server's answer, not the earlier one.
		AppTestRunner.runUntil(() -> !ContentServer.received("loginDevice").isEmpty() && !login.progressDialog.isShowing());

		assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
		// The default of true means this passes only if false was actually stored.
		assertFalse(prefs.getBoolean("is_user_logged", true));
		assertFalse(prefs.getBoolean("is_user_registered", false));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	private static void askForPassword(final LoginActivity login, final String email) {
		login.findViewById(R.id.textOlvidada).performClick();
		// Each call fetches the dialog that this click has just opened, so the helper can be used
		// repeatedly.
		final Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editEmail)).setText(email);
		dialog.findViewById(R.id.btnOK).performClick();
	}

	/** Job 5: a forgotten password is asked for a known e-mail; a malformed or unknown one is refused. */
	@Test
	public void aForgottenPasswordIsRequestedForTheUsersEmail() throws Exception {
		final LoginActivity login = open();

		askForPassword(login, "ana-sin-arroba");
		// The address without an @ is refused on the device and sends no request, which is why the
		// next wait expects a count of 1.
		assertEquals(app.getString(R.string.intro_set_correct_email), ShadowToast.getTextOfLatestToast());

		askForPassword(login, "otro@correo.example");
		// The unknown address does reach the server, making the count 1, and comes back with the
		// error toast.
		AppTestRunner.runUntil(() -> ContentServer.received("changepassword").size() == 1 && !login.progressDialog.isShowing());
		assertEquals(app.getString(R.string.error_retrieving), ShadowToast.getTextOfLatestToast());

		askForPassword(login, "ana@correo.example");
		AppTestRunner.runUntil(() -> ContentServer.received("changepassword").size() == 2 && !login.progressDialog.isShowing());
		assertEquals(app.getString(R.string.success_retrieving), ShadowToast.getTextOfLatestToast());
		// Index 1 is the second changepassword request, the one for the known address.
		final JSONObject posted = new JSONObject(ContentServer.received("changepassword").get(1));
		assertEquals("ana@correo.example", posted.getString("email"));
		assertEquals("123", posted.getString("idAdvertiser"));
	}
}
