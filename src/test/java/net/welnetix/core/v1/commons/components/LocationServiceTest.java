/*
 * Robolectric tests for LocationService, which stores alerts fetched from the test content server
 * in the alerts provider, posts a notification when a location fix matches an alert, and is
 * restarted by a half-hour repeating alarm. setUp configures the geo test content and serves two
 * alerts. start() launches the service and waits until both alerts are stored. Each test then
 * drives the service's location listener or fires the alarm, sharing the application and
 * notification manager fields set in setUp.
 */
package net.welnetix.core.v1.commons.components;

import static net.welnetix.core.v2.geomarketing.GeoTestContent.alert;
import static net.welnetix.core.v2.geomarketing.GeoTestContent.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;

import net.welnetix.core.v2.geomarketing.GeoTestContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import server.ContentServer;
import start.AppTestRunner;
import unnamed.AlertImagesContract;
import unnamed.AlertLocationsContract;
import unnamed.AlertsContract;

@RunWith(AppTestRunner.class)
public class LocationServiceTest {

	private Application app;
	private NotificationManager notifications;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		GeoTestContent.configure(app);
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Alert 5 sits at 37.38,-5.98 and carries one image, whose JSON url escapes its slashes as
		// "\/". Alert 6 sits far away at 40.0,-3.0 and has no image.
		ContentServer.put("alerts", "5", alert("5", "Near", "500", 3, "37.38", "-5.98",
				"{\"id\":\"1\",\"url\":\"\\/img\\/v1.2\\/pic.png\"}"));
		ContentServer.put("alerts", "6", alert("6", "Far", "100", 4, "40.0", "-3.0", ""));
	}

	/**
	 * Builds a GPS-provider fix at the given coordinates, which the tests hand straight to the
	 * service's listener rather than routing it through LocationManager.
	 */
	private static Location fix(final double lat, final double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		return l;
	}

	/**
	 * Creates the service and starts it with start id 1, then blocks until the provider holds both
	 * served alerts, so no test sees a half-finished fetch.
	 */
	private ServiceController<LocationService> start() throws Exception {
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		AppTestRunner.runUntil(() -> count(app, AlertsContract.CONTENT_URI, null) == 2);
		return service;
	}

	@Test
	public void storesTheAlertsAndNotifiesOnceInsideAnAlertsRange() throws Exception {
		LocationService service = start().get();
		// Both freshly stored alerts are flagged new before any fix arrives.
		assertEquals(2, count(app, AlertsContract.CONTENT_URI, "is_new = 1"));
		Cursor image = app.getContentResolver().query(AlertImagesContract.CONTENT_URI, new String[] { "image_url" },
				"id_alert = '5'", null, null);
		image.moveToFirst();
		// The stored url is the JSON's relative path, with its slashes unescaped, placed on the
		// cdn host with "_thumb" before the extension: "/img/v1.2/pic.png" becomes
		// ".../img/v1.2/pic_thumb.png".
		assertEquals("http://cdn.example/img/v1.2/pic_thumb.png", image.getString(0));
		image.close();

		// A fix at 37.381,-5.981 lies next to alert 5 and far from alert 6. So exactly one
		// notification is posted, with id 5, and alert 5 stops being new.
		service.locationListener.onLocationChanged(fix(37.381, -5.981));
		assertEquals(1, shadowOf(notifications).size());
		assertNotNull(shadowOf(notifications).getNotification(5));
		assertEquals(1, count(app, AlertsContract.CONTENT_URI, "is_new = 0 and _id = '5'"));

		// After clearing, a repeat fix at the same point and a fix far from both alerts post
		// nothing. This shows an alert already notified is not notified again.
		notifications.cancelAll();
		service.locationListener.onLocationChanged(fix(37.381, -5.981));
		service.locationListener.onLocationChanged(fix(10, 10));
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void theHalfHourRestartFetchesOnlyNewerAlertsUpdatesThemAndKeepsOneListener() throws Exception {
		ServiceController<LocationService> service = start();
		// Changes alert 6 on the server before the restart: version 7, a new title and new
		// coordinates, so the refetch has a newer version to apply.
		ContentServer.put("alerts", "6", alert("6", "Far moved", "100", 7, "41.0", "-2.0", ""));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Starting the service leaves exactly one repeating alarm at the half-hour interval, and
		// firing it must request LocationService again.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarms.peekNextScheduledAlarm().getIntervalMs());
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The shadow only records the start request, so the test delivers the second start command
		// itself, with start id 2. It then waits until the moved location is stored.
		service.startCommand(0, 2);
		AppTestRunner.runUntil(() -> count(app, AlertLocationsContract.CONTENT_URI, "latitude = '41.0'") == 1);

		// The versioncode 4 at the end of the URL matches alert 6's version as stored before the
		// restart.
		assertEquals("GET http://cdn.example/api/positions/getallalerts/format/json/idadvertiser/123/versioncode/4",
				ContentServer.requests().get(ContentServer.requests().size() - 1));
		// Alert 6 still has a single location row and its row now carries the new title and
		// version, so the update replaced the data rather than adding to it.
		assertEquals(1, count(app, AlertLocationsContract.CONTENT_URI, "id_alert = '6'"));
		assertEquals(1, count(app, AlertsContract.CONTENT_URI, "title = 'Far moved' and version = 7"));
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Two starts leave only one registered location listener.
		assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
	}
}
