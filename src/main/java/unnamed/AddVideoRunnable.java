/*
 * Adds the given ImageView to the activity's data container when run, the same container
 * LoadNotificationTask fills with link icons; it holds the activity directly rather than a task.
 */
package unnamed;

import android.widget.ImageView;

import net.welnetix.core.v1.m1.ui.DetailFidelizacionNotificationActivity;

public final class AddVideoRunnable implements Runnable {
	final DetailFidelizacionNotificationActivity activity;

	private final ImageView icon;

	public AddVideoRunnable(final DetailFidelizacionNotificationActivity activity, final ImageView icon) {
		this.activity = activity;

		this.icon = icon;
	}

	@Override
	public final void run() {
		DetailFidelizacionNotificationActivity.getDataContainer(activity).addView(icon);
	}

}
