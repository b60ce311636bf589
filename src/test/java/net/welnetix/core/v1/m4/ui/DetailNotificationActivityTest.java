/*
 * Drives DetailNotificationActivity under Robolectric with notifications stored through
 * DetailTestContent, and checks two flows. In the first, the location button hands the
 * notification's locations to LocationsListDialog, and the dialog is then built from that same
 * intent. In the second, a remote-update broadcast redraws the open screen, and the same broadcast
 * sent after the stored notification is deleted starts MainActivity and finishes the screen. Each
 * test starts from a reset ContentServer.
 */
package net.welnetix.core.v1.m4.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.Notification;
import net.welnetix.core.v1.commons.model.NotificationLocation;
import net.welnetix.core.v1.commons.ui.LocationsListDialog;
import net.welnetix.core.v2.ui.MainActivity;
import server.ContentServer;
import start.AppTestRunner;
import unnamed.DetailTestContent;

@RunWith(AppTestRunner.class)
public class DetailNotificationActivityTest {

	/**
	 * Shared by both tests: intents the activity starts are read back through this application's
	 * shadow, and broadcasts are sent through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Clears whatever an earlier test left on the test server, so content from a previous test
		// cannot leak into this one.
		ContentServer.reset();
	}

	/** Locations: a notification's only location opens the locations list with it. */
	@Test
	public void listsTheNotificationsSingleLocation() throws Exception {
		DetailTestContent.config(4, "0");
		// The fragment given to store is a single-element locations array, so exactly one location
		// is expected to reach the dialog.
		final Activity screen = DetailTestContent.open(DetailNotificationActivity.class, DetailTestContent.store("\"locations\":[{"
				+ "\"address\":\"Calle Mayor 1\",\"city\":\"Sevilla\",\"country\":\"España\",\"alias\":\"Colegio\","
				+ "\"latitude\":\"37.38\",\"longitude\":\"-5.99\"}]"));
		screen.findViewById(R.id.btnLocation).performClick();

		// getNextStartedActivity removes and returns the oldest intent the app started, which here
		// is the one fired by the location click.
		final Intent list = shadowOf(app).getNextStartedActivity();
		assertEquals(LocationsListDialog.class.getName(), list.getComponent().getClassName());
		// The extra key must match the one the activity writes; with any other key this returns
		// null and the size check below throws.
		final ArrayList<NotificationLocation> sent = list.getParcelableArrayListExtra("com.welnetix.puublix2.extra.notification_locations");
		assertEquals(1, sent.size());
		// The latitude and longitude strings come back joined by a comma, so 37.38 and -5.99 give
		// 37.38,-5.99.
		assertEquals("37.38,-5.99", sent.get(0).getStringLatLon());
		// The dialog is built from the very intent the activity sent, so what it lists checks the
		// whole parcel round trip and not only the sending side.
		final Activity dialog = Robolectric.buildActivity(LocationsListDialog.class, list).setup().get();
		final ListView shown = (ListView) dialog.findViewById(R.id.locationsList);
		assertEquals(1, shown.getAdapter().getCount());
		assertEquals("Colegio", ((NotificationLocation) shown.getAdapter().getItem(0)).getAlias());
	}

	/** A remote update reloads the shown notification; a reload that finds it gone returns to the main screen. */
	@Test
	public void reloadsOnARemoteUpdateAndLeavesWhenTheNotificationIsGone() throws Exception {
		DetailTestContent.config(4, "0");
		final Activity screen = DetailTestContent.open(DetailNotificationActivity.class, DetailTestContent.store(DetailTestContent.TWO_IMAGES));
		// The changed copy keeps id 42 but carries a new title and a single image, so every later
		// check on the screen can tell a reload from the old content.
		final Notification changed = new Gson().fromJson("{\"_id\":\"42\",\"versionCode\":6,\"category\":7,"
				+ "\"title\":\"Jornada aplazada\",\"images\":[\"http://cdn.example/img/a.png\"]}", Notification.class);
		// update and delete below reach the app's storage through this context, so it is set
		// first.
		changed.setContext(app);
		changed.update();
		final Intent update = new Intent("com.welnetix.puublix2.action.remote_update_notification")
				.putExtra("com.welnetix.puublix2.extra.notification", changed);
		app.sendBroadcast(update);
		final TextView title = (TextView) screen.findViewById(R.id.txtTitle);
		// The reload has not finished when sendBroadcast returns, so the wait ends only once the
		// progress bar is hidden and the new title is shown, and the asserts below see the
		// finished reload.
		AppTestRunner.runUntil(() -> screen.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE
				&& title.getText().toString().equals("Jornada aplazada"));
		assertEquals("Jornada aplazada", title.getText().toString());
		assertEquals(app.getString(R.string.notify_update_notification), ShadowToast.getTextOfLatestToast());
		// Gallery images are tagged image: plus their index; with one image in the update, index 0
		// must exist and index 1 must not, which shows the gallery was rebuilt rather than kept.
		assertNotNull(screen.findViewById(R.id.galleryContainer).findViewWithTag("image:0"));
		assertNull(screen.findViewById(R.id.galleryContainer).findViewWithTag("image:1"));

		// Deleting the stored copy before re-sending the same broadcast makes the reload find
		// nothing, which takes the leave-the-screen branch.
		changed.delete();
		app.sendBroadcast(update);
		final Intent main = DetailTestContent.nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// CLEAR_TOP makes MainActivity remove the activities above it instead of stacking a new
		// copy on top.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(screen.isFinishing());
	}
}
