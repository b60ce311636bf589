/*
 * Robolectric tests of how the app reacts to a RalnevanBaseReceiver.ACTION_NOTIFICATION broadcast.
 * Each test sends one push with a single data key and checks which activity or service was
 * started, and with which extras. push() addresses the broadcast to the app's own package and
 * idles the main looper, so the receiver has run before the assertions. ContentServer is reset
 * before each test.
 */
package net.welnetix.core.v1.commons.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import net.welnetix.core.v2.ui.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;
import start.AppTestRunner;
import unnamed.RalnevanBaseReceiver;

@RunWith(AppTestRunner.class)
public class RalnevanNotifierTest {

	private Application app;

	@Before
	public void setUp() {
		ContentServer.reset();
		app = RuntimeEnvironment.getApplication();
	}

	private void push(final String key, final String value) {
		// Every push carries the same title extra; only the data key and its value vary.
		app.sendBroadcast(new Intent(RalnevanBaseReceiver.ACTION_NOTIFICATION).setPackage(app.getPackageName())
				.putExtra("com.ralnevan.sdk.NOTIFICATION_TITLE", "Aviso").putExtra(key, value));
		// Broadcasts are delivered on the main looper, so without idling the shadow would report
		// nothing started yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Job 3: an app-update push opens the update dialog in a new task. */
	@Test
	public void anAppUpdatePushOpensTheUpdateDialog() {
		push("data.appUpdate", "1");

		final Intent dialog = shadowOf(app).getNextStartedActivity();
		assertEquals(UpdateDialog.class.getName(), dialog.getComponent().getClassName());
		// An activity started from outside an activity context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((dialog.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The update push opens only the dialog and starts no service.
		assertNull(shadowOf(app).getNextStartedService());
	}

	/** Job 4: a delete push starts the delete service with the notification's id. */
	@Test
	public void aDeletePushStartsTheDeleteServiceWithTheId() {
		push("data.deleteNotification", "42");

		final Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DeleteNotificationService.class.getName(), service.getComponent().getClassName());
		// The "42" sent as a string arrives as the long 42L. The 0 is only the default that would
		// be used if the extra were absent.
		assertEquals(42L, service.getLongExtra("com.welnetix.puublix2.extra.notification_id", 0));
	}

	/** Job 4: a personal-content push starts the sync service for that content. */
	@Test
	public void aPersonalPushStartsTheSyncOfThatContent() {
		push("data.newPersonalNotification", "77");

		final Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ContentSyncService.class.getName(), service.getComponent().getClassName());
		assertTrue(service.getBooleanExtra("com.welnetix.puublix2.extra.sync_personal_content", false));
		// Unlike the delete id, the personal content id stays the string "77".
		assertEquals("77", service.getStringExtra("com.welnetix.puublix2.extra.id_personal_content"));
	}

	/** A push with none of the app's keys starts nothing (and does not throw). */
	@Test
	public void aPushWithoutDataStartsNothing() {
		push("data.other", "1");

		// An unrecognised key starts neither a service nor an activity.
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
