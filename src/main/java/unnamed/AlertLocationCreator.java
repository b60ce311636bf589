/*
 * Parcelable creator that rebuilds AlertLocation objects from a Parcel and allocates typed
 * AlertLocation arrays when Android unmarshals them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import net.welnetix.core.v2.geomarketing.AlertLocation;

public final class AlertLocationCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new AlertLocation(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AlertLocation[size];
    }

}
