/*
 * Exposes the SQLite tables stats, TagQueue and RegistrationQueue through a content provider whose
 * URIs sit under an authority taken from ProviderUris. onCreate builds the shared UriMatcher and
 * the DatabaseHelper. Every other method first maps the incoming URI to a table through that
 * matcher and throws UnsupportedOperationException for anything else. Writes go to the writable
 * database and then call notifyChange. Query registers its cursor on the same URI, so those
 * notifications reach it.
 */
package com.ralnevan.sdk.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.Arrays;

import unnamed.DatabaseHelper;
import unnamed.ProviderUris;
import unnamed.SdkLog;

public class Provider extends ContentProvider {
	/**
	 * Static but rebuilt by each onCreate, so every dispatch method depends on onCreate having run
	 * first.
	 */
	private static UriMatcher uriMatcher;

	/**
	 * Match codes returned by uriMatcher; metrics/# maps to DISP_METRICS_ID, which only getType
	 * accepts.
	 */
	private static final int DISP_METRICS = 100;
	private static final int DISP_METRICS_ID = 101;

	private static final int DISP_REGISTRATIONS = 300;

	private static final int DISP_TAGS = 200;

	private DatabaseHelper database;
	private ProviderUris uris;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Only the three collection URIs resolve to a table; an item URI such as metrics/5 matches
		// DISP_METRICS_ID, falls to default and throws.
		String table = null;
		switch (uriMatcher.match(uri)) {
		case DISP_METRICS:
			table = "stats";
			break;
		case DISP_TAGS:
			table = "TagQueue";
			break;
		case DISP_REGISTRATIONS:
			table = "RegistrationQueue";
			break;
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}

		// The returned count is the number of rows removed; a null selection removes every row of
		// the table.
		int count = database.getWritableDatabase().delete(table, selection, selectionArgs);

		// Observers of this URI, including cursors returned by query, are told to reload even when
		// count is zero.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Dir types describe a whole table and the item type describes a single stats row.
		String returnType = null;
		switch (uriMatcher.match(uri)) {
		case DISP_METRICS:
			returnType = "vnd.ralnevan.cursor.dir/stats";
			break;
		case DISP_METRICS_ID:
			returnType = "vnd.ralnevan.cursor.item/stats";
			break;
		case DISP_REGISTRATIONS:
			returnType = "vnd.ralnevan.cursor.dir/registrations";
			break;
		case DISP_TAGS:
			returnType = "vnd.ralnevan.cursor.dir/tags";
			break;
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		return returnType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String message = "insert(uri=" + uri + ", values=" + values.toString() + ")";
		SdkLog.trace();

		final int type = uriMatcher.match(uri);

		long rowId = 0;
		Uri insertUri = null;

		SQLiteDatabase db = database.getWritableDatabase();

		switch (type) {
		case DISP_METRICS:
			// SQLiteDatabase.insert returns -1 on failure, which leaves rowId below 1 and leads to
			// the SQLException below.
			rowId = db.insert("stats", null, values);
			insertUri = uris.getMetricsUri();
			break;
		case DISP_TAGS:
			rowId = db.insert("TagQueue", null, values);
			insertUri = uris.getTagsUri();
			break;
		case DISP_REGISTRATIONS:
			rowId = db.insert("RegistrationQueue", null, values);
			insertUri = uris.getRegistrationsUri();
			break;
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		
		if (rowId > 0) {
			// For example, row 7 in TagQueue yields the tags URI with /7 appended; observers are
			// notified on that row URI rather than on uri.
			Uri rowUri = ContentUris.withAppendedId(insertUri, rowId);
			getContext().getContentResolver().notifyChange(rowUri, null);
			return rowUri;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {

		uris = new ProviderUris(getContext());

		// With NO_MATCH, unregistered paths return -1, which every switch sends to its default
		// branch.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(uris.authority, "metrics", DISP_METRICS);
		uriMatcher.addURI(uris.authority, "metrics/#", DISP_METRICS_ID);

		uriMatcher.addURI(uris.authority, "tags", DISP_TAGS);

		uriMatcher.addURI(uris.authority, "registrations", DISP_REGISTRATIONS);

		database = new DatabaseHelper(getContext());

		return (database == null) ? false : true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		String message = "query(uri=" + uri + ", proj=" + Arrays.toString(projection) + ")";
		SdkLog.trace();

		final SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();

		switch (uriMatcher.match(uri)) {
		case DISP_METRICS:
			sqb.setTables("stats");
			break;
		case DISP_TAGS:
			sqb.setTables("TagQueue");
			break;
		case DISP_REGISTRATIONS:
			sqb.setTables("RegistrationQueue");
			break;
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}

		// No grouping or having clause is used; selection, selectionArgs and sortOrder pass
		// straight to SQLite.
		Cursor c = sqb.query(database.getReadableDatabase(), projection,
				selection, selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		String message = "update(uri=" + uri + ", values=" + values.toString() + ")";
		SdkLog.trace();

		String table = null;
		switch (uriMatcher.match(uri)) {
		case DISP_METRICS:
			table = "stats";
			break;
		case DISP_TAGS:
			table = "TagQueue";
			break;
		case DISP_REGISTRATIONS:
			table = "RegistrationQueue";
			break;
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}

		// Returns the number of rows changed; the change notification below fires whatever that
		// number is.
		int count = database.getWritableDatabase().update(table, values,
				selection, selectionArgs);

		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
