package unnamed;

import android.widget.ImageView;

import net.welnetix.core.v1.m1.ui.DetailFidelizacionNotificationActivity;

/**
 * Adds a link icon built in the background task to the data container, on the handler's thread.
 */
final class AddVideoPostRunnable implements Runnable {
	final LoadNotificationTask task;

	private final ImageView icon;

	AddVideoPostRunnable(final LoadNotificationTask task, final ImageView icon) {
		this.task = task;

		this.icon = icon;
	}

	@Override
	public final void run() {
		DetailFidelizacionNotificationActivity.getDataContainer(task.activity).addView(icon);
	}

}
