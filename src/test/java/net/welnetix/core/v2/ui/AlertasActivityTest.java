/*
 * Exercises AlertasActivity against the local alert tables and a test server. Every test starts
 * from the geo config and two stored alerts, one discovered and one not, each with its location
 * row. open then waits until the list has an adapter. The tests cover three cases: a sync that
 * stores new alerts as undiscovered while listing only discovered ones, the removal of alerts the
 * server dropped, and the offline case, where stored alerts are shown without any request.
 */
package net.welnetix.core.v2.ui;

import static net.welnetix.core.v2.geomarketing.GeoTestContent.alert;
import static net.welnetix.core.v2.geomarketing.GeoTestContent.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.geomarketing.GeoTestContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;
import start.AppTestRunner;
import unnamed.AlertImagesContract;
import unnamed.AlertLocationsContract;
import unnamed.AlertsContract;

@RunWith(AppTestRunner.class)
public class AlertasActivityTest {

	/**
	 * Set in setUp, so the helpers and the tests share one application.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		GeoTestContent.configure(app);
		// alert 5 was discovered (is_new 0) before; alert 6 is only stored
		store("5", "Near", 3, 0, "37.38", "-5.98");
		store("6", "Far", 4, 1, "40.0", "-3.0");
	}

	/**
	 * Writes one alert row and its matching location row, linked through id_alert; range and
	 * insert_date_db are the same for every stored alert.
	 */
	private void store(final String id, final String title, final int version, final int isNew, final String lat, final String lon) {
		ContentValues alert = new ContentValues();
		alert.put("_id", id);
		alert.put("title", title);
		alert.put("version", version);
		alert.put("range", "500");
		alert.put("is_new", isNew);
		alert.put("insert_date_db", "1");
		app.getContentResolver().insert(AlertsContract.CONTENT_URI, alert);
		ContentValues location = new ContentValues();
		location.put("id_alert", id);
		location.put("latitude", lat);
		location.put("longitude", lon);
		app.getContentResolver().insert(AlertLocationsContract.CONTENT_URI, location);
	}

	private AlertasActivity open() throws Exception {
		AlertasActivity screen = Robolectric.buildActivity(AlertasActivity.class).setup().get();
		// Waiting for a non-null adapter keeps the asserts from reading the list before loading
		// has filled it.
		AppTestRunner.runUntil(() -> ((ListView) screen.findViewById(R.id.alertasList)).getAdapter() != null);
		return screen;
	}

	@Test
	public void listsTheDiscoveredAlertsAndStoresNewOnesAsUndiscovered() throws Exception {
		// Alerts 5 and 6 are already stored locally, while 7 exists only on the server and must be
		// stored with is_new 1.
		ContentServer.put("alerts", "5", alert("5", "Near", "500", 3, "37.38", "-5.98", ""));
		ContentServer.put("alerts", "6", alert("6", "Far", "100", 4, "40.0", "-3.0", ""));
		ContentServer.put("alerts", "7", alert("7", "New", "100", 5, "41.0", "-2.0", ""));
		ContentValues image = new ContentValues();
		image.put("id_alert", "5");
		// The stored image address carries a _thumb suffix; the click below must pass it on
		// without that suffix.
		image.put("image_url", "http://cdn.example/img/pic_thumb.png");
		app.getContentResolver().insert(AlertImagesContract.CONTENT_URI, image);
		AlertasActivity screen = open();

		assertEquals(1, count(app, AlertsContract.CONTENT_URI, "_id = '7' and is_new = 1"));
		ListView list = (ListView) screen.findViewById(R.id.alertasList);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Only alert 5 has is_new 0, because 6 was stored with 1 and 7 arrives as new, so one row
		// is listed out of three stored alerts.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Near", ((TextView) row.findViewById(R.id.titleAlerta)).getText().toString());
		// Lets queued main-thread work finish so the row's image views exist before one is looked
		// up by tag; the tag pairs alert id 5 with image index 0.
		shadowOf(Looper.getMainLooper()).idle();
		row.findViewWithTag("image:5,0").performClick();
		assertEquals(Arrays.asList("http://cdn.example/img/pic.png"),
				shadowOf(screen).getNextStartedActivity().getStringArrayListExtra("com.welnetix.puublix2.extra.images_paths"));
		row.findViewById(R.id.textTakeMe).performClick();
		// The navigation intent's data is built from the stored latitude and longitude of alert 5.
		assertEquals("google.navigation:q=37.38,-5.98", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void alertsTheServerNoLongerHoldsAreRemoved() throws Exception {
		// With only alert 5 on the server, the first open keeps 5 and drops 6, leaving one alert
		// and one location row.
		ContentServer.put("alerts", "5", alert("5", "Near", "500", 3, "37.38", "-5.98", ""));
		open();
		assertEquals(1, count(app, AlertsContract.CONTENT_URI, null));
		assertEquals(1, count(app, AlertLocationsContract.CONTENT_URI, null));

		ContentServer.remove("alerts", "5");
		// The second open syncs again; with 5 gone no alert remains, and the empty-state text
		// replaces the list.
		AlertasActivity screen = open();
		assertEquals(0, count(app, AlertsContract.CONTENT_URI, null));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.txtAlerts).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.alertasList).getVisibility());
	}

	@Test
	public void offlineTheStoredDiscoveredAlertsAreShownWithoutAsking() throws Exception {
		// A null active network makes the device look offline to the activity.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AlertasActivity screen = open();

		assertEquals(1, ((ListView) screen.findViewById(R.id.alertasList)).getAdapter().getCount());
		// requests() records what the server received; none of it may target the all-alerts
		// endpoint.
		assertFalse(ContentServer.requests().stream().anyMatch(r -> r.contains("/api/positions/getallalerts")));
	}
}
