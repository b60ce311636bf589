/*
 * Exercises the alerts provider through the ContentResolver. It inserts alert 9 with one image,
 * one video and one location child row, updates and reads the alert by its item URI, and then
 * deletes it. The deletion must also empty all three child tables. child() and rowsOf() both key
 * child rows by id_alert "9".
 */
package net.welnetix.core.v1.commons.components.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import start.AppTestRunner;
import unnamed.AlertImagesContract;
import unnamed.AlertLocationsContract;
import unnamed.AlertVideosContract;
import unnamed.AlertsContract;

@RunWith(AppTestRunner.class)
public class AlertProviderTest {

	/**
	 * Resolver of the Robolectric application; JUnit builds a new test instance, and so takes this
	 * field again, for each test.
	 */
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Inserts one child row linked to alert 9 that sets a single extra column.
	 */
	private void child(final Uri table, final String column, final String value) {
		ContentValues row = new ContentValues();
		row.put("id_alert", "9");
		row.put(column, value);
		resolver.insert(table, row);
	}

	/**
	 * Counts the rows of the given table linked to alert 9, and closes the cursor before
	 * returning.
	 */
	private int rowsOf(final Uri table) {
		Cursor c = resolver.query(table, null, "id_alert = ?", new String[] { "9" }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void storesUpdatesAndDeletesAnAlertWithItsChildRows() {
		ContentValues alert = new ContentValues();
		alert.put("_id", "9");
		alert.put("title", "Oferta");
		alert.put("version", 1);
		alert.put("is_new", 1);
		resolver.insert(AlertsContract.CONTENT_URI, alert);
		child(AlertImagesContract.CONTENT_URI, "image_url", "http://cdn.example/a_thumb.png");
		child(AlertVideosContract.contentUri, "url_video", "http://media.example/v.mp4");
		child(AlertLocationsContract.CONTENT_URI, "latitude", "37.38");

		// The item URI ".../9" addresses the alert whose _id is 9.
		Uri item = Uri.withAppendedPath(AlertsContract.CONTENT_URI, "9");
		ContentValues read = new ContentValues();
		read.put("is_new", 0);
		// An update by item URI with no selection changes exactly that one row.
		assertEquals(1, resolver.update(item, read, null, null));
		Cursor c = resolver.query(item, new String[] { "title", "is_new" }, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("Oferta", c.getString(0));
		assertEquals(0, c.getInt(1));
		c.close();

		// Deleting the alert reports one row. The checks that follow require its images, videos
		// and locations to be gone as well.
		assertEquals(1, resolver.delete(item, null, null));
		assertEquals(0, rowsOf(AlertImagesContract.CONTENT_URI));
		assertEquals(0, rowsOf(AlertVideosContract.contentUri));
		assertEquals(0, rowsOf(AlertLocationsContract.CONTENT_URI));
	}
}
