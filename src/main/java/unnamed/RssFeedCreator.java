/*
 * Parcelable creator that rebuilds RssFeed objects from a Parcel and allocates typed RssFeed
 * arrays when Android unmarshals them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import net.welnetix.core.v2.saxrssreader.RssFeed;

public final class RssFeedCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new RssFeed(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RssFeed[size];
    }

}
