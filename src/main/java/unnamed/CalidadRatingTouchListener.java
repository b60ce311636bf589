/*
 * Maps a touch on a rating bar to a whole star count, starting at 1. It stores the count as text
 * in the LabelPair kept in the view's tag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import net.welnetix.core.v2.ui.CalidadActivity;

public final class CalidadRatingTouchListener implements View.OnTouchListener {
	final CalidadActivity activity;
	
	public CalidadRatingTouchListener(CalidadActivity act) {
		activity = act;
	}
	
	public final boolean onTouch(View r, MotionEvent event) {
    	LabelPair labelPair = (LabelPair)r.getTag();
        float touchPositionX = event.getX();
        float width = r.getWidth();
        // Example: a touch at x=130 on a 200-pixel bar gives 130/200*5 = 3.25, truncated to 3,
        // plus 1 gives 4 stars.
        float starsf = (touchPositionX / width) * 5.0f;
        int stars = (int)starsf + 1;
        ((RatingBar)r).setRating(stars);
        labelPair.value = String.valueOf((int)((RatingBar)r).getRating());
        // Returning true consumes the touch, so the bar's own touch handling does not run.
        return true;
    }
}
