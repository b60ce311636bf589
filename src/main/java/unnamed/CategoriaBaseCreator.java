/*
 * Parcelable creator that rebuilds CategoriaBase objects from a Parcel and allocates typed
 * CategoriaBase arrays when Android unmarshals them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import net.welnetix.core.v2.shop.CategoriaBase;

public final class CategoriaBaseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new CategoriaBase(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CategoriaBase[size];
    }
}
