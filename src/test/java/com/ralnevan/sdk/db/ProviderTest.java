/*
 * Robolectric tests of the push SDK's content provider, run through the application's
 * ContentResolver with URIs from ProviderUris. One test runs insert, update, query and delete on
 * the metrics table. The other checks that tags and registrations land in separate tables. It also
 * checks that a metrics item URI reports its MIME type and that an unknown path throws.
 */
package com.ralnevan.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import start.AppTestRunner;
import unnamed.ProviderUris;

@RunWith(AppTestRunner.class)
public class ProviderTest {

	private ContentResolver resolver;
	private ProviderUris uris;

	@Before
	public void setUp() {
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		uris = new ProviderUris(RuntimeEnvironment.getApplication());
	}

	private static ContentValues values(final String key, final String value) {
		final ContentValues v = new ContentValues();
		v.put(key, value);
		return v;
	}

	/** Job 4: the push SDK's store keeps, changes and removes its metrics. */
	@Test
	public void storesUpdatesAndDeletesAMetric() {
		final Uri row = resolver.insert(uris.getMetricsUri(), values("name", "open"));
		final String id = String.valueOf(ContentUris.parseId(row));
		// The returned URI must be the metrics URI plus the new id; cutting its last segment must
		// give the collection URI back.
		assertEquals(uris.getMetricsUri(), Uri.parse(row.toString().substring(0, row.toString().lastIndexOf('/'))));

		// An update by _id must touch exactly one row, and the query must still show the untouched
		// name.
		assertEquals(1, resolver.update(uris.getMetricsUri(), values("value", "3"), "_id = ?", new String[] { id }));
		Cursor c = resolver.query(uris.getMetricsUri(), new String[] { "name", "value" }, "_id = ?", new String[] { id }, null);
		c.moveToFirst();
		assertEquals("open", c.getString(0));
		assertEquals("3", c.getString(1));
		c.close();

		assertEquals(1, resolver.delete(uris.getMetricsUri(), "_id = ?", new String[] { id }));
		c = resolver.query(uris.getMetricsUri(), null, null, null, null);
		// After the delete the table must be empty, so the test relies on starting with no metric
		// rows.
		assertEquals(0, c.getCount());
		c.close();
	}

	/** Tags and registrations go to their own tables; a path the SDK does not have is refused. */
	@Test
	public void keepsEachQueueApartAndRefusesUnknownPaths() {
		resolver.insert(uris.getTagsUri(), values("tag", "alumnos"));
		resolver.insert(uris.getRegistrationsUri(), values("appKey", "rk1"));

		Cursor c = resolver.query(uris.getTagsUri(), new String[] { "tag" }, null, null, null);
		// Exactly one row in each table shows the tag insert did not spill into registrations.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("alumnos", c.getString(0));
		c.close();
		c = resolver.query(uris.getRegistrationsUri(), new String[] { "appKey" }, null, null, null);
		assertEquals(1, c.getCount());
		c.close();
		assertEquals("vnd.ralnevan.cursor.item/stats", resolver.getType(ContentUris.withAppendedId(uris.getMetricsUri(), 1)));
		try {
			// A path outside the provider's known ones must throw UnsupportedOperationException;
			// reaching fail means it was accepted.
			resolver.query(Uri.parse("content://" + uris.authority + "/other"), null, null, null, null);
			fail("unknown path accepted");
		} catch (final UnsupportedOperationException expected) {
		}
	}
}
