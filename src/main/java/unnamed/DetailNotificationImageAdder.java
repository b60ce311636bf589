/*
 * When run, appends the captured image view to the dots container of the holder's activity, so the
 * addition can be queued as a Runnable instead of done immediately.
 */
package unnamed;

import android.widget.ImageView;

import net.welnetix.core.v1.m1.ui.DetailNotificationActivity;

final class DetailNotificationImageAdder implements Runnable {
	private final ImageView view;
	final LoadNotificationTask2 holder;

	DetailNotificationImageAdder(LoadNotificationTask2 h, ImageView view) {
		this.holder = h;
		this.view = view;
	}

	@Override
	public final void run() {
		DetailNotificationActivity.getDotsContainer(holder.activity).addView(view);
	}
}
