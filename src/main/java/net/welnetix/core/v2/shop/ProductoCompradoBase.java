/*
 * Holds one product's fields and moves them between components as a Parcel, in one fixed field
 * order. It also mirrors the product into the cart provider as a row keyed by the product id.
 * alreadyExist, save, update and delete all reach the provider through the Context given to
 * setContext, so that call must come before any of them. toValues builds the column map that save
 * and update share.
 */
package net.welnetix.core.v2.shop;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CartContract;
import unnamed.ProductoCompradoBaseCreator;

/**
 * A product as the shop lists it and as the cart stores it. Its cart row (tbl_products_carrito,
 * keyed by _id = the product id) is read and written through the cart provider.
 */
public class ProductoCompradoBase implements Parcelable {

	/**
	 * The Parcelable creator that the platform looks up by this field name when it reads the
	 * object back from a Parcel.
	 */
	public static final Creator CREATOR = new ProductoCompradoBaseCreator();

	/**
	 * The product id, which is also the _id of its cart row; every cart query, update and delete
	 * selects on it.
	 */
	private int mId;
	/**
	 * Units of this product in the cart; CarritoFragment multiplies it by the effective price for
	 * the row and the total.
	 */
	private int quantity;
	private String mNombre = "";
	private String mSku = "";
	private String mDescripcion = "";
	private float mPrecio;
	private float mPrecioOferta;
	private int mStock;
	private String link_img = "";
	private String mOption = "";
	/**
	 * Not written to the Parcel, so an unparceled object has a null context until setContext is
	 * called.
	 */
	private Context context;

	public ProductoCompradoBase() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field
	 * means changing both methods at the same position.
	 */
	public ProductoCompradoBase(Parcel in) {
		mId = in.readInt();
		quantity = in.readInt();
		mNombre = in.readString();
		mSku = in.readString();
		mDescripcion = in.readString();
		mPrecio = in.readFloat();
		mPrecioOferta = in.readFloat();
		mStock = in.readInt();
		link_img = in.readString();
		mOption = in.readString();
	}

	public int getmId() {
		return mId;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getmNombre() {
		return mNombre;
	}

	public void setmNombre(String mNombre) {
		this.mNombre = mNombre;
	}

	public String getmSku() {
		return mSku;
	}

	public void setmSku(String mSku) {
		this.mSku = mSku;
	}

	public String getmDescripcion() {
		return mDescripcion;
	}

	public void setmDescripcion(String mDescripcion) {
		this.mDescripcion = mDescripcion;
	}

	public float getmPrecio() {
		return mPrecio;
	}

	public void setmPrecio(float mPrecio) {
		this.mPrecio = mPrecio;
	}

	/** 0 means the product has no sale price. */
	public float getmPrecioOferta() {
		return mPrecioOferta;
	}

	public void setmPrecioOferta(float mPrecioOferta) {
		this.mPrecioOferta = mPrecioOferta;
	}

	public int getmStock() {
		return mStock;
	}

	public void setmStock(int mStock) {
		this.mStock = mStock;
	}

	/** The image path, "" when the product has none. */
	public String getLink_img() {
		return link_img;
	}

	public void setLink_img(String link_img) {
		this.link_img = link_img;
	}

	public void setmOption(String mOption) {
		this.mOption = mOption;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/** Whether the cart holds a row for this product. */
	public boolean alreadyExist() {
		// Asks only for the _id column, with the id passed as a selection argument; a count above
		// zero means the row exists, and a null cursor counts as absent.
		Cursor cursor = context.getContentResolver().query(CartContract.CONTENT_URI,
				new String[] { "_id" }, "_id = ?", new String[] { String.valueOf(mId) }, null);
		try {
			return cursor != null && cursor.getCount() > 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void save() {
		ContentValues values = toValues();
		// Only insert adds _id, taken as the text of the id; update leaves the key as it is and
		// rewrites the other columns.
		values.put("_id", String.valueOf(mId));
		context.getContentResolver().insert(CartContract.CONTENT_URI, values);
	}

	public void update() {
		// Writes every column from toValues to the row whose _id is this product's id, using the
		// current field values.
		context.getContentResolver().update(CartContract.CONTENT_URI, toValues(), "_id = ?",
				new String[] { String.valueOf(mId) });
	}

	public void delete() {
		context.getContentResolver().delete(CartContract.CONTENT_URI, "_id = ?",
				new String[] { String.valueOf(mId) });
	}

	/**
	 * These column names must match the ones CarritoFragment.onResume reads back from the cursor,
	 * or a saved product would come back with empty fields.
	 */
	private ContentValues toValues() {
		ContentValues values = new ContentValues();
		values.put("quantity", quantity);
		values.put("sku", mSku);
		values.put("title", mNombre);
		values.put("description", mDescripcion);
		values.put("price", mPrecio);
		// A sale price of 0 is stored as it is, so a product read back from the cart still has no
		// sale price.
		values.put("saleprice", mPrecioOferta);
		values.put("stock", mStock);
		values.put("link", link_img);
		values.put("option_selected", mOption);
		return values;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the contract that the Parcel constructor reads back; the context is
		// deliberately not written.
		dest.writeInt(mId);
		dest.writeInt(quantity);
		dest.writeString(mNombre);
		dest.writeString(mSku);
		dest.writeString(mDescripcion);
		dest.writeFloat(mPrecio);
		dest.writeFloat(mPrecioOferta);
		dest.writeInt(mStock);
		dest.writeString(link_img);
		dest.writeString(mOption);
	}
}
