/*
 * Parcelable creator that rebuilds RssItem objects from a Parcel and allocates typed RssItem
 * arrays when Android unmarshals them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import net.welnetix.core.v2.saxrssreader.RssItem;

public final class RssItemCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new RssItem(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RssItem[size];
    }

}
