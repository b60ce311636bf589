/*
 * Checks unregistering from the hub. setUp seeds the server with API key k1, linked to device u1,
 * and with that user's record. unregister stores a registered, logged-in state for a given device
 * id, opens the hub, chooses the unregister entry, accepts the dialog and waits for a toast. With
 * the known device, the server record and the local registration must both be gone. With an
 * unknown device, a refusal toast must appear and nothing may change.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.MainActivity;
import net.welnetix.core.v2.ui.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class OptOutTaskTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		ContentServer.reset();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The key record ties k1 to device u1; the user record is what a successful delete must
		// remove.
		ContentServer.put("apikeys", "k1", "{\"email\":\"ana@correo.example\",\"idUserDevice\":\"u1\"}");
		ContentServer.put("users", "u1", "{\"email\":\"ana@correo.example\",\"password\":\"secreto\",\"name\":\"Ana\"}");
	}

	/** The hub of a registered, logged-in user; its unregister entry asks, and Accept is pressed. */
	private MainActivity unregister(final String deviceId) throws Exception {
		// commit writes at once, so the hub reads these values as it starts.
		prefs.edit().putString("X-API-KEY", "k1").putString("id_device", deviceId).putBoolean("is_user_registered", true)
				.putBoolean("is_user_logged", true).putString("emailRegistro", "ana@correo.example").commit();
		final MainActivity main = MainScreen.open(MainScreen.config(2, MainScreen.TWO_CATEGORIES).replace(
				"\"registrationField\":[]", "\"registrationField\":[{\"name\":\"Nombre\",\"type\":\"text\",\"post\":\"name\",\"required\":true}]"));
		MainScreen.click(main, main.getString(R.string.menu_unregister));
		final AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A toast ends the task either way: gracias_optout on success, the server's message on
		// refusal.
		AppTestRunner.runUntil(() -> ShadowToast.getLatestToast() != null);
		return main;
	}

	/** Job 9: unregistering removes the user on the server and forgets the user on the device. */
	@Test
	public void unregisteringRemovesTheUserEverywhere() throws Exception {
		final MainActivity main = unregister("u1");

		assertNull(ContentServer.get("users", "u1"));
		// The delete request sent the device id under "id".
		assertEquals("u1", new org.json.JSONObject(ContentServer.received("deleteUser").get(0)).getString("id"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gracias_optout), ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("is_user_registered", true));
		assertFalse(prefs.getBoolean("is_user_logged", true));
		// A default of null that comes back as "" shows the values are overwritten with empty
		// strings, not removed.
		assertEquals("", prefs.getString("id_device", null));
		assertEquals("", prefs.getString("emailRegistro", null));
		assertTrue(MainScreen.shown(main).contains(main.getString(R.string.menu_register)));
	}

	/** A device the server does not know is refused with the server's message and stays registered. */
	@Test
	public void anUnknownDeviceIsRefusedWithTheServersMessage() throws Exception {
		unregister("u9");

		assertEquals("Usuario no encontrado", ShadowToast.getTextOfLatestToast());
		assertNotNull(ContentServer.get("users", "u1"));
		// The refused device keeps its id and its registration.
		assertEquals("u9", prefs.getString("id_device", null));
	}
}
