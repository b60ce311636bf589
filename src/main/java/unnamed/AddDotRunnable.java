/*
 * Adds the given ImageView to the activity's dots container when run; it has the same effect as
 * AddDotPostRunnable but holds the activity directly instead of a LoadNotificationTask.
 */
package unnamed;

import android.widget.ImageView;

import net.welnetix.core.v1.m1.ui.DetailFidelizacionNotificationActivity;

public final class AddDotRunnable implements Runnable {
	final DetailFidelizacionNotificationActivity activity;

	private final ImageView dot;

	public AddDotRunnable(final DetailFidelizacionNotificationActivity activity, final ImageView dot) {
		this.activity = activity;

		this.dot = dot;
	}

	@Override
	public final void run() {
		DetailFidelizacionNotificationActivity.getDotsContainer(activity).addView(dot);
	}

}
