/*
 * Reports a tracker's X or Y velocity for one pointer by forwarding to a provider picked once, at
 * class load, from the platform's API level.
 */
package unnamed;

import android.os.Build;
import android.view.VelocityTracker;

public final class VelocityTrackers {
	// Implementation chosen by the platform version
	static VelocityTrackerProvider strategy;

	static {
		// API level 11 or above gets the helper provider; any lower level gets the legacy one.
		if (Build.VERSION.SDK_INT >= 11)
			strategy = new VelocityTrackerHelper();
		else
			strategy = new LegacyVelocityProvider();
	}

	public static float getXVelocity(final VelocityTracker tracker,
			final int pointerId) {
		return strategy.getXVelocity(tracker, pointerId);
	}

	public static float getYVelocity(final VelocityTracker tracker,
			final int pointerId) {
		return strategy.getYVelocity(tracker, pointerId);
	}
}
