/*
 * Puts an ImageView in MATRIX scale mode and attaches a TouchImageOnTouchListener built with it.
 * The view's transform matrix, saved matrix, start and mid points, mode and finger distance are
 * reached through static accessors taking the view. spacing and setMidPoint read pointer indices 0
 * and 1, so the event must hold at least two pointers.
 */
package net.welnetix.core.v2.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.TouchImageOnTouchListener;

/**
 * An image that one finger drags and two fingers zoom, through TouchImageOnTouchListener.
 */
public class TouchImageView extends ImageView {
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	/**
	 * Starts at 0 and changes only through setMode.
	 */
	private int mode;
	/**
	 * Starts at 1 and changes only through setOldDistance.
	 */
	private float oldDist = 1f;

	public TouchImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// MATRIX is needed for the view to draw with its image matrix rather than a fixed scale
		// type.
		setScaleType(ScaleType.MATRIX);
		setOnTouchListener(new TouchImageOnTouchListener(this));
	}

	public static int getMode(final TouchImageView view) {
		return view.mode;
	}

	public static void setMode(final TouchImageView view, final int mode) {
		view.mode = mode;
	}

	public static PointF getStartPoint(final TouchImageView view) {
		return view.start;
	}

	public static PointF getMidPoint(final TouchImageView view) {
		return view.mid;
	}

	public static Matrix getSavedMatrix(final TouchImageView view) {
		return view.savedMatrix;
	}

	public static Matrix getTransformMatrix(final TouchImageView view) {
		return view.matrix;
	}

	public static float getOldDistance(final TouchImageView view) {
		return view.oldDist;
	}

	public static void setOldDistance(final TouchImageView view, final float distance) {
		view.oldDist = distance;
	}

	/** Distance between the first two fingers. */
	public static float spacing(final MotionEvent event) {
		// Fingers at (0,0) and (30,40) give a spacing of 50 and a midpoint of (15,20).
		final float x = event.getX(0) - event.getX(1);
		final float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Sets point to the middle of the first two fingers. */
	public static void setMidPoint(final PointF point, final MotionEvent event) {
		point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
	}
}
