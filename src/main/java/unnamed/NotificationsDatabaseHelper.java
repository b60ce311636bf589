/*
 * Creates and rebuilds the SQLite store for notifications. It holds a table of notifications keyed
 * by a text _id, with category, dates, texts and cover image. Three child tables of image URLs,
 * video URLs and locations are linked to a notification by id_notification, and triggers clear
 * those child rows when a notification is deleted. SQLiteOpenHelper runs onCreate for a new file
 * and onUpgrade when its schema version is below 5. onUpgrade stores a version marker from the
 * saved notifications under two preference keys, then drops the tables and calls onCreate, so
 * every stored notification is lost.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import net.welnetix.core.v1.commons.components.provider.NotificationsProvider;

public final class NotificationsDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Only used to get the Context whose default shared preferences onUpgrade writes.
	 */
	final NotificationsProvider provider;

	public NotificationsDatabaseHelper(NotificationsProvider provider,
			Context context) {

		super(context, "welnetix_notifications.db", null, 5);
		this.provider = provider;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {

		DebugLog.log("Creando base de datos...");
		final StringBuilder builder = new StringBuilder();
		// created_at, start_date and end_date are integers, while dateCalendar is text;
		// NotificationsContract's default order sorts on is_new and created_at.
		builder.append("CREATE TABLE tbl_notifications (_id TEXT NOT NULL PRIMARY KEY,version INTEGER,id_category INTEGER,created_at INTEGER,start_date INTEGER,end_date INTEGER,title TEXT,description TEXT,dateCalendar TEXT,cover_image TEXT,is_new INTEGER);");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		builder.append("CREATE TABLE tbl_images (_id INTEGER PRIMARY KEY AUTOINCREMENT,id_notification TEXT,image_url TEXT);");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		builder.append("CREATE TABLE tbl_videos (_id INTEGER PRIMARY KEY AUTOINCREMENT,id_notification TEXT,url_video TEXT);");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		builder.append("CREATE TABLE tbl_locations (_id INTEGER PRIMARY KEY AUTOINCREMENT,id_notification TEXT,country TEXT,city TEXT,address TEXT,alias TEXT,latitude TEXT,longitude TEXT);");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		// Fires before each notification row is deleted and removes its images whose
		// id_notification equals the old _id; the next two triggers do the same for videos and
		// locations.
		builder.append("CREATE TRIGGER delete_records_from_tbl_images BEFORE DELETE ON tbl_notifications FOR EACH ROW BEGIN DELETE FROM tbl_images WHERE tbl_images.id_notification = OLD._id; END;");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		builder.append("CREATE TRIGGER delete_records_from_tbl_videos BEFORE DELETE ON tbl_notifications FOR EACH ROW BEGIN DELETE FROM tbl_videos WHERE tbl_videos.id_notification = OLD._id; END;");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		builder.append("CREATE TRIGGER delete_records_from_tbl_locations BEFORE DELETE ON tbl_notifications FOR EACH ROW BEGIN DELETE FROM tbl_locations WHERE tbl_locations.id_notification = OLD._id; END;");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		DebugLog.log("Base de datos creada correctamente.");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int versionAnterior,
			int versionActual) {

		DebugLog.log("Reestableciendo version_code...");
		int minNewId = 0;
		final Cursor cursor = db.query("tbl_notifications",
				new String[] { "min(version)" }, null, null, null, null, null,
				null);
		// With no cursor or no row the marker stays 0.
		if (cursor != null && cursor.getCount() > 0) {

			cursor.moveToFirst();
			// One below the smallest stored version: a smallest version of 12 gives "11". It is
			// read before the tables are dropped, since the drop removes the rows it comes from.
			minNewId = cursor.getInt(0) - 1;
			cursor.close();
		}
		DebugLog.log("version_code actualizado a " + minNewId);
		int defaultId = minNewId;
		final SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(
						this.provider.getContext()).edit();
		editor.putString("last_version_code", String.valueOf(defaultId));
		// The same marker goes to both keys.
		editor.putString("last_version_code_parent", String.valueOf(defaultId));
		PreferencesEditorUtils.apply(editor);
		DebugLog.log("Ejecutar actualizacion de la base de datos...");
		final StringBuilder builder = new StringBuilder();
		// Dropping tbl_notifications also removes the three triggers defined on it.
		builder.append("DROP TABLE IF EXISTS tbl_notifications");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		builder.append("DROP TABLE IF EXISTS tbl_images;DROP TRIGGER IF EXIST tbl_images.delete_records_from_tbl_images;");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		builder.append("DROP TABLE IF EXISTS tbl_videos;DROP TRIGGER IF EXIST tbl_videos.delete_records_from_tbl_videos;");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		builder.append("DROP TABLE IF EXISTS tbl_locations;DROP TRIGGER IF EXIST tbl_locations.delete_records_from_tbl_locations;");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		// Rebuilds the empty tables and triggers of the current schema.
		this.onCreate(db);
	}

}
