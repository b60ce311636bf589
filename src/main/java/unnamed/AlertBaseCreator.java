/*
 * Parcelable creator that rebuilds AlertBase objects from a Parcel and allocates typed AlertBase
 * arrays when Android unmarshals them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import net.welnetix.core.v2.geomarketing.AlertBase;

public final class AlertBaseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new AlertBase(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AlertBase[size];
    }
}
