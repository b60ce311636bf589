/*
 * Draws a 90-degree arc that advances by the elapsed time at 230 degrees per second and asks for
 * another frame while it is spinning. onSizeChanged places the arc in the largest centred square
 * inside the padding, inset by half the stroke width so the stroke is not clipped. WheelSavedState
 * writes angle, spinning flag and colour as a float, a byte and an int. Its parcel constructor
 * must read them back in the same order.
 */
package net.welnetix.core.v2.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import unnamed.WheelSavedStateCreator;

/**
 * An indeterminate progress wheel: an arc in the bar colour spinning round the centre while the
 * view is shown. Its angle, spinning state and colour survive a saved instance state.
 */
public class ProgressWheel extends View {

	private static final float SPIN_DEGREES_PER_SECOND = 230.0F;
	private static final float ARC_SWEEP = 90.0F;

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int barColor = 0xAA000000;
	private float mProgress = 0.0F;
	private boolean isSpinning = true;
	private long lastTimeAnimated = 0;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		barPaint.setStyle(Paint.Style.STROKE);
		// The stroke is 4dp, which is 8px at density 2.
		barPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
		barPaint.setColor(barColor);
	}

	public void setBarColor(int color) {
		barColor = color;
		barPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Take w=100, h=60, no padding and an 8px stroke: size is 60, left 20 and top 0, giving
		// bounds of (24, 4, 76, 56).
		float half = barPaint.getStrokeWidth() / 2;
		float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
		bounds.set(left + half, top + half, left + size - half, top + size - half);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// drawArc measures 0 degrees at three o'clock, so subtracting 90 makes a progress of 0
		// start the arc at the top.
		canvas.drawArc(bounds, mProgress - 90, ARC_SWEEP, false, barPaint);
		if (isSpinning) {
			long now = SystemClock.uptimeMillis();
			// The first frame after start, or after becoming visible, only records the time, so
			// time spent hidden causes no jump. After that, 100ms adds 23 degrees, and the modulo
			// keeps the angle within 0 to 360.
			if (lastTimeAnimated != 0) {
				mProgress = (mProgress + (now - lastTimeAnimated) * SPIN_DEGREES_PER_SECOND / 1000) % 360;
			}
			lastTimeAnimated = now;
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == VISIBLE) {
			// Resetting the time here makes the next frame skip the advance instead of adding the
			// hidden interval.
			lastTimeAnimated = 0;
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		WheelSavedState ss = new WheelSavedState(super.onSaveInstanceState());
		ss.mProgress = mProgress;
		ss.isSpinning = isSpinning;
		ss.barColor = barColor;
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// State that is not a WheelSavedState is handed to the superclass unchanged.
		if (!(state instanceof WheelSavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		WheelSavedState ss = (WheelSavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		mProgress = ss.mProgress;
		isSpinning = ss.isSpinning;
		// Goes through setBarColor so that the paint is updated and redrawn, not just the field.
		setBarColor(ss.barColor);
	}

	/**
	 * The wheel's saved state.
	 */
	public static class WheelSavedState extends View.BaseSavedState {

		public static final Parcelable.Creator CREATOR = new WheelSavedStateCreator();

		float mProgress;
		boolean isSpinning;
		int barColor;

		WheelSavedState(Parcelable superState) {
			super(superState);
		}

		/** The marker byte only tells this constructor apart for the creator. */
		public WheelSavedState(Parcel in, byte marker) {
			super(in);
			mProgress = in.readFloat();
			isSpinning = in.readByte() != 0;
			barColor = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeFloat(mProgress);
			out.writeByte((byte) (isSpinning ? 1 : 0));
			out.writeInt(barColor);
		}
	}
}
