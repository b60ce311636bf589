/*
 * Appends one ImageView to the detail alert activity's gallery container, using the LinearLayout
 * parameters given at construction, each time it is run.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

import net.welnetix.core.v2.ui.DetailAlertActivity;

public final class AddImageRunnable implements Runnable {
	final DetailAlertActivity activity;
	
	private final ImageView imageView;
	private final LinearLayout.LayoutParams lp;
	
	public AddImageRunnable(DetailAlertActivity act, ImageView imageView, LinearLayout.LayoutParams lp) {
		activity = act;
		this.imageView = imageView;
		this.lp = lp;
	}
	
	public final void run() {
		// The container is fetched from the activity at run time rather than held, so the view
		// goes into whatever container the activity has then.
		DetailAlertActivity.getGalleryContainer(activity).addView(imageView, lp);
	}
}
