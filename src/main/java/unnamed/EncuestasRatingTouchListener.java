/*
 * Maps a touch on a survey rating bar to a whole star count, starting at 1. It writes the count as
 * the answer in the LinkInfo kept in the bar's tag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import net.welnetix.core.v2.ui.EncuestasActivity;

public final class EncuestasRatingTouchListener implements View.OnTouchListener {
	final EncuestasActivity activity;
	
	public EncuestasRatingTouchListener(EncuestasActivity act) {
		activity = act;
	}
	
	public final boolean onTouch(View r, MotionEvent event) {
    	LinkInfo linkInfo = (LinkInfo)r.getTag();
        float touchPositionX = event.getX();
        float width = r.getWidth();
        float starsf = (touchPositionX / width) * 5.0f;
        // Example: a touch at x=50 on a 200-pixel bar gives 1.25, truncated to 1, plus 1 gives 2
        // stars.
        int stars = (int)starsf + 1;
        ((RatingBar)r).setRating(stars);
        
        // If the bar still reports zero, the answer is set to "1", so a zero rating is stored as
        // "1".
        if ((int)((RatingBar)r).getRating() == 0)
        	linkInfo.answer = "1";
        else
        	linkInfo.answer = String.valueOf((int)((RatingBar)r).getRating());
        
        return true;
	}
}
