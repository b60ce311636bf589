/*
 * Checks that the hub, opened with no stored API key, asks the content server for one and keeps
 * it. The server is reset before the test and seeded with a single key record. The test then waits
 * on the default preferences until the key shows up, and checks the request the server received.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.welnetix.core.v2.ui.MainActivity;
import net.welnetix.core.v2.ui.MainScreen;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ApiKeyLoginTaskTest {

	@Before
	public void setUp() {
		ContentServer.reset();
	}

	/** Job 9: the hub without an API key gets the one the server holds for the config's e-mail and keeps it. */
	@Test
	public void theHubStoresTheKeyForTheConfigsEmail() throws Exception {
		ContentServer.put("apikeys", "k-escolapios", "{\"email\":\"info@company.example\"}");
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

		final MainActivity main = MainScreen.open(MainScreen.config(2, MainScreen.TWO_CATEGORIES));
		// The wait ends once X-API-KEY is non-empty, or after runUntil's 300 rounds, so a missing
		// key fails the asserts below instead of hanging.
		AppTestRunner.runUntil(() -> !prefs.getString("X-API-KEY", "").isEmpty());

		assertEquals("k-escolapios", prefs.getString("X-API-KEY", ""));
		assertEquals("k-escolapios", MainActivity.getApiKey(main));
		assertEquals("info@company.example", new JSONObject(ContentServer.received("getapikey").get(0)).getString("email"));
	}
}
