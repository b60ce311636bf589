/*
 * Tests how the Notification model persists itself through the content provider. A notification
 * parsed by Gson, with two images and one location, is saved. It is then replaced by an update
 * with one image and no locations, marked as read and deleted. Each step is checked by counting
 * rows or reading the single row of the notifications, images and locations tables. Each parsed
 * object gets the application through setContext before it is used.
 */
package net.welnetix.core.v1.commons.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import start.AppTestRunner;
import unnamed.ImagesContract;
import unnamed.LocationsContract;
import unnamed.NotificationsContract;

@RunWith(AppTestRunner.class)
public class NotificationTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void savesUpdatesMarksAsReadAndDeletesItsRowsThroughTheProvider() {
		Notification n = new Gson().fromJson("{\"_id\":\"5\",\"versionCode\":3,\"category\":7,\"title\":\"Excursión\","
				+ "\"images\":[\"http://cdn.example/a.png\",\"http://cdn.example/b.png\"],"
				+ "\"locations\":[{\"city\":\"Sevilla\",\"latitude\":\"37.38\",\"longitude\":\"-5.98\"}]}", Notification.class);
		n.setContext(app);
		// alreadyExist turns from false to true across save.
		assertFalse(n.alreadyExist());
		n.save();
		assertTrue(n.alreadyExist());
		// A freshly saved notification has is_new set to 1.
		assertEquals("1", value(NotificationsContract.CONTENT_URI, "is_new"));
		assertEquals(2, count(ImagesContract.CONTENT_URI));
		assertEquals("Sevilla", value(LocationsContract.CONTENT_URI, "city"));

		// A second object with the same _id "5", version 4, a new title, one image and no
		// locations key.
		Notification changed = new Gson().fromJson("{\"_id\":\"5\",\"versionCode\":4,\"category\":7,\"title\":\"Excursión a Itálica\","
				+ "\"images\":[\"http://cdn.example/c.png\"]}", Notification.class);
		changed.setContext(app);
		changed.update();
		assertEquals("Excursión a Itálica", value(NotificationsContract.CONTENT_URI, "title"));
		assertEquals("4", value(NotificationsContract.CONTENT_URI, "version"));
		assertEquals("http://cdn.example/c.png", value(ImagesContract.CONTENT_URI, "image_url"));
		assertEquals(1, count(ImagesContract.CONTENT_URI));
		// update replaces the child rows: two images become one, and since the locations are
		// absent none remain.
		assertEquals(0, count(LocationsContract.CONTENT_URI));
		// update leaves is_new at 1, so only markAsRead clears it.
		assertEquals("1", value(NotificationsContract.CONTENT_URI, "is_new"));

		changed.markAsRead();
		assertEquals("0", value(NotificationsContract.CONTENT_URI, "is_new"));

		// delete returns the number of notification rows removed, and the image rows go too.
		assertEquals(1, changed.delete());
		assertFalse(changed.alreadyExist());
		assertEquals(0, count(ImagesContract.CONTENT_URI));
	}

	/**
	 * Counts every row of a table; the finally block closes the cursor even if getCount throws.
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
	 * Reads one column of the table's only row. Asserting the count of 1 ensures the value can't
	 * come from some other row.
	 */
	private String value(Uri uri, String column) {
		Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
		try {
			assertEquals(1, cursor.getCount());
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndex(column));
		} finally {
			cursor.close();
		}
	}
}
