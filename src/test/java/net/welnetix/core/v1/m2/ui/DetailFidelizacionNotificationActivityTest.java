/*
 * Checks the version 2 loyalty screen's Facebook share. The Facebook session is pre-granted, and
 * the server holds rows for the user, the API key and the share points. One tap must post the
 * notification to the feed, report the share to the server, store the token and open the points
 * popup.
 */
package net.welnetix.core.v1.m2.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.SharedDialog;
import server.ContentServer;
import start.AppTestRunner;
import unnamed.DetailTestContent;
import unnamed.FacebookSession;

@RunWith(AppTestRunner.class)
public class DetailFidelizacionNotificationActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ContentServer.reset();
		// These rows match the id_device and X-API-KEY preferences set below, so the share is
		// credited to dev1.
		ContentServer.put("users", "dev1", "{\"idUserDevice\":\"dev1\",\"email\":\"ana@example.com\",\"currentPoints\":0}");
		ContentServer.put("apikeys", "k1", "{\"email\":\"ana@example.com\",\"idUserDevice\":\"dev1\"}");
		ContentServer.put("points", "share", "{\"points\":10}");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("id_device", "dev1").putString("X-API-KEY", "k1").commit();
		// A granted token lets sign-in succeed. posts is cleared so index 0 below is this test's
		// post, and tearDown resets the token because it is static.
		FacebookSession.grantedToken = "fb-token";
		FacebookSession.posts.clear();
	}

	@After
	public void tearDown() {
		FacebookSession.grantedToken = null;
	}

	/** Job 23, Facebook: signing in and posting the notification to the feed earns the share points. */
	@Test
	public void aFacebookPostEarnsThePoints() throws Exception {
		// Version 2 with "1" gives the loyalty variant of the screen.
		DetailTestContent.config(2, "1");
		DetailTestContent.open(DetailFidelizacionNotificationActivity.class, DetailTestContent.store(DetailTestContent.TWO_IMAGES))
				.findViewById(R.id.btnFacebook).performClick();

		final Intent points = DetailTestContent.nextStarted();
		assertEquals(SharedDialog.class.getName(), points.getComponent().getClassName());
		assertEquals("10", points.getStringExtra("Points"));
		// The feed post uses the notification title as name and the market link as link.
		final Bundle post = FacebookSession.posts.get(0);
		assertEquals(DetailTestContent.TITLE, post.getString("name"));
		assertEquals(DetailTestContent.MARKET, post.getString("link"));
		final JSONObject posted = new JSONObject(ContentServer.received("sharenotification").get(0));
		assertEquals("5", posted.getString("idVersionCode"));
		assertEquals("1", posted.getString("FB_shared"));
		// The token from sign-in is saved in preferences under access_token.
		assertEquals("fb-token", PreferenceManager.getDefaultSharedPreferences(app).getString("access_token", null));
	}
}
