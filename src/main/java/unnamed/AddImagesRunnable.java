/*
 * Appends two ImageViews to the detail alert activity's gallery container in a single run, each
 * with its own LinearLayout parameters.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

import net.welnetix.core.v2.ui.DetailAlertActivity;

public final class AddImagesRunnable implements Runnable {
	final DetailAlertActivity activity;
	
	private final ImageView imageView1;
	private final LinearLayout.LayoutParams lp1;
	private final ImageView imageView2;
	private final LinearLayout.LayoutParams lp2;
	
	public AddImagesRunnable(DetailAlertActivity act, ImageView imageView1, LinearLayout.LayoutParams lp1, ImageView imageView2, LinearLayout.LayoutParams lp2) {
		activity = act;
		this.imageView1 = imageView1;
		this.lp1 = lp1;
		this.imageView2 = imageView2;
		this.lp2 = lp2;
	}
	
	public final void run() {
		// Order matters: imageView1 is added before imageView2, so the first pair sits ahead of
		// the second in the container, and both land in the same pass.
		DetailAlertActivity.getGalleryContainer(activity).addView(imageView1, lp1);
		DetailAlertActivity.getGalleryContainer(activity).addView(imageView2, lp2);
	}
}
