/*
 * Implements the velocity provider by reading the tracker's X and Y velocity with no arguments.
 * The int argument is ignored, so every value of it gives the same result.
 */
package unnamed;

import android.view.VelocityTracker;

final class LegacyVelocityProvider implements VelocityTrackerProvider {

    @Override
    public final float getXVelocity(VelocityTracker velocitytracker, int i) {
        return velocitytracker.getXVelocity();
    }

    @Override
    public final float getYVelocity(VelocityTracker velocitytracker, int i) {
        return velocitytracker.getYVelocity();
    }

    LegacyVelocityProvider() {
    }
}
