/*
 * Measures two paths once and keeps their lengths, so ArcLineDrawer can find points by distance on
 * each frame.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;

final class PathPairMeasure {
    final PathMeasure startMeasure;
    final PathMeasure endMeasure;
    final float startLength;
    final float endLength;

    private PathPairMeasure (final Path firstPath, final Path secondPath) {
        this.startMeasure = new PathMeasure (firstPath, false);
        this.endMeasure = new PathMeasure (secondPath, false);

        // ArcLineDrawer scales these lengths by a fraction from 0 to 1, so progress 0.25 lands
        // halfway along the first path.
        this.startLength = this.startMeasure.getLength ();
        this.endLength = this.endMeasure.getLength ();
    }

    PathPairMeasure (final Path firstPath, final Path secondPath, final byte unused) {
        this (firstPath, secondPath);
    }
}
