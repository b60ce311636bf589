/*
 * Shows its drawable through one Matrix that the class keeps itself. fitImage resets that matrix
 * to a centred fit and scale 1 whenever the image or the view size changes. zoom multiplies the
 * scale within 1 to MAX_SCALE around a focus point, and pinches from the ScaleGestureDetector,
 * zoomIn and zoomOut all go through it. onTouchEvent feeds the detector and, while zoomed, shifts
 * the matrix by finger movement.
 */
package net.welnetix.core.v1.commons.customcontrols;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image and can be zoomed (pinch, or zoomIn/zoomOut) between 1x and 4x;
 * a zoomed image can be dragged.
 */
public class ScaleImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private static final float STEP = 1.5f;

	/**
	 * The image transform: fitImage replaces it, while zoom and dragging add to what is there.
	 */
	private Matrix matrix;
	/**
	 * Zoom relative to the fitted image, kept between 1 and MAX_SCALE; back at 1 the image is
	 * refitted.
	 */
	private float scale = 1f;
	private float lastX;
	private float lastY;
	private ScaleGestureDetector scaleDetector;

	public ScaleImageView(Context context) {
		super(context);
		init(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		// Usually has no effect here, because the view has no width yet; the real fit comes from
		// onSizeChanged.
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	public void zoomIn() {
		zoom(STEP, getWidth() / 2f, getHeight() / 2f);
	}

	public void zoomOut() {
		zoom(1 / STEP, getWidth() / 2f, getHeight() / 2f);
	}

	private void fitImage() {
		Drawable drawable = getDrawable();
		// The ImageView constructor can set a src drawable before init runs, so matrix may still
		// be null; zero width or an image without intrinsic size also leaves the matrix as it is.
		if (matrix == null || drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		scale = 1f;
		setImageMatrix(matrix);
	}

	private void zoom(float factor, float focusX, float focusY) {
		// At scale 3, zoomIn asks for 4.5, which is clamped to 4, so the matrix is scaled by 4/3
		// about the focus.
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		// Reaching 1 refits instead of scaling, which also drops any drag offset.
		if (target == 1f) {
			fitImage();
			return;
		}
		matrix.postScale(target / scale, target / scale, focusX, focusY);
		scale = target;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// While zoomed or pinching, a parent such as a scrolling container is asked not to take
		// the touch stream.
		if (scale > 1f || scaleDetector.isInProgress()) {
			getParent().requestDisallowInterceptTouchEvent(true);
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
				// Shifts by the distance since the previous event; lastX and lastY are kept for
				// every event, including DOWN, so the first move counts from the touch point.
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(matrix);
			}
		}
		lastX = event.getX();
		lastY = event.getY();
		// Consumes every event so later MOVE events keep arriving at this view.
		return true;
	}
}
