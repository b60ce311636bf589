package unnamed;

import android.view.View;

import net.welnetix.core.v1.m1.ui.DetailFidelizacionNotificationActivity;

/**
 * Adds a link icon or separator built in the background task to the data container, on the handler's thread.
 */
final class AddVideoPostRunnable implements Runnable {
	final LoadNotificationTask task;

	private final View icon;

	AddVideoPostRunnable(final LoadNotificationTask task, final View icon) {
		this.task = task;

		this.icon = icon;
	}

	@Override
	public final void run() {
		DetailFidelizacionNotificationActivity.getDataContainer(task.activity).addView(icon);
	}

}
