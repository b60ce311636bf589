/*
 * Tests the launcher screen against a fake server that holds a config built by MainScreen.config
 * and a parent record with idParent 7. The splash downloads both, stores the values in the default
 * shared preferences, starts ExpiredActivity because that config is expired, and finishes.
 */
package net.welnetix.core.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.welnetix.core.v1.commons.ui.ExpiredActivity;
import server.ContentServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() {
		ContentServer.reset();
	}

	/** J1: the launcher downloads config and parent id, saves them, and an expired config opens ExpiredActivity. */
	@Test
	public void launchWithAnExpiredConfigSavesItAndOpensTheExpiredScreen() throws Exception {
		ContentServer.put("config", "EscolapiosSevilla", MainScreen.config(1, MainScreen.TWO_CATEGORIES));
		ContentServer.put("parent", "EscolapiosSevilla", "{\"idParent\":\"7\"}");
		final Application app = RuntimeEnvironment.getApplication();

		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The next screen starts only after the downloads finish, so poll for it.
		AppTestRunner.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

		final Intent next = shadowOf(app).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(ExpiredActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// The values are stored as strings: need_register and exp_date come from the config, and
		// id_parent from the parent record.
		assertEquals("1", prefs.getString("need_register", ""));
		assertEquals("1704067200", prefs.getString("exp_date", ""));
		assertEquals("7", prefs.getString("id_parent", ""));
	}
}
