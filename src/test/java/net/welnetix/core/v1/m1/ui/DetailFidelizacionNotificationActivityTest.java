/*
 * Runs the loyalty detail screen for each of the four layout versions, against a local content
 * server and a Twitter sign-in that is already granted. For each version it checks the screen
 * class chosen from the config, and that the first tweet is posted and earns the server's share
 * points through SharedDialog. It also checks that a second tweet is refused and that delete
 * removes the row. The content and delete assertions are the static helpers of
 * DetailNotificationActivityTest in this package.
 */
package net.welnetix.core.v1.m1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.SharedDialog;
import server.ContentServer;
import start.AppTestRunner;
import unnamed.ColorThemeUtils;
import unnamed.DetailTestContent;
import unnamed.TwitterOAuth;

@RunWith(AppTestRunner.class)
public class DetailFidelizacionNotificationActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// The device id and API key match the users and apikeys rows put on the server in the
		// loop, so shares are credited to dev1.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("id_device", "dev1").putString("X-API-KEY", "k1").commit();
		// A granted token lets the Twitter sign-in succeed without any user step; it is a static
		// field, so tearDown clears it.
		TwitterOAuth.grantedToken = "tw-token";
	}

	@After
	public void tearDown() {
		TwitterOAuth.grantedToken = null;
	}

	/**
	 * Job 23: a loyalty category opens the configured loyalty screen m1..m4; it shows the notification,
	 * a tweet earns the server's points once (SharedDialog), a second one is refused, and delete works.
	 */
	@Test
	public void theConfiguredLoyaltyScreenTweetsForPointsOnceAndDeletes() throws Exception {
		for (int n = 1; n <= 4; n++) {
			// Server rows, share points and recorded tweets are rebuilt for each version, so every
			// pass starts with no shares.
			ContentServer.reset();
			ContentServer.put("users", "dev1", "{\"idUserDevice\":\"dev1\",\"email\":\"ana@example.com\",\"currentPoints\":0}");
			ContentServer.put("apikeys", "k1", "{\"email\":\"ana@example.com\",\"idUserDevice\":\"dev1\"}");
			ContentServer.put("points", "share", "{\"points\":10}");
			TwitterOAuth.statuses.clear();
			// The "1" here, against "0" in the plain detail test, is what makes the category a
			// loyalty one for version n.
			DetailTestContent.config(n, "1");
			final Class<?> screen = ColorThemeUtils.getFidelizacionDetailActivityClass(app);
			assertEquals("net.welnetix.core.v1.m" + n + ".ui.DetailFidelizacionNotificationActivity", screen.getName());
			final Activity a = DetailTestContent.open(screen, DetailTestContent.store(DetailTestContent.TWO_IMAGES));
			DetailNotificationActivityTest.showsTheNotificationWithTwoImages(a, n);

			a.findViewById(R.id.btnTwitter).performClick();
			// The share earns the 10 points put on the server, handed to SharedDialog as the
			// Points string extra.
			final Intent points = DetailTestContent.nextStarted();
			assertEquals(SharedDialog.class.getName(), points.getComponent().getClassName());
			assertEquals("10", points.getStringExtra("Points"));
			// Exactly one status was posted: the title, the via text and the market link.
			assertEquals(Arrays.asList(DetailTestContent.TITLE + " via @escolapios " + DetailTestContent.MARKET), TwitterOAuth.statuses);
			// The share post names the device, version code 5 and TW_shared 1.
			final JSONObject posted = new JSONObject(ContentServer.received("sharenotification").get(0));
			assertEquals("dev1", posted.getString("idUserDevice"));
			assertEquals("5", posted.getString("idVersionCode"));
			assertEquals("1", posted.getString("TW_shared"));

			// The toast record is cleared, so the wait below only matches the refusal from the
			// second tap.
			ShadowToast.reset();
			a.findViewById(R.id.btnTwitter).performClick();
			final String refused = app.getString(R.string.no_se_puede_compartir_mas_de_una_vez_la_misma_red_social);
			AppTestRunner.runUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(refused, ShadowToast.getTextOfLatestToast());
			// The second tap still reaches the server (two posts in all), but no points popup is
			// started.
			assertEquals(2, ContentServer.received("sharenotification").size());
			assertNull(shadowOf(app).getNextStartedActivity());

			DetailNotificationActivityTest.deletes(a);
		}
	}
}
