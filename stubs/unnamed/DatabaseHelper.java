/*
 * Replacement of the push SDK's database (the "ralnevan" push SDK can't be had).
 * The tables behind com.ralnevan.sdk.db.Provider: stats (metrics), TagQueue (tags) and
 * RegistrationQueue (registrations).
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "ralnevan_sdk.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE stats (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, value TEXT, timestamp INTEGER)");
		db.execSQL("CREATE TABLE TagQueue (_id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, action TEXT)");
		db.execSQL("CREATE TABLE RegistrationQueue (_id INTEGER PRIMARY KEY AUTOINCREMENT, appKey TEXT, senderId TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS stats");
		db.execSQL("DROP TABLE IF EXISTS TagQueue");
		db.execSQL("DROP TABLE IF EXISTS RegistrationQueue");
		onCreate(db);
	}
}
