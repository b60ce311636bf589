/*
 * Persists one alert through a ContentResolver. The alert itself is one row, and each image URL
 * and each location gets a row of its own, linked by id_alert. save inserts the alert row and then
 * its child rows. update rewrites the row and replaces all child rows. delete issues a single
 * delete on the alert row. markAsRead clears is_new both in the stored row and in memory. Each of
 * these methods and alreadyExist reads the context field.
 */
package net.welnetix.core.v2.geomarketing;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import unnamed.AlertImagesContract;
import unnamed.AlertLocationsContract;
import unnamed.AlertsContract;

/**
 * A geo-alert stored through AlertProvider: save, update, delete and markAsRead work on its row
 * and on its image and location rows. setContext must be called first.
 */
public class Alert extends AlertBase {

	/**
	 * Transient, so Java serialization skips it; AlertBase.writeToParcel does not write it either.
	 */
	private transient Context context;

	public Alert() {
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean alreadyExist() {
		Cursor cursor = context.getContentResolver().query(AlertsContract.contentUri,
				new String[] { "_id" }, "_id = ?", new String[] { _id }, null);
		// A null cursor is reported as not existing.
		if (cursor == null) {
			return false;
		}
		try {
			// The cursor is closed in every case, including when getCount throws.
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	public void save() {
		ContentValues values = toValues();
		// save is the only write that stores _id and is_new; toValues leaves both out, so update
		// keeps the stored values.
		values.put("_id", _id);
		values.put("is_new", isNew ? 1 : 0);
		context.getContentResolver().insert(AlertsContract.contentUri, values);
		saveChildren();
	}

	/** Rewrites the row (keeping its is_new) and replaces its images and locations. */
	public void update() {
		ContentResolver resolver = context.getContentResolver();
		String[] args = new String[] { _id };
		resolver.update(AlertsContract.contentUri, toValues(), "_id = ?", args);
		// Old child rows are deleted before saveChildren inserts the current ones, so the stored
		// lists are replaced rather than added to.
		resolver.delete(AlertImagesContract.contentUri, "id_alert = ?", args);
		resolver.delete(AlertLocationsContract.contentUri, "id_alert = ?", args);
		saveChildren();
	}

	/** The database triggers remove the alert's images, videos and locations with it. */
	public int delete() {
		return context.getContentResolver().delete(AlertsContract.contentUri, "_id = ?", new String[] { _id });
	}

	public void markAsRead() {
		ContentValues values = new ContentValues();
		values.put("is_new", 0);
		context.getContentResolver().update(AlertsContract.contentUri, values, "_id = ?", new String[] { _id });
		// Keeps the in-memory flag the same as the stored row.
		isNew = false;
	}

	private ContentValues toValues() {
		ContentValues values = new ContentValues();
		values.put("version", versionCode);
		values.put("title", title);
		values.put("description", description);
		values.put("range", range);
		values.put("insert_date_db", date_insert_bd);
		return values;
	}

	private void saveChildren() {
		ContentResolver resolver = context.getContentResolver();
		// A null list is skipped; an empty one adds no rows.
		if (images != null) {
			for (String url : images) {
				ContentValues values = new ContentValues();
				values.put("id_alert", _id);
				values.put("image_url", url);
				resolver.insert(AlertImagesContract.contentUri, values);
			}
		}
		if (locations != null) {
			for (AlertLocation location : locations) {
				ContentValues values = new ContentValues();
				values.put("id_alert", _id);
				values.put("latitude", location.getLatitude());
				values.put("longitude", location.getLongitude());
				resolver.insert(AlertLocationsContract.contentUri, values);
			}
		}
	}
}
