package net.welnetix.core.v2.shop;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ProductoBaseCreator;

/**
 * A catalogue product (tbl_products). No code reads its fields, so it carries none.
 */
public class ProductoBase implements Parcelable {

	public static final Creator CREATOR = new ProductoBaseCreator();

	public ProductoBase() {
	}

	public ProductoBase(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
