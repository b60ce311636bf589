/*
 * Follows a geo alert from sync to its detail screen. LocationService, started as a service, is
 * expected to store the server's alert, and a location near the alert raises a status-bar
 * notification keyed by the alert id. The notification's saved content intent then opens
 * DetailAlertActivity. The test checks the detail text, the cancelled notification, and the
 * gallery's image and video taps. It also checks the route button with and without a stored
 * location, and that the screen finishes when the alert is no longer stored.
 */
package net.welnetix.core.v2.ui;

import static net.welnetix.core.v2.geomarketing.GeoTestContent.alert;
import static net.welnetix.core.v2.geomarketing.GeoTestContent.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.components.LocationService;
import net.welnetix.core.v2.geomarketing.GeoTestContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;
import start.AppTestRunner;
import unnamed.AlertLocationsContract;
import unnamed.AlertVideosContract;
import unnamed.AlertsContract;

@RunWith(AppTestRunner.class)
public class DetailAlertActivityTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		GeoTestContent.configure(app);
	}

	@Test
	public void theAlertsNotificationOpensItsDetailAndIsCancelled() throws Exception {
		ContentServer.put("alerts", "5", alert("5", "Near", "500", 3, "37.38", "-5.98",
				"{\"id\":\"1\",\"url\":\"img/pic.png\"}"));
		// The wait below depends on the started service storing alert 5 from the server.
		LocationService service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get();
		AppTestRunner.runUntil(() -> count(app, AlertsContract.CONTENT_URI, null) == 1);
		// Inserted by hand after the sync, so the gallery has a video next to the image.
		ContentValues video = new ContentValues();
		video.put("id_alert", "5");
		video.put("url_video", "http://media.example/v.mp4");
		app.getContentResolver().insert(AlertVideosContract.contentUri, video);
		// About 0.001 degrees from the alert's 37.38, -5.98 on each axis, close enough for alert 5
		// to fire.
		Location here = new Location("gps");
		here.setLatitude(37.381);
		here.setLongitude(-5.981);
		service.locationListener.onLocationChanged(here);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 5 matches the alert id; the saved intent is what tapping that
		// notification would start.
		Intent fromStatusBar = shadowOf(shadowOf(notifications).getNotification(5).contentIntent).getSavedIntent();

		DetailAlertActivity detail = Robolectric.buildActivity(DetailAlertActivity.class, fromStatusBar).setup().get();
		AppTestRunner.runUntil(() -> ((TextView) detail.findViewById(R.id.txtTitle)).getText().length() > 0);

		assertEquals("Near", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("d5", ((TextView) detail.findViewById(R.id.txtDescription)).getText().toString());
		// Opening the detail cancels the notification that led to it.
		assertNull(shadowOf(notifications).getNotification(5));
		LinearLayout gallery = (LinearLayout) detail.findViewById(R.id.galleryContainer);
		gallery.findViewWithTag("image:0").performClick();
		Intent images = shadowOf(detail).getNextStartedActivity();
		// The alert's relative image path is expanded to a full address before it is passed to the
		// image viewer.
		assertEquals(Arrays.asList("http://cdn.example/img/pic.png"),
				images.getStringArrayListExtra("com.welnetix.puublix2.extra.images_paths"));
		gallery.findViewWithTag("video:http://media.example/v.mp4").performClick();
		assertEquals("http://media.example/v.mp4", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.textTakeMe).performClick();
		assertEquals("google.navigation:q=37.38,-5.98", shadowOf(detail).getNextStartedActivity().getDataString());

		// without a stored location the route button opens nothing, and the screen stays
		app.getContentResolver().delete(AlertLocationsContract.contentUri, null, null);
		detail.findViewById(R.id.textTakeMe).performClick();
		// The click started nothing, so the queue is empty and returns null.
		assertNull(shadowOf(detail).getNextStartedActivity());

		// an alert gone from the store by the time its notification is tapped closes its screen
		app.getContentResolver().delete(AlertsContract.CONTENT_URI, null, null);
		// A new screen built from the same intent finds no alert and finishes during setup.
		assertTrue(Robolectric.buildActivity(DetailAlertActivity.class, fromStatusBar).setup().get().isFinishing());
	}
}
