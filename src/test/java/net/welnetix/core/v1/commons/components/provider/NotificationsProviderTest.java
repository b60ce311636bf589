/*
 * Exercises the notifications provider through the ContentResolver. It stores notification 42 and
 * one image linked by id_notification, reads both back, then deletes the notification by its item
 * URI and checks that the image row went with it.
 */
package net.welnetix.core.v1.commons.components.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import start.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ImagesContract;
import unnamed.NotificationsContract;

@RunWith(AppTestRunner.class)
public class NotificationsProviderTest {

	@Test
	public void storesQueriesAndDeletesANotificationWithItsImage() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues notification = new ContentValues();
		notification.put("_id", "42");
		notification.put("id_category", 7);
		notification.put("title", "Jornada de puertas abiertas");
		notification.put("is_new", 1);
		resolver.insert(NotificationsContract.CONTENT_URI, notification);
		ContentValues image = new ContentValues();
		image.put("id_notification", "42");
		image.put("image_url", "http://cdn.example/a.png");
		resolver.insert(ImagesContract.CONTENT_URI, image);

		// withAppendedId gives ".../42", which matches the row whose _id was inserted as the
		// string "42".
		Uri item = ContentUris.withAppendedId(NotificationsContract.CONTENT_URI, 42);
		Cursor cursor = resolver.query(item, null, null, null, null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		// With a null projection every column is returned, so the column is looked up by name
		// rather than by position.
		assertEquals("Jornada de puertas abiertas", cursor.getString(cursor.getColumnIndex("title")));
		cursor.close();
		cursor = resolver.query(ImagesContract.CONTENT_URI, null, "id_notification = ?", new String[] { "42" }, null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("http://cdn.example/a.png", cursor.getString(cursor.getColumnIndex("image_url")));
		cursor.close();

		// The delete reports one row, and the query that follows requires the linked image to be
		// gone too.
		assertEquals(1, resolver.delete(item, null, null));
		cursor = resolver.query(ImagesContract.CONTENT_URI, null, "id_notification = ?", new String[] { "42" }, null);
		assertEquals(0, cursor.getCount());
		cursor.close();
	}
}
