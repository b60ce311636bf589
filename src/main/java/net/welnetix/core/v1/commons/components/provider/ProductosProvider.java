/*
 * Routes three paths of one authority to three tables of the products database. tableOf is the
 * single place that maps a matched path to its table name. getType builds the MIME type from that
 * table name, and query, insert, update and delete run the SQLite call on that table. An
 * unregistered URI always ends in IllegalArgumentException. Queries register the URI for change
 * notifications, and writes notify it so observing cursors reload.
 */
package net.welnetix.core.v1.commons.components.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import unnamed.ProductsDatabaseHelper;

/**
 * Content provider over the products database: products, top products and the wishlist.
 */
public class ProductosProvider extends ContentProvider {

	private static final String AUTHORITY = "net.welnetix.provider.EscolapiosSevilla.products";
	private static final int PRODUCTS = 1;
	private static final int PRODUCTS_TOP = 2;
	private static final int WISHLIST = 3;

	private static final UriMatcher uriMatcher;

	/**
	 * Set in onCreate, which runs before any other provider call; all four data methods read or
	 * write through it.
	 */
	private ProductsDatabaseHelper productsDbHelper;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, "products", PRODUCTS);
		uriMatcher.addURI(AUTHORITY, "productstop", PRODUCTS_TOP);
		uriMatcher.addURI(AUTHORITY, "productswish", WISHLIST);
	}

	@Override
	public boolean onCreate() {
		productsDbHelper = new ProductsDatabaseHelper(this, getContext());
		return true;
	}

	/**
	 * Adding a table needs both an addURI line in the static block and a case here, or the path
	 * throws as unknown.
	 */
	private static String tableOf(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case PRODUCTS:
			return "tbl_products";
		case PRODUCTS_TOP:
			return "tbl_products_top";
		case WISHLIST:
			return "tbl_wish";
		default:
			throw new IllegalArgumentException("URI desconocida: " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		// A productstop URI gets the fixed prefix followed by tbl_products_top, so each path has
		// its own MIME type.
		return "vnd.android.cursor.dir/vnd.publiapp." + tableOf(uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase sqlDb = productsDbHelper.getReadableDatabase();
		// The database is opened before tableOf checks the URI, so an unknown URI still opens it
		// and then throws.
		Cursor c = sqlDb.query(tableOf(uri), projection, selection, selectionArgs, null, null, sortOrder);
		// Watches the request URI; the notifyChange calls in the write methods use the same URIs,
		// which makes the cursor reload.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = productsDbHelper.getWritableDatabase().insert(tableOf(uri), null, values);
		// SQLiteDatabase.insert returns -1 on failure, which is turned into an SQLException.
		if (rowId > 0) {
			Uri rowUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(rowUri, null);
			return rowUri;
		}
		throw new SQLException("Error al insertar fila en " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int rowsAffected = productsDbHelper.getWritableDatabase().update(tableOf(uri), values, selection, selectionArgs);
		// Notifies even when zero rows were changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsAffected;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int rowsAffected = productsDbHelper.getWritableDatabase().delete(tableOf(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsAffected;
	}
}
