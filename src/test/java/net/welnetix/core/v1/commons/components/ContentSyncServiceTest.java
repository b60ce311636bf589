/*
 * Robolectric tests of ContentSyncService against a fake ContentServer. Each test seeds JSON
 * notifications, starts the service with an intent and waits through AppTestRunner.runUntil. It
 * then checks stored rows and images, version marks in the default preferences, result broadcasts,
 * alarms and status-bar notifications. setUp empties the server and saves the news configuration,
 * so every test starts from the same state. Helpers build notification JSON, start a sync, collect
 * result broadcasts and read rows.
 */
package net.welnetix.core.v1.commons.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.welnetix.core.v1.commons.model.Notification;
import net.welnetix.core.v1.commons.model.NotificationBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;
import start.AppTestRunner;
import unnamed.ImagesContract;
import unnamed.NotificationType;
import unnamed.NotificationsContract;
import unnamed.NotificationsTestConfig;

@RunWith(AppTestRunner.class)
public class ContentSyncServiceTest {

	/**
	 * Action of the broadcast the service sends after a sync; results() keeps only intents with
	 * it.
	 */
	private static final String RESULT = "com.welnetix.puublix2.action.ACTION_SYNC_RESULT";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Seconds since the epoch, the unit the JSON startDate and endDate use.
	 */
	private final long now = System.currentTimeMillis() / 1000;

	@Before
	public void setUp() {
		ContentServer.reset();
		NotificationsTestConfig.save(NotificationsTestConfig.NEWS);
	}

	@Test
	public void syncOnRequestStoresOnlyWhatIsNewAndReportsTheCount() throws Exception {
		// Ends 365 days of 86400 seconds from now, so the notification is not expired.
		ContentServer.put("notifications", "1", notification(1, "A", now + 365 * 86400L));
		long before = System.currentTimeMillis();
		// true adds the activity-request extra, and only such syncs are expected to send a result
		// broadcast.
		sync(true);
		AppTestRunner.runUntil(() -> results().size() == 1);

		assertEquals(1, count(NotificationsContract.CONTENT_URI));
		assertEquals("A", value(NotificationsContract.CONTENT_URI, "title"));
		assertEquals("http://cdn.example/a.png", value(ImagesContract.CONTENT_URI, "image_url"));
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("last_version_code", null));
		assertEquals(NotificationType.NEW_NOTIFICATIONS,
				results().get(0).getSerializableExtra("com.welnetix.puublix2.extra.sync_service_result"));
		assertEquals(1, results().get(0).getIntExtra("com.welnetix.puublix2.extra.num_notifications", 0));
		// The first request asks for advertiser 123 from version 0.
		assertTrue(ContentServer.requests().contains("GET http://notifications.example/api/notification/index/123/0"));
		// The next alarm must fall about 1440 minutes after the sync started, within one minute.
		long alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime;
		assertTrue(Math.abs(alarm - before - 1440 * 60000L) < 60000L);

		ContentServer.put("notifications", "2", notification(2, "B", now + 365 * 86400L));
		sync(true);
		AppTestRunner.runUntil(() -> results().size() == 2);

		// The second request starts from the stored version 1, and only B counts as new.
		assertTrue(ContentServer.requests().contains("GET http://notifications.example/api/notification/index/123/1"));
		assertEquals(1, results().get(1).getIntExtra("com.welnetix.puublix2.extra.num_notifications", 0));
		assertEquals(2, count(NotificationsContract.CONTENT_URI));
		assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("last_version_code", null));
	}

	@Test
	public void pushSyncOfTheAppAndItsParentStoresBothButTheExpiredAppHoldsBackItsOwnStatusBarNotification() throws Exception {
		// A parent with id 77 makes the service fetch a second feed; notification 2 is rewritten
		// to belong to 77.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("has_parent", true).putString("id_parent", "77").commit();
		ContentServer.put("notifications", "1", notification(1, "A", now + 365 * 86400L));
		ContentServer.put("notifications", "2", notification(4, "P", now + 365 * 86400L).replace("\"123\"", "\"77\""));
		ContentSyncService service = sync(false);
		// Wait until the service stops itself with both rows stored, then drain the queued tasks
		// so status-bar notifications posted on the main thread exist.
		AppTestRunner.runUntil(() -> shadowOf(service).isStoppedBySelf() && count(NotificationsContract.CONTENT_URI) == 2);
		assertTrue(shadowOf(service).isStoppedBySelf());
		afterQueuedTasks();

		assertEquals(2, count(NotificationsContract.CONTENT_URI));
		// The parent feed is fetched over https from version 0.
		assertTrue(ContentServer.requests().contains("GET https://notifications.example/api/notification/index/77/0"));
		// sync(false) is a push sync, so no result broadcast is expected.
		assertEquals(0, results().size());
		// the parent's sync has no expiry check of its own
		List<android.app.Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// Only P reaches the status bar; A is stored but not shown.
		assertEquals(1, shown.size());
		assertEquals("P", shadowOf(shown.get(0)).getContentText());
	}

	@Test
	public void withAParentEachSyncReportsItsOwnCount() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("has_parent", true).putString("id_parent", "77").commit();
		ContentServer.put("notifications", "1", notification(1, "A", now + 365 * 86400L));
		ContentServer.put("notifications", "2", notification(5, "P", now + 365 * 86400L).replace("\"123\"", "\"77\""));
		ContentServer.put("notifications", "3", notification(6, "Q", now + 365 * 86400L).replace("\"123\"", "\"77\""));
		// Polls the provider every 50 ms, at most 300 times (15 seconds), until all three rows
		// exist, then waits for both result broadcasts.
		sync(true);
		// both downloads finish before the main thread gets to the first result
		for (int i = 0; i < 300 && count(NotificationsContract.CONTENT_URI) < 3; i++) {
			Thread.sleep(50);
		}
		AppTestRunner.runUntil(() -> results().size() == 2);

		List<Integer> counts = new ArrayList<Integer>();
		for (Intent result : results()) {
			counts.add(result.getIntExtra("com.welnetix.puublix2.extra.num_notifications", 0));
		}
		// Broadcast order is not fixed, so the counts are sorted. The own feed reports 1 (A) and
		// the parent feed 2 (P and Q).
		Collections.sort(counts);
		assertEquals(Arrays.asList(1, 2), counts);
		// Each feed keeps its own version mark: 1 from A, and 6 from Q, the highest parent
		// version.
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("last_version_code", null));
		assertEquals("6", PreferenceManager.getDefaultSharedPreferences(app).getString("last_version_code_parent", null));
	}

	@Test
	public void anEditedNotificationReplacesTheStoredOneAndIsAnnouncedAsAnUpdate() throws Exception {
		ContentServer.put("notifications", "1", notification(1, "A", now + 365 * 86400L));
		sync(true);
		AppTestRunner.runUntil(() -> results().size() == 1);
		// The same server key with a higher version and a new title stands for an edit of the
		// stored notification.
		ContentServer.put("notifications", "1", notification(2, "A2", now + 365 * 86400L));
		sync(true);
		AppTestRunner.runUntil(() -> results().size() == 2);

		// The edit replaces the row and its image instead of adding new ones.
		assertEquals(1, count(NotificationsContract.CONTENT_URI));
		assertEquals("A2", value(NotificationsContract.CONTENT_URI, "title"));
		assertEquals(1, count(ImagesContract.CONTENT_URI));
		assertEquals("http://cdn.example/a2.png", value(ImagesContract.CONTENT_URI, "image_url"));
		Intent update = null;
		// Keeps the last update broadcast; its notification extra must carry the new title.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("com.welnetix.puublix2.action.remote_update_notification".equals(sent.getAction())) {
				update = sent;
			}
		}
		assertEquals("A2", ((NotificationBase) update.getParcelableExtra("com.welnetix.puublix2.extra.notification")).getTitle());
	}

	@Test
	public void aPersonalPushFetchesThatNotificationAndLeavesTheVersionMarkAlone() throws Exception {
		// A personal notification, fetched by its id 900 instead of by version.
		ContentServer.put("personalnotifications", "900", "{\"id\":\"900\",\"versionCode\":40,\"category\":7,\"title\":\"Para ti\","
				+ "\"startDate\":" + now + ",\"endDate\":" + (now + 86400L) + "}");
		Intent intent = new Intent(app, ContentSyncService.class).putExtra("com.welnetix.puublix2.extra.sync_personal_content", true)
				.putExtra("com.welnetix.puublix2.extra.id_personal_content", "900");
		ContentSyncService service = Robolectric.buildService(ContentSyncService.class, intent).create().startCommand(0, 1).get();
		AppTestRunner.runUntil(() -> shadowOf(service).isStoppedBySelf());

		assertTrue(ContentServer.requests().contains("GET http://notifications.example/api/personalnotification/index/900"));
		assertEquals("Para ti", value(NotificationsContract.CONTENT_URI, "title"));
		// The personal sync must not write the feed's version mark.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("last_version_code"));

		// the next personal sync, set after the start's plain alarm, keeps its id
		service.scheduleNextSync(app, 5, true);
		// Reads back the intent saved in the latest alarm's PendingIntent.
		Intent next = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals("900", next.getStringExtra("com.welnetix.puublix2.extra.id_personal_content"));
	}

	@Test
	public void aRestartByTheSystemWithoutAnIntentStillSyncs() throws Exception {
		ContentServer.put("notifications", "1", notification(1, "A", now + 365 * 86400L));
		ContentSyncService service = Robolectric.buildService(ContentSyncService.class).create().get();
		// A null intent, as after a restart by the system, must still run a full sync.
		service.onStartCommand(null, 0, 1);
		AppTestRunner.runUntil(() -> shadowOf(service).isStoppedBySelf());

		assertEquals(1, count(NotificationsContract.CONTENT_URI));
	}

	@Test
	public void endedNotificationsAreNeitherStoredNorKept() throws Exception {
		// An already-ended notification is stored before the sync, and the server offers one that
		// ended 60 seconds ago.
		Notification old = new Notification();
		old.set_id("9");
		old.setTitle("Caducada");
		old.setEndDate(System.currentTimeMillis() - 1000);
		old.setContext(app);
		old.save();
		ContentServer.put("notifications", "1", notification(1, "A", now - 60));
		sync(true);
		AppTestRunner.runUntil(() -> results().size() == 1);

		assertEquals(NotificationType.NO_UPDATES,
				results().get(0).getSerializableExtra("com.welnetix.puublix2.extra.sync_service_result"));
		// Neither row is left: the old one is removed and the ended one is never stored. The
		// result is NO_UPDATES and no version mark is written.
		assertEquals(0, count(NotificationsContract.CONTENT_URI));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("last_version_code"));
	}

	/**
	 * Builds one notification JSON for advertiser 123 in category 7, starting now and ending at
	 * endSeconds. Its one image is named after the lower-cased title, so title A gives a.png.
	 */
	private String notification(int version, String title, long endSeconds) {
		return "{\"versionCode\":" + version + ",\"idAdvertiser\":\"123\",\"category\":7,\"title\":\"" + title + "\","
				+ "\"description\":\"" + title + "\",\"startDate\":" + now + ",\"endDate\":" + endSeconds + ","
				+ "\"images\":[\"http://cdn.example/" + title.toLowerCase() + ".png\"]}";
	}

	/**
	 * Starts a fresh service through create and startCommand; fromActivity adds the
	 * activity-request extra.
	 */
	private ContentSyncService sync(boolean fromActivity) {
		Intent intent = new Intent(app, ContentSyncService.class);
		if (fromActivity) {
			intent.putExtra("intent.extra.activity_request", true);
		}
		return Robolectric.buildService(ContentSyncService.class, intent).create().startCommand(0, 1).get();
	}

	/**
	 * Collects, in the order sent, every broadcast so far that has the sync-result action.
	 */
	private List<Intent> results() {
		List<Intent> results = new ArrayList<Intent>();
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (RESULT.equals(sent.getAction())) {
				results.add(sent);
			}
		}
		return results;
	}

	/** Lets the tasks queued on AsyncTask's serial executor so far finish, main-thread part included. */
	private static void afterQueuedTasks() throws Exception {
		// The one-element array lets the anonymous task set the flag that the wait condition
		// reads.
		final boolean[] done = { false };
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				done[0] = true;
			}
		}.execute();
		AppTestRunner.runUntil(() -> done[0]);
	}

	/**
	 * Counts the rows of the whole table at uri; the cursor is closed even if getCount throws.
	 */
	private int count(Uri uri) {
		Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Reads the column from the first row; callers use it on tables expected to hold a single row.
	 */
	private String value(Uri uri, String column) {
		Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
		try {
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndex(column));
		} finally {
			cursor.close();
		}
	}
}
