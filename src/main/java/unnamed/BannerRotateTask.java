/*
 * Shows the flipper's next view, then posts the activity's flip runnable to its handler to run
 * again 6 * 1000 ms = 6 seconds later.
 */
package unnamed;

import net.welnetix.core.v1.commons.ui.BannerActivity;

public final class BannerRotateTask implements Runnable {

	final BannerActivity activity;
	
	public BannerRotateTask(BannerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		BannerActivity.getFlipper(activity).showNext();
		BannerActivity.getHandler(activity).postDelayed(BannerActivity.getFlipRunnable(activity), 6 * 1000);
	}
	
}
