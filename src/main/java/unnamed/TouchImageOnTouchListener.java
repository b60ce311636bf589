/*
 * Drives panning and pinch-zoom of a TouchImageView from touch events, keeping the gesture state
 * on that view through its static accessors. A first press records the start point and snapshots
 * the current matrix, and a second finger switches to zoom mode, recording the finger spacing and
 * midpoint. Each move rebuilds the transform from that snapshot instead of adding to the previous
 * frame. Every event ends by pushing the matrix to the view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import net.welnetix.core.v2.util.TouchImageView;

public final class TouchImageOnTouchListener implements View.OnTouchListener {
	final TouchImageView imageView;

	public TouchImageOnTouchListener(TouchImageView imageView) {
		this.imageView = imageView;
	}

	@Override public final boolean onTouch(View v, MotionEvent event) {
		// Modos: 0 = ninguno, 1 = arrastrar, 2 = zoom
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			TouchImageView.setMode(imageView, 1);
			TouchImageView.getStartPoint(imageView).set(event.getX(), event.getY());
			TouchImageView.getSavedMatrix(imageView).set(TouchImageView.getTransformMatrix(imageView));
			break;
		case MotionEvent.ACTION_UP:
			TouchImageView.setMode(imageView, 0);
			break;
		case MotionEvent.ACTION_MOVE:
			if (TouchImageView.getMode(imageView) == 1) {
				// Restarting from the saved matrix makes dx and dy the total offset since the
				// press, not a per-event delta.
				TouchImageView.getTransformMatrix(imageView).set(TouchImageView.getSavedMatrix(imageView));
				float dx = event.getX() - TouchImageView.getStartPoint(imageView).x;
				float dy = event.getY() - TouchImageView.getStartPoint(imageView).y;
				TouchImageView.getTransformMatrix(imageView).postTranslate(dx, dy);
				
			} else if (TouchImageView.getMode(imageView) == 2) {
				float newDist = TouchImageView.spacing(event);
				
				// Example: fingers 200 px apart at pointer-down and 300 px apart now give a scale
				// of 1.5 about the stored midpoint.
				float scale = newDist / TouchImageView.getOldDistance(imageView);
				TouchImageView.getTransformMatrix(imageView).set(TouchImageView.getSavedMatrix(imageView));
				TouchImageView.getTransformMatrix(imageView).postScale(scale, scale, TouchImageView.getMidPoint(imageView).x, TouchImageView.getMidPoint(imageView).y);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			TouchImageView.setMode(imageView, 2);
			TouchImageView.setOldDistance(imageView, TouchImageView.spacing(event));
			TouchImageView.setMidPoint(TouchImageView.getMidPoint(imageView), event);
			TouchImageView.getSavedMatrix(imageView).set(TouchImageView.getTransformMatrix(imageView));
			break;
		case MotionEvent.ACTION_POINTER_UP:
				// Lifting either finger ends the gesture; moves are then ignored until a fresh
				// ACTION_DOWN sets mode 1 again.
				TouchImageView.setMode(imageView, 0);
			break;
		}

		imageView.setImageMatrix(TouchImageView.getTransformMatrix(imageView));
		// Returning true consumes the event so the later MOVE and UP events of the same gesture
		// keep arriving here.
		return true;
	}
}
