package unnamed;

import android.view.VelocityTracker;

/**
 * Reads a tracker's velocity for one pointer.
 */
interface VelocityTrackerProvider {
	float getXVelocity(VelocityTracker tracker, int pointerId);

	float getYVelocity(VelocityTracker tracker, int pointerId);
}
