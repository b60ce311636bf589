/*
 * Parcelable creator that rebuilds ProgressWheel.WheelSavedState objects from a Parcel and
 * allocates typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import net.welnetix.core.v2.util.ProgressWheel;

public final class WheelSavedStateCreator implements Parcelable.Creator {
	@Override public final Object createFromParcel(Parcel in) {
		return new ProgressWheel.WheelSavedState(in, (byte) 0);
	}

	@Override public final Object[] newArray(int size) {
		return new ProgressWheel.WheelSavedState[size];
	}
}
