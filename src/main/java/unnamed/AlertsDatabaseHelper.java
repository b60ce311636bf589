/*
 * Creates and rebuilds the SQLite store for alerts. It holds a table of alerts keyed by a text _id
 * and three child tables of image URLs, video URLs and coordinates, each linked to an alert by
 * id_alert. Triggers clear those child rows when an alert is deleted. SQLiteOpenHelper runs
 * onCreate for a new file and onUpgrade when the file's schema version is below 5. onUpgrade saves
 * a version marker taken from the stored alerts into default shared preferences, then drops the
 * tables and calls onCreate, so every stored alert is lost.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import net.welnetix.core.v1.commons.components.provider.AlertProvider;

public final class AlertsDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Only used to get the Context whose default shared preferences onUpgrade writes.
	 */
	final AlertProvider provider;

	public AlertsDatabaseHelper(AlertProvider provider, Context context) {

		// Raising the version 5 makes the next open of an older file run onUpgrade, which wipes
		// its alerts.
		super(context, "welnetix_alerts.db", null, 5);
		this.provider = provider;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {

		DebugLog.log("Creando base de datos...");
		final StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE tbl_alerts (_id TEXT NOT NULL PRIMARY KEY,version INTEGER,title TEXT,description TEXT,range TEXT,insert_date_db TEXT,is_new INTEGER);");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		builder.append("CREATE TABLE tbl_alert_images (_id INTEGER PRIMARY KEY AUTOINCREMENT,id_alert TEXT,image_url TEXT);");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		builder.append("CREATE TABLE tbl_alert_videos (_id INTEGER PRIMARY KEY AUTOINCREMENT,id_alert TEXT,url_video TEXT);");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		builder.append("CREATE TABLE tbl_alert_locations (_id INTEGER PRIMARY KEY AUTOINCREMENT,id_alert TEXT,latitude TEXT,longitude TEXT);");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		// Fires before each alert row is deleted and removes its images whose id_alert equals the
		// old _id; the next two triggers do the same for videos and locations.
		builder.append("CREATE TRIGGER delete_records_from_tbl_alert_images BEFORE DELETE ON tbl_alerts FOR EACH ROW BEGIN DELETE FROM tbl_alert_images WHERE tbl_alert_images.id_alert = OLD._id; END;");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		builder.append("CREATE TRIGGER delete_records_from_tbl_alert_videos BEFORE DELETE ON tbl_alerts FOR EACH ROW BEGIN DELETE FROM tbl_alert_videos WHERE tbl_alert_videos.id_alert = OLD._id; END;");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		builder.append("CREATE TRIGGER delete_records_from_tbl_alert_locations BEFORE DELETE ON tbl_alerts FOR EACH ROW BEGIN DELETE FROM tbl_alert_locations WHERE tbl_alert_locations.id_alert = OLD._id; END;");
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
		final Cursor cursor = db.query("tbl_alerts",
				new String[] { "min(version)" }, null, null, null, null, null,
				null);
		// With no cursor or no row the marker stays 0.
		if (cursor != null && cursor.getCount() > 0) {

			cursor.moveToFirst();
			// One below the smallest stored version: with a smallest version of 12 the saved
			// marker is "11". It must be read before the tables are dropped, since the drop
			// removes the rows it comes from.
			minNewId = cursor.getInt(0) - 1;
			cursor.close();
		}
		DebugLog.log("version_code actualizado a " + minNewId);
		int defaultId = minNewId;
		final SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(
						this.provider.getContext()).edit();
		editor.putString("last_version_code_alert", String.valueOf(defaultId));
		PreferencesEditorUtils.apply(editor);
		DebugLog.log("Ejecutar actualizacion de la base de datos...");
		final StringBuilder builder = new StringBuilder();
		// Dropping tbl_alerts also removes the three triggers, since they are defined on it.
		builder.append("DROP TABLE IF EXISTS tbl_alerts");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		builder.append("DROP TABLE IF EXISTS tbl_alert_images;DROP TRIGGER IF EXIST tbl_alert_images.delete_records_from_tbl_alert_images;");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		builder.append("DROP TABLE IF EXISTS tbl_alert_videos;DROP TRIGGER IF EXIST tbl_alert_videos.delete_records_from_tbl_alert_videos;");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		builder.append("DROP TABLE IF EXISTS tbl_alert_locations;DROP TRIGGER IF EXIST tbl_alert_locations.delete_records_from_tbl_alert_locations;");
		db.execSQL(builder.toString());
		DebugLog.log(builder.toString());
		builder.setLength(0);
		// Rebuilds the empty tables and triggers of the current schema.
		this.onCreate(db);
	}

}
