/*
 * Exposes alert data stored in four SQLite tables (alerts and their images, videos and locations)
 * through one content authority. A static UriMatcher maps each path to a code, and every operation
 * switches on that code to pick the table; the numeric-id form narrows the work to one row. The
 * database comes from a helper built in onCreate, so no operation works before the system has
 * created the provider. Inserts accept only collection URIs and updates touch only the alerts
 * table. Each write calls notifyChange, and each query cursor registers for those notifications.
 */
package net.welnetix.core.v1.commons.components.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import unnamed.AlertImagesContract;
import unnamed.AlertLocationsContract;
import unnamed.AlertVideosContract;
import unnamed.AlertsContract;
import unnamed.AlertsDatabaseHelper;

public class AlertProvider extends ContentProvider {

	/**
	 * Unregistered URIs give NO_MATCH, which the default branch of every method turns into
	 * IllegalArgumentException.
	 */
	private static final UriMatcher uriMatcher;

	/**
	 * Identity column maps handed to SQLiteQueryBuilder; with a null projection the builder
	 * selects every value in the map.
	 */
	private static HashMap<String, String> alertsProjectionMap;
	private static HashMap<String, String> imagesProjectionMap;
	private static HashMap<String, String> videosProjectionMap;
	private static HashMap<String, String> locationsProjectionMap;

	/**
	 * Odd codes name a whole table, and the even code after each one names a single row of it by
	 * id.
	 */
	private static final int ALERTS 			= 1;
	private static final int ALERT_ID 			= 2;
	private static final int IMAGES 			= 3;
	private static final int IMAGE_ID 			= 4;
	private static final int VIDEOS 			= 5;
	private static final int VIDEO_ID 			= 6;
	private static final int LOCATIONS 			= 7;
	private static final int LOCATION_ID 		= 8;

	private AlertsDatabaseHelper alertsDbHelper;	

	static {
		
		// NO_MATCH is what the matcher returns for the root URI and for any path not added below.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		uriMatcher.addURI("net.welnetix.provider.EscolapiosSevilla.alerts", "alerts", ALERTS);
		// The # wildcard matches only digits, so alerts/12 gives ALERT_ID while alerts/abc gives
		// no match.
		uriMatcher.addURI("net.welnetix.provider.EscolapiosSevilla.alerts", "alerts/#", ALERT_ID);
		uriMatcher.addURI("net.welnetix.provider.EscolapiosSevilla.alerts", "alertsimages", IMAGES);
		uriMatcher.addURI("net.welnetix.provider.EscolapiosSevilla.alerts", "alertsimages/#", IMAGE_ID);
		uriMatcher.addURI("net.welnetix.provider.EscolapiosSevilla.alerts", "alertsvideos", VIDEOS);
		uriMatcher.addURI("net.welnetix.provider.EscolapiosSevilla.alerts", "alertsvideos/#", VIDEO_ID);
		uriMatcher.addURI("net.welnetix.provider.EscolapiosSevilla.alerts", "alertslocations", LOCATIONS);
		uriMatcher.addURI("net.welnetix.provider.EscolapiosSevilla.alerts", "alertslocations/#", LOCATION_ID);

		alertsProjectionMap = new HashMap<String, String>();

		alertsProjectionMap.put("_id", "_id");
		alertsProjectionMap.put("version", "version");
		alertsProjectionMap.put("title", "title");
		alertsProjectionMap.put("description", "description");
		alertsProjectionMap.put("is_new", "is_new");
		alertsProjectionMap.put("range", "range");
		alertsProjectionMap.put("insert_date_db", "insert_date_db");

		imagesProjectionMap = new HashMap<String, String>();
		imagesProjectionMap.put("_id", "_id");
		imagesProjectionMap.put("id_alert", "id_alert");
		imagesProjectionMap.put("image_url", "image_url");

		videosProjectionMap = new HashMap<String, String>();
		videosProjectionMap.put("_id", "_id");
		videosProjectionMap.put("id_alert", "id_alert");
		videosProjectionMap.put("url_video", "url_video");

		locationsProjectionMap = new HashMap<String, String>();
		locationsProjectionMap.put("_id", "_id");
		locationsProjectionMap.put("id_alert", "id_alert");
		locationsProjectionMap.put("latitude", "latitude");
		locationsProjectionMap.put("longitude", "longitude");
	}

	@Override
	public boolean onCreate() {
		// The helper receives the provider and its context; returning true reports a successful
		// start, and each operation later asks the helper for a database.
		alertsDbHelper = new AlertsDatabaseHelper(this, getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {

		String uriType;

		// Collection URIs map to a dir MIME type and id URIs to an item type for the same table.
		switch (uriMatcher.match(uri)) {

		case ALERTS:
			uriType = "vnd.android.cursor.dir/vnd.publiapp.alerts";
			break;
		case ALERT_ID:
			uriType = "vnd.android.cursor.item/vnd.publiapp.alerts";
			break;
		case IMAGES:
			uriType = "vnd.android.cursor.dir/vnd.publiapp.alertsimages";
			break;
		case IMAGE_ID:
			uriType = "vnd.android.cursor.item/vnd.publiapp.alertsimages";
			break;
		case VIDEOS:
			uriType = "vnd.android.cursor.dir/vnd.publiapp.alertsvideos";
			break;
		case VIDEO_ID:
			uriType = "vnd.android.cursor.item/vnd.publiapp.alertsvideos";
			break;
		case LOCATIONS:
			uriType = "vnd.android.cursor.dir/vnd.publiapp.alertslocations";
			break;
		case LOCATION_ID:
			uriType = "vnd.android.cursor.item/vnd.publiapp.alertslocations";
			break;
		default:
			throw new IllegalArgumentException("URI desconocida: " + uri);
		}
		return uriType;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		SQLiteDatabase sqlDb = alertsDbHelper.getWritableDatabase();
		int rowsAffected = 0;
		String tableName;
		boolean isGlobalDelete;
		int match = uriMatcher.match(uri);

		switch (match) {
		
		case ALERT_ID:
		case ALERTS:
			
			tableName = "tbl_alerts";
			// True for the collection URI, false for the one-row id form.
			isGlobalDelete = match != ALERT_ID;
			break;			
		
		case IMAGE_ID:
		case IMAGES:	
			
			tableName = "tbl_alert_images";
			isGlobalDelete = match != IMAGE_ID;
			break;
		
		case VIDEO_ID:
		case VIDEOS:
			
			tableName = "tbl_alert_videos";
			isGlobalDelete = match != VIDEO_ID;
			break;			
			
		case LOCATION_ID:	
		case LOCATIONS:
			
			tableName = "tbl_alert_locations";
			isGlobalDelete = match != LOCATION_ID;
			break;
			
		default:
			throw new IllegalArgumentException("URI desconocida: " + uri);
		}

		if (isGlobalDelete) {
			
			// Only the caller's selection limits a collection delete; a null selection removes
			// every row of the table.
			rowsAffected = sqlDb.delete(tableName, selection, selectionArgs);
			
		} else {

			// Segment 1 is the id, e.g. alertsimages/7 gives "7"; the # match guarantees it is
			// numeric.
			String deleteId = uri.getPathSegments().get(1);
			
			// The caller's selection is wrapped in parentheses before the AND, so an OR inside it
			// cannot reach other ids: _id=7 AND (a=1 OR b=2).
			rowsAffected = sqlDb.delete(tableName, new StringBuilder("_id").append("=").append(deleteId)
					.append(!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "").toString(), selectionArgs);
		}
		// Observers are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		
		return rowsAffected;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		SQLiteDatabase sqlDb = alertsDbHelper.getWritableDatabase();
		String tableName;
		long rowId = 0;
		Uri rowUri;

		// Id URIs fall to the default branch, since SQLite assigns the row id.
		switch (uriMatcher.match(uri)) {
		case ALERTS:
			
			tableName = "tbl_alerts";
			break;

		case IMAGES:
			
			tableName = "tbl_alert_images";
			break;
			
		case VIDEOS:
			
			tableName = "tbl_alert_videos";
			break;
			
		case LOCATIONS:
			
			tableName = "tbl_alert_locations";
			break;
			
		default:
			throw new IllegalArgumentException("URI desconocida: " + uri);
		}

		rowId = sqlDb.insert(tableName, null, values);

		// SQLiteDatabase.insert returns -1 on failure. Any positive id builds the row URI, e.g.
		// alerts plus 5 gives alerts/5, and the change is announced on that row URI.
		if (rowId > 0) {
			
			rowUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(rowUri, null);
			return rowUri;
		}
		throw new SQLException("Error al insertar fila en " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		String[] availableProjection;
		
		// This first switch only checks the requested columns; the second switch builds the query.
		switch (uriMatcher.match(uri)) {
		case ALERT_ID:
		case ALERTS:
			
			availableProjection = new String[] { "_id", "version",
					"title", "description", "range",
					"insert_date_db","is_new"};
			break;
		
		case IMAGE_ID:
		case IMAGES:
			
			availableProjection = new String[] { "_id", "id_alert",
					"image_url"};
			break;
			
		case VIDEO_ID:
		case VIDEOS:
			
			availableProjection = new String[] { "_id", "id_alert",
					"url_video"};
			break;
			
		case LOCATION_ID:
		case LOCATIONS:
			
			availableProjection = new String[] { "_id", "id_alert",
					"latitude", "longitude"};
			break;
			
		default:
			throw new IllegalArgumentException("URI desconocida: " + uri);
		}

		// A null projection skips the check and returns all mapped columns.
		if (projection != null) {
			
			HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
			HashSet<String> availableColumns = new HashSet<String>(Arrays.asList(availableProjection));
			
			// Any unknown column fails the whole request, e.g. asking the alerts URI for
			// image_url.
			if (!availableColumns.containsAll(requestedColumns)) {
				
				throw new IllegalArgumentException("Columnas desconocidas en la proyeccion de " + uri);
			}
		}

		String table;
		String defaultOrderBy;
		SQLiteQueryBuilder sqlQueryBuilder = new SQLiteQueryBuilder();

		switch (uriMatcher.match(uri)) {
		case ALERT_ID:
		case ALERTS:
			
			table = "tbl_alerts";
			defaultOrderBy = AlertsContract.DEFAULT_SORT_ORDER;
			sqlQueryBuilder.setTables(table);
			sqlQueryBuilder.setProjectionMap(alertsProjectionMap);

			if (uriMatcher.match(uri) == ALERT_ID) {
				
				// The builder ANDs this id clause with any selection the caller passes to query.
				sqlQueryBuilder.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			}
			break;
		
		case IMAGE_ID:
		case IMAGES:
			
			table = "tbl_alert_images";
			defaultOrderBy = AlertImagesContract.DEFAULT_SORT_ORDER;
			sqlQueryBuilder.setTables(table);
			sqlQueryBuilder.setProjectionMap(imagesProjectionMap);

			if (uriMatcher.match(uri) == IMAGE_ID) {
				
				sqlQueryBuilder.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			}
			break;
			
		case VIDEO_ID:
		case VIDEOS:
			
			table = "tbl_alert_videos";
			defaultOrderBy = AlertVideosContract.DEFAULT_SORT_ORDER;
			sqlQueryBuilder.setTables(table);
			sqlQueryBuilder.setProjectionMap(videosProjectionMap);

			if (uriMatcher.match(uri) == VIDEO_ID) {
				
				sqlQueryBuilder.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			}
			break;
			
		case LOCATION_ID:
		case LOCATIONS:
		
			table = "tbl_alert_locations";
			defaultOrderBy = AlertLocationsContract.DEFAULT_SORT_ORDER;
			sqlQueryBuilder.setTables(table);
			sqlQueryBuilder.setProjectionMap(locationsProjectionMap);

			if (uriMatcher.match(uri) == LOCATION_ID) {
				
				sqlQueryBuilder.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			}
			break;
			
		default:
			throw new IllegalArgumentException("URI desconocida " + uri);
		}

		String orderBy;
		
		// A null or empty sortOrder falls back to the table's contract default order.
		if (TextUtils.isEmpty(sortOrder)) {
			
			orderBy = defaultOrderBy;
		} else {
			
			orderBy = sortOrder;
		}

		SQLiteDatabase sqlDb = alertsDbHelper.getReadableDatabase();

		// No grouping or having clause is applied.
		Cursor c = sqlQueryBuilder.query(sqlDb, projection, selection, selectionArgs, null, null, orderBy);

		// Registering the request URI lets the notifyChange calls from insert, delete and update
		// reach this cursor's observers.
		c.setNotificationUri(getContext().getContentResolver(), uri);

		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

		/*
		 * Esto solo se utilizara con la tabla de alertas, no es necesario
		 * actualizar las tablas de imagenes, localizaciones ni videos
		 */
		SQLiteDatabase sqlDb = alertsDbHelper.getWritableDatabase();
		// Only the alerts table can be updated; image, video and location URIs throw.
		int rowsAffected = 0;
		String deleteId;

		switch (uriMatcher.match(uri)) {
		case ALERTS:
			
			rowsAffected = sqlDb.update("tbl_alerts", values, selection, selectionArgs);
			break;
		case ALERT_ID:
			deleteId = uri.getPathSegments().get(1);

			// Builds the same id-plus-parenthesised-selection clause as the single-row delete.
			rowsAffected = sqlDb.update("tbl_alerts", values, "_id" + "=" + deleteId
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("URI desconocida: " + uri);
		}

		// Observers are notified even when zero rows changed.
		getContext().getContentResolver().notifyChange(uri, null);

		return rowsAffected;
	}
}
