/*
 * Parcelable creator that rebuilds ProductoBase objects from a Parcel and allocates typed
 * ProductoBase arrays when Android unmarshals them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import net.welnetix.core.v2.shop.ProductoBase;

public final class ProductoBaseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new ProductoBase(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ProductoBase[size];
    }

}
