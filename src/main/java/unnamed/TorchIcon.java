/*
 * Draws a torch toggle button centred on the canvas's current origin. The button is a white
 * rounded rectangle with a black border, more opaque when the torch is on. Inside it sits a
 * lightning bolt, black when off and white when on. setTorchOn only changes the state, and the
 * change shows on the next draw call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;

class TorchIcon {
	private static final String TAG = TorchIcon.class.getSimpleName();
	private float width;
	private float height;
	private boolean torchOn = false;
	
	public TorchIcon(float width, float height) {
		this.width = width;
		this.height = height;
	}
	
	public final void draw(Canvas canvas) {
		canvas.save();
		// Shifting by half the size centres the button's 0..width by 0..height rectangle on the
		// original origin. The later translate by the same half puts the bolt back on that origin,
		// and restore undoes both shifts.
		canvas.translate(-width / 2, -height / 2);

		Paint borderPaint = new Paint();
		borderPaint.setColor(Color.BLACK);
		borderPaint.setStyle(Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setStrokeWidth(1.5f);
		Paint backgroundPaint = new Paint();
		backgroundPaint.setStyle(Style.FILL);
		backgroundPaint.setColor(Color.WHITE);
		if (torchOn) {
			backgroundPaint.setAlpha(192);
		} else {
			backgroundPaint.setAlpha(96);
		}
		// Eight radii give all four corners a 5-pixel radius on both axes.
		float buttonCorners[] = new float[8];
		Arrays.fill(buttonCorners, (float) 5);
		RoundRectShape button = new RoundRectShape(buttonCorners, null, null);
		button.resize(width, height);
		button.draw(canvas, backgroundPaint);
		button.draw(canvas, borderPaint);
		/*
		 * Paint for the lightning bolt, inverted when the torch is on
		 */
		Paint paint = new Paint();
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		if (torchOn) {
			paint.setColor(Color.WHITE);
		} else {
			paint.setColor(Color.BLACK);
		}

		/*
		 * Lightning bolt outline, built point by point
		 */
		Path path = new Path();
		// The outline spans x from 0 to 13 and y from 0 to 20.
		path.moveTo(10f, 0f);
		path.lineTo(0f, 11f);
		path.lineTo(6f, 11f);
		path.lineTo(2f, 20f);
		path.lineTo(13f, 8f);
		path.lineTo(7f, 8f);
		path.lineTo(10f, 0f);
		path.setLastPoint(10f, 0f);

		/*
		 * Translate path to align to (0,0) and scales to perceived dimensions
		 * and further scales to input height
		 */

		// Centre the path on (0,0)
		Matrix translateMatrix = new Matrix();
		// Moving by half that box, 6.5 and 10, centres it on the origin. Scaling by 0.05 then
		// turns its 20-unit height into 1 unit.
		translateMatrix.postTranslate(-6.5f, -10f);
		translateMatrix.postScale(0.05f, 0.05f); // Scale to the perceived
													// initial dimensions
		path.transform(translateMatrix);

		Matrix scaleMatrix = new Matrix();
		// The bolt ends up 80% of the button height. For example, a height of 50 gives a bolt 40
		// pixels tall and 26 pixels wide.
		float iconSize = height * 0.8f;
		scaleMatrix.postScale(iconSize, iconSize);
		path.transform(scaleMatrix);
		canvas.translate(width/2, height/2);
		canvas.drawPath(path, paint);
		canvas.restore();
	}
	
	public final void setTorchOn(boolean state) {
        new StringBuilder("Torch ").append(state ? "ON" : "OFF");
        torchOn = state;
    }
	
}
