/*
 * Exposes one cart table through a content provider. Every operation first passes its URI to
 * tableOf, which accepts only the one registered path and throws IllegalArgumentException for
 * anything else, then runs the SQLite call on the helper's database. A query registers the
 * caller's URI on the returned cursor, and each insert, update or delete notifies the resolver, so
 * cursors watching that URI are told to reload.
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

import unnamed.CartDatabaseHelper;

/**
 * Content provider over the cart database (tbl_products_carrito).
 */
public class ProductosCompradosProvider extends ContentProvider {

	private static final String AUTHORITY = "net.welnetix.provider.EscolapiosSevilla.productscarrito";
	private static final int PRODUCTS = 1;

	private static final UriMatcher uriMatcher;

	/**
	 * Set in onCreate, which the platform runs before the other provider methods; every read and
	 * write goes through it.
	 */
	private CartDatabaseHelper cartDbHelper;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, "productscarrito", PRODUCTS);
	}

	@Override
	public boolean onCreate() {
		cartDbHelper = new CartDatabaseHelper(this, getContext());
		return true;
	}

	private static String tableOf(Uri uri) {
		if (uriMatcher.match(uri) != PRODUCTS) {
			throw new IllegalArgumentException("URI desconocida: " + uri);
		}
		return "tbl_products_carrito";
	}

	@Override
	public String getType(Uri uri) {
		// Called only for its check: an unknown URI throws here instead of getting the MIME type.
		tableOf(uri);
		return "vnd.android.cursor.dir/vnd.publiapp.productscarrito";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase sqlDb = cartDbHelper.getReadableDatabase();
		Cursor c = sqlDb.query(tableOf(uri), projection, selection, selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = cartDbHelper.getWritableDatabase().insert(tableOf(uri), null, values);
		// SQLiteDatabase.insert returns -1 on failure, so any non-positive id becomes an
		// SQLException instead of a null URI.
		if (rowId > 0) {
			// A new row with id 7 yields the request URI with /7 appended, and that row URI is the
			// one notified.
			Uri rowUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(rowUri, null);
			return rowUri;
		}
		throw new SQLException("Error al insertar fila en " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int rowsAffected = cartDbHelper.getWritableDatabase().update(tableOf(uri), values, selection, selectionArgs);
		// Notifies even when no rows matched, so observers may reload for nothing; the count
		// returned is the one from SQLite.
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsAffected;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int rowsAffected = cartDbHelper.getWritableDatabase().delete(tableOf(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsAffected;
	}
}
