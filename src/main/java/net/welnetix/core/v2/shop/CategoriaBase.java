/*
 * Holds a shop category's id, name and parent id, and parcels them as three strings in that order.
 */
package net.welnetix.core.v2.shop;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CategoriaBaseCreator;

/**
 * A shop category: its id, name and the id of its parent ("" for a top-level category).
 */
public class CategoriaBase implements Parcelable {

	public static final Creator CREATOR = new CategoriaBaseCreator();

	/**
	 * Empty strings rather than null, so a category that was never set still returns non-null
	 * values from the getters.
	 */
	private String mId = "";
	private String mNombre = "";
	private String idParent = "";

	public CategoriaBase() {
	}

	/**
	 * Reads in the order writeToParcel writes: id, then name, then parent id.
	 */
	public CategoriaBase(Parcel in) {
		mId = in.readString();
		mNombre = in.readString();
		idParent = in.readString();
	}

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmNombre() {
		return mNombre;
	}

	public void setmNombre(String mNombre) {
		this.mNombre = mNombre;
	}

	public String getIdParent() {
		return idParent;
	}

	public void setIdParent(String idParent) {
		this.idParent = idParent;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeString(mNombre);
		dest.writeString(idParent);
	}
}
