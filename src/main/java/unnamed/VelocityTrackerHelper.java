/*
 * Implements VelocityTrackerProvider by passing each pointer id straight to VelocityTracker's
 * per-pointer X and Y velocity getters.
 */
package unnamed;

import android.view.VelocityTracker;

final class VelocityTrackerHelper
  implements VelocityTrackerProvider
{
  @Override
  public final float getXVelocity(VelocityTracker velocityTracker, int pointerId)
  {
    return velocityTracker.getXVelocity(pointerId);
  }

  @Override
  public final float getYVelocity(VelocityTracker velocityTracker, int pointerId)
  {
    return velocityTracker.getYVelocity(pointerId);
  }
}
