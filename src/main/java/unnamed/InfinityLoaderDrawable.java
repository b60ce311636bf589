package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a three-stroke loader. Each stroke is a straight line whose two ends slide along curves as
 * progress goes from 0 to 1. All geometry is built once, in the constructor.
 */
public final class InfinityLoaderDrawable extends Drawable {
    /** Point start of the segment, contains coordinates */
    final float[] startPoint = { 0f, 0f };

    /** Point end of the segment, contains coordinates */
    final float[] endPoint = { 0f, 0f };

    /** Scratch values used when the ends of the line are trimmed by half the stroke width */
    float distance, dx, dy, trimStartRatio, trimEndRatio;

    /** Whether the ends of the line are trimmed by half the stroke width */
    final boolean trimmed = false;

    /** The infinity loader is flipped vertically if this flag is true */
    private boolean mirrored;

    /** Half of the stroke width, used for the stroke trimming calculations */
    final float halfStroke;

    /** Stroke colors and cap style mainly to draw stroke of the infinity loader */
    final Paint paint;

    /** Holds the intrinsic size of the drawable */
    private final Rect bounds;

    /** Progress control value that should be set between 0 and 1 */
    float progress;

    /**
     * First segment of the loading animation.
     */
    private ArcLineDrawer segmentOne;

    /**
     * Second segment of the loading animation.
     */
    private ArcLineDrawer segmentTwo;

    /**
     * Third segment of the loading animation.
     */
    private ArcLineDrawer segmentThree;

    /**
     * Resolution density of the device allowed infinity loader to create paths with accurate
     * resolution relative to the density and reusable across multiple density devices.
     *
     * @param res    the resources to access screen density
     * @param unused unused value solely to distinguish from public constructor
     */
    private InfinityLoaderDrawable (final Resources res, final byte unused) {
        // The path constants below are written for density 3 and rescaled by scalePath. The stroke
        // width and intrinsic size scale directly with density, e.g. density 2 gives a 4 px stroke
        // and halfStroke 2.
        final float density = res.getDisplayMetrics().density;

        // Configure the stroke settings
        this.halfStroke =  (2f * density) / 2f;

        // Specify the paint properties for paint brush
        this.paint = new Paint (Paint.ANTI_ALIAS_FLAG
                | Paint.SUBPIXEL_TEXT_FLAG);

        // The cap style of the stroke will be the butt
        this.paint.setStrokeCap (Paint.Cap.BUTT);

        // The default stroke color
        this.paint.setColor (Color.BLACK);

        // Stroke style of the path
        this.paint.setStyle (Paint.Style.STROKE);

        // Set the stroke thickness measured in pixels
        this.paint.setStrokeWidth (2f * density);

        // Return the intrinsic bounds of the infinity loader
        this.bounds = new Rect (0, 0, (int)(23.5f * density), (int)(23.5f * density));

        // ###########################
        // First Segment Of The Loader
        // ###########################
        final Path pathA = new Path ();
        {
            // Within each pair the second path starts where the first one ends. For example, pathA
            // ends at (5.042 + 55.49, 20 - 2.765) = (60.532, 17.235), which is pathB's start
            // within rounding. So a point does not jump at progress 0.5.
            pathA.moveTo((5.042f), 20f);
            pathA.rCubicTo((8.125f), ((0f - (16.317f))), (39.753f), ((0f - (27.851f))),
                    (55.49f), ((0f - (2.765f))));
        }

        // Second path 'B' of the first segment
        final Path pathB = new Path ();
        {
            pathB.moveTo((60.531f), (17.235f));
            pathB.rCubicTo((11.301f), (18.015f), (-3.699f), (46.083f), (-23.725f), (43.456f));
        }

        // pathC ends at (64.959 - 22.557, 20 + 42.699) = (42.402, 62.699), the absolute start of
        // pathD.
        final Path pathC = new Path ();
        {
            pathC.moveTo((64.959f), 20f);
            pathC.rCubicTo((4.457f), (16.75f), (1.512f), (37.982f),
                    ((0f - (22.557f))), (42.699f));
        }

        final Path pathD = new Path ();
        {
            pathD.moveTo((42.402f), (62.699f));
            // cubicTo takes absolute coordinates, while the rCubicTo calls take offsets from the
            // current point.
            pathD.cubicTo((18.333f), (67.418f), (8.807f), (45.646f), (8.807f), (32.823f));
        }

        // #####Second Segment Of The Loader#####
        final Path pathE = new Path ();
        {
            pathE.moveTo((5.042f), (35f));
            pathE.cubicTo((5.042f), (20.333f), (18.625f), (6.791f), (35f), (6.791f));
        }

        // pathE's absolute end (35, 6.791) is pathF's start.
        final Path pathF = new Path ();
        {
            pathF.moveTo((35f), (6.791f));
            pathF.rCubicTo((16.083f), 0f, (26.853f), (16.702f), (26.853f),
                    (28.209f));
        }

        final Path pathG = new Path ();
        {
            // Ends at (64.959 - 29.958, 35 + 26.416) = (35.001, 61.416), matching pathH's start
            // within rounding.
            pathG.moveTo((64.959f), (35f));
            pathG.rCubicTo(0f, (10.926f), ((0f - (8.709f))), (26.416f),
                    ((0f - (29.958f))), (26.416f));
        }

        final Path pathH = new Path ();
        {
            pathH.moveTo((35f), (61.416f));
            pathH.rCubicTo(((0f - (7.5f))), 0f, ((0f - (23.946f))), ((0f - (8.211f))),
                    ((0f - (23.946f))), ((0f - (26.416f))));
        }

        // #####Third Segment Of The Loader#####
        final Path pathI = new Path ();
        {
            pathI.moveTo((5.042f), (50f));
            pathI.cubicTo((2.5f), (43.312f), (0.013f), (26.546f), (9.475f), (17.346f));
        }

        final Path pathJ = new Path ();
        {
            // Starts exactly at pathI's absolute end point.
            pathJ.moveTo((9.475f), (17.346f));
            pathJ.rCubicTo((9.462f), ((0f - (9.2f))), (24.188f), ((0f - (10.353f))),
                    (27.326f), ((0f - (8.245f))));
        }

        final Path pathK = new Path ();
        {
            pathK.moveTo((64.959f), (50f));
            pathK.rCubicTo(((0f - (7.021f))), (10.08f), ((0f - (20.584f))), (19.699f),
                    ((0f - (37.361f))), (12.74f));
        }

        final Path pathL = new Path ();
        {
            pathL.moveTo((27.598f), (62.699f));
            pathL.rCubicTo(((0f - (15.723f))), ((0f - (6.521f))), ((0f - (18.8f))),
                    ((0f - (23.543f))), ((0f - (18.8f))), ((0f - (25.642f))));
        }

        // Scale the paths to the screen density before they are measured
        scalePath (pathA, density);
        // Scaling must happen before the PathPairMeasure objects are built, because each one
        // stores its path lengths once, at construction.
        scalePath (pathB, density);
        scalePath (pathC, density);
        scalePath (pathD, density);
        scalePath (pathE, density);
        scalePath (pathF, density);
        scalePath (pathG, density);
        scalePath (pathH, density);
        scalePath (pathI, density);
        scalePath (pathJ, density);
        scalePath (pathK, density);
        scalePath (pathL, density);

        // Create path measure pairs for these paths
        final PathPairMeasure al = new PathPairMeasure (pathA, pathB, (byte) 0);
        final PathPairMeasure de = new PathPairMeasure (pathC, pathD, (byte) 0);
        final PathPairMeasure eb = new PathPairMeasure (pathE, pathF, (byte) 0);
        final PathPairMeasure hj = new PathPairMeasure (pathG, pathH, (byte) 0);
        final PathPairMeasure ic = new PathPairMeasure (pathI, pathJ, (byte) 0);
        final PathPairMeasure kd = new PathPairMeasure (pathK, pathL, (byte) 0);

        // Create the segment drawers from the path measure pairs
        this.segmentOne = new ArcLineDrawer (this, al, de, (byte) 0);
        // In each drawer the first pair moves the line's start point and the second pair its end
        // point. For example, segmentOne starts on pathA then pathB, and ends on pathC then pathD.
        this.segmentTwo = new ArcLineDrawer (this, eb, hj, (byte) 0);
        this.segmentThree = new ArcLineDrawer (this, ic, kd, (byte) 0);
    }

    /**
     * Resolution density of the device allowed infinity loader to create paths with accurate
     * resolution relative to the density and reusable across multiple density devices.
     *
     * @param res the resources to access screen density
     */
    public InfinityLoaderDrawable (final Resources res) {
        // The byte argument only selects the private constructor.
        this (res, (byte) 0);
    }

    @Override
    public int getIntrinsicHeight () {
        // The intrinsic size is 23.5 dp truncated to whole pixels, e.g. 35 px at density 1.5
        // (35.25) and 70 px at density 3. The density-3 path end points reach about x = 65 and y =
        // 63, inside that box.
        return this.bounds.height ();
    }

    @Override
    public int getIntrinsicWidth () {
        return this.bounds.width ();
    }

    @Override
    public void draw (final Canvas canvas) {
        // The pivot uses the intrinsic size rather than getBounds(), with integer division, e.g.
        // 47 / 2 = 23 at density 2. The save() here must be matched by the restore() below under
        // the same flag.
        if (this.mirrored) {
            // Capture the canvas state
            canvas.save ();

            // Flip the drawing vertically around its center
            canvas.scale (1f, -1f, getIntrinsicWidth () / 2, getIntrinsicHeight () / 2);
        }

        // First segment of the Canvas
        this.segmentOne.draw (canvas);

        // Second segment of the Canvas
        this.segmentTwo.draw (canvas);

        // Third segment of the Canvas
        this.segmentThree.draw (canvas);
        // restore() runs only when save() ran above, which keeps the canvas save count balanced.
        if (this.mirrored) {
            // Canvas was saved previously when the mirroring is stated.
            // We restore it back again.
            canvas.restore ();
        }
    }

    @Override
    public void setAlpha (final int alpha) {
        // All three segments draw with this one Paint, so alpha, the color filter and the color
        // apply to the whole loader.
        this.paint.setAlpha (alpha);
        invalidateSelf ();
    }

    @Override
    public void setColorFilter (final ColorFilter cf) {
        this.paint.setColorFilter (cf);
        invalidateSelf ();
    }

    @Override
    public int getOpacity () {
        // Only the anti-aliased strokes are painted and the rest of the bounds stays transparent,
        // hence translucent.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Set the stroke color of the indicator
     *
     * @param color the new color value
     */
    public void setColor (final int color) {
        this.paint.setColor (color);
        invalidateSelf ();
    }

    /**
     * Set the progress so this indicator can render itself
     *
     * @param progress the new progress value
     */
    public void setProgress (final float progress) {
        // Both ends are inclusive, so 0 and 1 are accepted. NaN fails both comparisons and is
        // accepted as well.
        if (progress > 1f || progress < 0f) {
            throw new IllegalArgumentException ("Value must be between 1 and zero inclusive!");
        }

        this.progress = progress;
        invalidateSelf ();
    }

    /**
     * Flip the indicator by mirroring the canvas
     *
     * @param mirrored should mirror or not
     */
    public void setMirrored (final boolean mirrored) {
        this.mirrored = mirrored;
        invalidateSelf ();
    }

    /**
     * Scales a path with a given scale ratio.
     * The paths are defined for a ratio of 3.
     *
     * @param path  the path to scale
     * @param ratio the ratio to scale
     */
    private static void scalePath (final Path path, final float ratio) {
        // Paths are authored at density 3, so that case needs no transform. Example: density 2
        // gives a scale of 2/3, which moves x = 64.959 to about 43.306.
        if (ratio != 3f) {
            final Matrix matrix = new Matrix ();
            // With the pivot at (0, 0), scaling moves toward the origin, so the shapes stay
            // anchored at the top-left corner.
            matrix.setScale (ratio / 3f, ratio / 3f, 0f, 0f);
            path.transform (matrix);
        }
    }
}
