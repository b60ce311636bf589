/*
 * Parcelable creator that rebuilds ProductoCompradoBase objects from a Parcel and allocates typed
 * ProductoCompradoBase arrays whenever Android unmarshals them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import net.welnetix.core.v2.shop.ProductoCompradoBase;

public final class ProductoCompradoBaseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new ProductoCompradoBase(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ProductoCompradoBase[size];
    }

}
