/*
 * Exposes notification content kept in four SQLite tables (notifications and their images, videos
 * and locations) through one content authority. Each path is matched to a code, and the switch on
 * that code chooses the table and whether the numeric id restricts the operation to one row.
 * Queries first reject requested columns outside a fixed per-table list, then run through
 * SQLiteQueryBuilder with an identity projection map and a default sort from the table's contract.
 * Writes announce changes through the content resolver, and returned cursors listen on the request
 * URI, so open lists refresh after inserts, deletes and updates.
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

import unnamed.ImagesContract;
import unnamed.LocationsContract;
import unnamed.NotificationsContract;
import unnamed.NotificationsDatabaseHelper;
import unnamed.VideosContract;

public class NotificationsProvider extends ContentProvider {

	/**
	 * Paths outside the eight registered below match NO_MATCH and end in IllegalArgumentException
	 * in every method.
	 */
	private static final UriMatcher uriMatcher;

	/**
	 * These maps send each exposed column to itself, and SQLiteQueryBuilder uses them as the
	 * column set when no projection is given.
	 */
	private static HashMap<String, String> notificationsProjectionMap;
	private static HashMap<String, String> imagesProjectionMap;
	private static HashMap<String, String> videosProjectionMap;
	private static HashMap<String, String> locationsProjectionMap;

	/**
	 * Codes come in pairs of a table code and a one-row code, and each one-row code is its table
	 * code plus one.
	 */
	private static final int NOTIFICATIONS 			= 1;
	private static final int NOTIFICATION_ID 		= 2;
	private static final int IMAGES 				= 3;
	private static final int IMAGE_ID 				= 4;
	private static final int VIDEOS 				= 5;
	private static final int VIDEO_ID 				= 6;
	private static final int LOCATIONS 				= 7;
	private static final int LOCATION_ID 			= 8;

	private NotificationsDatabaseHelper notificationsDbHelper;	

	static {
		
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		uriMatcher.addURI("net.welnetix.provider.EscolapiosSevilla", "notifications", NOTIFICATIONS);
		// A single numeric segment after the table name selects one row, e.g. notifications/42.
		uriMatcher.addURI("net.welnetix.provider.EscolapiosSevilla", "notifications/#", NOTIFICATION_ID);
		uriMatcher.addURI("net.welnetix.provider.EscolapiosSevilla", "images", IMAGES);
		uriMatcher.addURI("net.welnetix.provider.EscolapiosSevilla", "images/#", IMAGE_ID);
		uriMatcher.addURI("net.welnetix.provider.EscolapiosSevilla", "videos", VIDEOS);
		uriMatcher.addURI("net.welnetix.provider.EscolapiosSevilla", "videos/#", VIDEO_ID);
		uriMatcher.addURI("net.welnetix.provider.EscolapiosSevilla", "locations", LOCATIONS);
		uriMatcher.addURI("net.welnetix.provider.EscolapiosSevilla", "locations/#", LOCATION_ID);

		notificationsProjectionMap = new HashMap<String, String>();

		notificationsProjectionMap.put("_id", "_id");
		notificationsProjectionMap.put("version", "version");
		notificationsProjectionMap.put("id_category", "id_category");
		notificationsProjectionMap.put("created_at", "created_at");
		notificationsProjectionMap.put("start_date", "start_date");
		notificationsProjectionMap.put("end_date", "end_date");
		notificationsProjectionMap.put("title", "title");
		notificationsProjectionMap.put("description", "description");
		notificationsProjectionMap.put("cover_image", "cover_image");
		notificationsProjectionMap.put("is_new", "is_new");
		notificationsProjectionMap.put("dateCalendar", "dateCalendar");
		
		imagesProjectionMap = new HashMap<String, String>();
		imagesProjectionMap.put("_id", "_id");
		imagesProjectionMap.put("id_notification", "id_notification");
		imagesProjectionMap.put("image_url", "image_url");

		videosProjectionMap = new HashMap<String, String>();
		videosProjectionMap.put("_id", "_id");
		videosProjectionMap.put("id_notification", "id_notification");
		videosProjectionMap.put("url_video", "url_video");

		locationsProjectionMap = new HashMap<String, String>();
		locationsProjectionMap.put("_id", "_id");
		locationsProjectionMap.put("id_notification", "id_notification");
		locationsProjectionMap.put("country", "country");
		locationsProjectionMap.put("city", "city");
		locationsProjectionMap.put("address", "address");
		locationsProjectionMap.put("alias", "alias");
		locationsProjectionMap.put("latitude", "latitude");
		locationsProjectionMap.put("longitude", "longitude");
	}

	@Override
	public boolean onCreate() {
		// Only the helper is created here; each operation then asks it for a readable or writable
		// database.
		notificationsDbHelper = new NotificationsDatabaseHelper(this, getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {

		String uriType;

		// Returns directory types for table URIs and item types for id URIs.
		switch (uriMatcher.match(uri)) {

		case NOTIFICATIONS:
			uriType = "vnd.android.cursor.dir/vnd.publiapp.notifications";
			break;
		case NOTIFICATION_ID:
			uriType = "vnd.android.cursor.item/vnd.publiapp.notifications";
			break;
		case IMAGES:
			uriType = "vnd.android.cursor.dir/vnd.publiapp.images";
			break;
		case IMAGE_ID:
			uriType = "vnd.android.cursor.item/vnd.publiapp.images";
			break;
		case VIDEOS:
			uriType = "vnd.android.cursor.dir/vnd.publiapp.videos";
			break;
		case VIDEO_ID:
			uriType = "vnd.android.cursor.item/vnd.publiapp.videos";
			break;
		case LOCATIONS:
			uriType = "vnd.android.cursor.dir/vnd.publiapp.locations";
			break;
		case LOCATION_ID:
			uriType = "vnd.android.cursor.item/vnd.publiapp.locations";
			break;
		default:
			throw new IllegalArgumentException("URI desconocida: " + uri);
		}
		return uriType;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		SQLiteDatabase sqlDb = notificationsDbHelper.getWritableDatabase();
		int rowsAffected = 0;
		String tableName;
		boolean isGlobalDelete;
		int match = uriMatcher.match(uri);

		switch (match) {
		
		case NOTIFICATION_ID:
		case NOTIFICATIONS:
			
			tableName = "tbl_notifications";
			// Collection URIs delete by selection alone; id URIs add the _id condition.
			isGlobalDelete = match != NOTIFICATION_ID;
			break;			
		
		case IMAGE_ID:
		case IMAGES:	
			
			tableName = "tbl_images";
			isGlobalDelete = match != IMAGE_ID;
			break;
		
		case VIDEO_ID:
		case VIDEOS:
			
			tableName = "tbl_videos";
			isGlobalDelete = match != VIDEO_ID;
			break;			
			
		case LOCATION_ID:	
		case LOCATIONS:
			
			tableName = "tbl_locations";
			isGlobalDelete = match != LOCATION_ID;
			break;
			
		default:
			throw new IllegalArgumentException("URI desconocida: " + uri);
		}

		if (isGlobalDelete) {
			
			// With a null selection this removes every row in the table.
			rowsAffected = sqlDb.delete(tableName, selection, selectionArgs);
			
		} else {

			// Index 1 is the numeric id, e.g. videos/9 gives "9".
			String deleteId = uri.getPathSegments().get(1);
			
			// Parenthesising the caller's selection keeps its OR terms inside the id limit: _id=9
			// AND (x=1 OR y=2).
			rowsAffected = sqlDb.delete(tableName, "_id" + "=" + deleteId
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
		}
		// Sent regardless of the row count.
		getContext().getContentResolver().notifyChange(uri, null);
		
		return rowsAffected;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		SQLiteDatabase sqlDb = notificationsDbHelper.getWritableDatabase();
		String tableName;
		long rowId = 0;

		// Only collection URIs are valid insert targets; an id URI throws.
		switch (uriMatcher.match(uri)) {
		case NOTIFICATIONS:
			
			tableName = "tbl_notifications";
			break;

		case IMAGES:
			
			tableName = "tbl_images";
			break;
			
		case VIDEOS:
			
			tableName = "tbl_videos";
			break;
			
		case LOCATIONS:
			
			tableName = "tbl_locations";
			break;
			
		default:
			throw new IllegalArgumentException("URI desconocida: " + uri);
		}

		rowId = sqlDb.insert(tableName, null, values);

		// insert yields -1 when the row is not written. A positive id becomes the returned URI,
		// e.g. images plus 3 gives images/3, which is also the notified URI.
		if (rowId > 0) {
			
			Uri rowUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(rowUri, null);
			return rowUri;
		}
		// Failure surfaces as android.database.SQLException, an unchecked exception.
		throw new SQLException("Error al insertar fila en " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		String[] availableProjection;

		switch (uriMatcher.match(uri)) {
		case NOTIFICATION_ID:
		case NOTIFICATIONS:
			
			// Must list the same columns as the matching projection map: a column missing here is
			// rejected below, and one missing from the map is refused by the query builder.
			availableProjection = new String[] { "_id", "version",
					"id_category", "created_at",
					"start_date", "end_date",
					"title", "description",
					"cover_image", "is_new",
					"dateCalendar"};
			break;
		
		case IMAGE_ID:
		case IMAGES:
			
			availableProjection = new String[] { "_id", "id_notification",
					"image_url"};
			break;
			
		case VIDEO_ID:
		case VIDEOS:
			
			availableProjection = new String[] { "_id", "id_notification",
					"url_video"};
			break;
			
		case LOCATION_ID:
		case LOCATIONS:
			
			availableProjection = new String[] { "_id", "id_notification",
					"country", "city", "address",
					"alias", "latitude", "longitude"};
			break;
			
		default:
			throw new IllegalArgumentException("URI desconocida: " + uri);
		}

		// Without a projection the check is skipped and the map supplies all columns.
		if (projection != null) {
			
			HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
			HashSet<String> availableColumns = new HashSet<String>(Arrays.asList(availableProjection));
			
			// One unknown name rejects the whole request, e.g. latitude on a videos URI.
			if (!availableColumns.containsAll(requestedColumns)) {
				
				throw new IllegalArgumentException("Columnas desconocidas en la proyeccion de " + uri);
			}
		}

		String table;
		String defaultOrderBy;
		SQLiteQueryBuilder sqlQueryBuilder = new SQLiteQueryBuilder();

		// The URI is matched again here, so these cases must stay in step with the column check
		// above.
		switch (uriMatcher.match(uri)) {
		case NOTIFICATION_ID:
		case NOTIFICATIONS:
			
			table = "tbl_notifications";
			defaultOrderBy = NotificationsContract.DEFAULT_SORT_ORDER;
			sqlQueryBuilder.setTables(table);
			sqlQueryBuilder.setProjectionMap(notificationsProjectionMap);

			if (uriMatcher.match(uri) == NOTIFICATION_ID) {
				
				// Added as a fixed WHERE term that the builder joins with AND to the caller's
				// selection.
				sqlQueryBuilder.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			}
			break;
		
		case IMAGE_ID:
		case IMAGES:
			
			table = "tbl_images";
			defaultOrderBy = ImagesContract.DEFAULT_SORT_ORDER;
			sqlQueryBuilder.setTables(table);
			sqlQueryBuilder.setProjectionMap(imagesProjectionMap);

			if (uriMatcher.match(uri) == IMAGE_ID) {
				
				sqlQueryBuilder.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			}
			break;
			
		case VIDEO_ID:
		case VIDEOS:
			
			table = "tbl_videos";
			defaultOrderBy = VideosContract.DEFAULT_SORT_ORDER;
			sqlQueryBuilder.setTables(table);
			sqlQueryBuilder.setProjectionMap(videosProjectionMap);

			if (uriMatcher.match(uri) == VIDEO_ID) {
				
				sqlQueryBuilder.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			}
			break;
			
		case LOCATION_ID:
		case LOCATIONS:
		
			table = "tbl_locations";
			defaultOrderBy = LocationsContract.DEFAULT_SORT_ORDER;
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
		
		// An empty or null sort order uses the contract's default.
		if (TextUtils.isEmpty(sortOrder)) {
			
			orderBy = defaultOrderBy;
		} else {
			
			orderBy = sortOrder;
		}

		SQLiteDatabase sqlDb = notificationsDbHelper.getReadableDatabase();

		// The query builder applies the projection map, the id clause and the order; grouping is
		// not used.
		Cursor c = sqlQueryBuilder.query(sqlDb, projection, selection, selectionArgs, null, null, orderBy);

		// Ties the cursor to the request URI so that notifyChange from the write methods reaches
		// its observers.
		c.setNotificationUri(getContext().getContentResolver(), uri);

		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

		/*
		 * Esto solo se utilizara con la tabla de notificaciones, no es necesario
		 * actualizar las tablas de imagenes, localizaciones ni videos
		 */
		SQLiteDatabase sqlDb = notificationsDbHelper.getWritableDatabase();
		// Updates go only to the notifications table; every other URI throws.
		int rowsAffected = 0;
		String deleteId;

		switch (uriMatcher.match(uri)) {
		case NOTIFICATIONS:
			
			rowsAffected = sqlDb.update("tbl_notifications", values, selection, selectionArgs);
			break;
		case NOTIFICATION_ID:
			deleteId = uri.getPathSegments().get(1);

			// Adds the caller's selection inside parentheses after the id condition, as the
			// single-row delete does.
			rowsAffected = sqlDb.update("tbl_notifications", values, "_id" + "=" + deleteId
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("URI desconocida: " + uri);
		}

		// Observers are told even if no row matched.
		getContext().getContentResolver().notifyChange(uri, null);

		return rowsAffected;
	}
}
