/*
 * Adds storage through the ContentResolver to the parcelable notification data. setContext must be
 * called before alreadyExist, save, update, delete or markAsRead, since each uses the stored
 * context. save inserts the main row marked new and then one child row per image, video and
 * location; update rewrites the main row, deletes the children by id_notification and inserts them
 * again. Sorting puts new ones first, then a later startDate before an earlier one.
 */
package net.welnetix.core.v1.commons.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ImagesContract;
import unnamed.LocationsContract;
import unnamed.NotificationsContract;
import unnamed.TimeUnits;
import unnamed.VideosContract;

/**
 * A notification of the list screens and the sync. It is stored through NotificationsProvider:
 * save, update, delete and markAsRead work on its row and on its image, video and location rows.
 * Ordering: new ones first, then the latest start date first.
 */
public class Notification extends NotificationBase implements Comparable<Notification> {

	/**
	 * Transient, like selected, so Gson skips it; it is not parcelled either and is null until
	 * setContext.
	 */
	private transient Context context;
	private transient boolean selected;

	/**
	 * A CREATOR of its own so unparcelling yields a Notification; the fields are read by the base
	 * constructor in the same order.
	 */
	public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {

		@Override
		public Notification createFromParcel(Parcel source) {
			return new Notification(source);
		}

		@Override
		public Notification[] newArray(int size) {
			return new Notification[size];
		}
	};

	public Notification() {
	}

	protected Notification(Parcel in) {
		super(in);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Object getEndDate(TimeUnits unit) {
		return Long.valueOf(endDate);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean alreadyExist() {
		// Asks only for _id; a null cursor counts as not existing, and the cursor is closed in
		// finally.
		Cursor cursor = context.getContentResolver().query(NotificationsContract.CONTENT_URI,
				new String[] { "_id" }, "_id = ?", new String[] { _id }, null);
		if (cursor == null) {
			return false;
		}
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	public void save() {
		ContentValues values = toValues();
		// save adds _id and is_new, which toValues leaves out, so update keeps the stored id and
		// the read state.
		values.put("_id", _id);
		values.put("is_new", 1);
		context.getContentResolver().insert(NotificationsContract.CONTENT_URI, values);
		// Keeps the in-memory flag equal to the stored is_new of 1.
		isNew = true;
		saveChildren();
	}

	public void update() {
		// toValues has no is_new, so a notification the user has read stays read after update.
		context.getContentResolver().update(NotificationsContract.CONTENT_URI, toValues(), "_id = ?", new String[] { _id });
		ContentResolver resolver = context.getContentResolver();
		String[] args = new String[] { _id };
		// Children are replaced wholesale: all image, video and location rows of this id are
		// deleted, then saveChildren inserts the current lists, so removed entries vanish and rows
		// are not doubled.
		resolver.delete(ImagesContract.CONTENT_URI, "id_notification = ?", args);
		resolver.delete(VideosContract.CONTENT_URI, "id_notification = ?", args);
		resolver.delete(LocationsContract.CONTENT_URI, "id_notification = ?", args);
		saveChildren();
	}

	public int delete() {
		// Addresses the row by appending _id to the URI with no selection; the provider's return
		// value is passed back.
		return context.getContentResolver().delete(Uri.withAppendedPath(NotificationsContract.CONTENT_URI, _id), null, null);
	}

	public void markAsRead() {
		ContentValues values = new ContentValues();
		values.put("is_new", 0);
		// Only is_new changes, to 0, and the in-memory flag follows.
		context.getContentResolver().update(NotificationsContract.CONTENT_URI, values, "_id = ?", new String[] { _id });
		isNew = false;
	}

	private ContentValues toValues() {
		ContentValues values = new ContentValues();
		values.put("version", versionCode);
		values.put("id_category", category);
		values.put("created_at", creationDate);
		values.put("start_date", startDate);
		values.put("end_date", endDate);
		values.put("title", title);
		values.put("description", description);
		values.put("dateCalendar", dateCalendar);
		values.put("cover_image", coverImage);
		return values;
	}

	/**
	 * Lists that are null are skipped, and each element becomes one insert tagged with this _id;
	 * none are batched.
	 */
	private void saveChildren() {
		ContentResolver resolver = context.getContentResolver();
		if (images != null) {
			for (String url : images) {
				ContentValues values = new ContentValues();
				values.put("id_notification", _id);
				values.put("image_url", url);
				resolver.insert(ImagesContract.CONTENT_URI, values);
			}
		}
		if (videos != null) {
			for (String url : videos) {
				ContentValues values = new ContentValues();
				values.put("id_notification", _id);
				values.put("url_video", url);
				resolver.insert(VideosContract.CONTENT_URI, values);
			}
		}
		if (locations != null) {
			for (NotificationLocation location : locations) {
				ContentValues values = new ContentValues();
				values.put("id_notification", _id);
				values.put("country", location.getCountry());
				values.put("city", location.getCity());
				values.put("address", location.getAddress());
				values.put("alias", location.getAlias());
				values.put("latitude", location.getLatitude());
				values.put("longitude", location.getLongitude());
				resolver.insert(LocationsContract.CONTENT_URI, values);
			}
		}
	}

	@Override
	public int compareTo(Notification another) {
		// New before not new: a new one compared with an old one returns -1.
		if (isNew != another.isNew) {
			return isNew ? -1 : 1;
		}
		// Compares instead of subtracting, since a long difference cannot be returned as an int
		// safely; startDate 200 against 100 gives -1, so the later one comes first.
		return startDate < another.startDate ? 1 : (startDate > another.startDate ? -1 : 0);
	}

	@Override
	public String toString() {
		return title;
	}
}
