package unnamed;

import android.graphics.Canvas;

/**
 * Draws one loader stroke. Progress 0 to 0.5 covers the whole first path of a pair, and 0.5 to 1
 * covers the whole second path. For example, 0.25 is halfway along the first path and 0.75 is
 * halfway along the second.
 */
final class ArcLineDrawer {
    private ArcLineDrawer (final InfinityLoaderDrawable owner,
            final PathPairMeasure firstLine,
            final PathPairMeasure secondLine) {
        // The owner supplies the progress, the paint and the shared startPoint and endPoint
        // arrays. The three drawers overwrite those arrays in turn, so each draw must finish using
        // them before the next segment draws.
        this.owner = owner;
        this.firstPath = firstLine;
        this.secondPath = secondLine;
    }

    /**
     * The byte argument only selects this constructor over the private one.
     */
    ArcLineDrawer (final InfinityLoaderDrawable owner,
            final PathPairMeasure firstLine,
            final PathPairMeasure secondLine,
            final byte unused) {
        this (owner, firstLine, secondLine);
    }

    /**
     * The main drawer class that holds information about paint brush and drawing status
     */
    final InfinityLoaderDrawable owner;

    /**
     * Holds phase information of the first infinity segment path
     */
    final PathPairMeasure firstPath;

    /**
     * Holds phase information of the second infinity segment path
     */
    final PathPairMeasure secondPath;

    /**
     * Draws the line according to the current drawing status on the canvas object.
     */
    void draw (final Canvas canvas) {
        // Up to half of the progress the first path of the pair is followed,
        // after that the second one.
        if (this.owner.progress <= .5f) {
            // Get the position and tangent of this on path A at the current loader progress
            this.firstPath.startMeasure.getPosTan ((this.owner.progress * 2f)
                    * this.firstPath.startLength, this.owner.startPoint, null);
        } else {
            // Get the position and tangent of this on path A at the current loader progress
            this.firstPath.endMeasure.getPosTan (((this.owner.progress - .5f) * 2f)
                    * this.firstPath.endLength, this.owner.startPoint, null);
        }

        // Same for the end point of the line.
        if (this.owner.progress <= .5f) {
            // Get the position and tangent of this on path B at the current loader progress
            this.secondPath.startMeasure.getPosTan ((this.owner.progress * 2f)
                    * this.secondPath.startLength, this.owner.endPoint, null);
        } else {
            // Get the position and tangent of this on path B at the current loader progress
            this.secondPath.endMeasure.getPosTan (((this.owner.progress - .5f) * 2f)
                    * this.secondPath.endLength, this.owner.endPoint, null);
        }

        // If trimming is requested, the ends of the line are shortened by half the stroke width.
        if (this.owner.trimmed) {
            // Get the width and height of the line to calculate the trim ratio
            this.owner.dx = this.owner.endPoint[0] - this.owner.startPoint[0];
            this.owner.dy = this.owner.endPoint[1] - this.owner.startPoint[1];

            // Get the distance of the two points!
            this.owner.distance = (float) Math.sqrt ((this.owner.dx * this.owner.dx)
                    + (this.owner.dy * this.owner.dy));

            // Calculate the trim ration for the stroke ends of the line
            this.owner.trimStartRatio = (this.owner.distance - this.owner.halfStroke)
                    / this.owner.distance;
            this.owner.trimEndRatio = this.owner.halfStroke / this.owner.distance;

            // Determine the start coordinates of the path
            this.owner.startPoint[0] = (this.owner.endPoint[0])
                    - (this.owner.dx * this.owner.trimStartRatio);
            this.owner.startPoint[1] = (this.owner.endPoint[1])
                    - (this.owner.dy * this.owner.trimStartRatio);

            // Determine the end coordinates of the path
            this.owner.endPoint[0] = (this.owner.endPoint[0])
                    - (this.owner.dx * this.owner.trimEndRatio);
            this.owner.endPoint[1] = (this.owner.endPoint[1])
                    - (this.owner.dy * this.owner.trimEndRatio);
        }

        // Draw the line with the current status of the progress and it will start moving
        canvas.drawLine (this.owner.startPoint[0], this.owner.startPoint[1], this.owner.endPoint[0],
                this.owner.endPoint[1], this.owner.paint);
    }
}
