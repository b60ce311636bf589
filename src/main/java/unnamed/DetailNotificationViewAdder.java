package unnamed;

import android.view.View;

import net.welnetix.core.v1.m1.ui.DetailNotificationActivity;

/**
 * When run, appends the held view to the data container of the holder's activity.
 */
final class DetailNotificationViewAdder implements Runnable {
	private final View view;
	final LoadNotificationTask2 holder;

	DetailNotificationViewAdder(LoadNotificationTask2 h, View view) {
		this.holder = h;
		this.view = view;
	}

	@Override
	public final void run() {
		DetailNotificationActivity.getDataContainer(holder.activity).addView(view);
	}
}
