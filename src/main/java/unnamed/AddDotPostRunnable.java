/*
 * Adds one gallery dot to the activity's dots container when run; LoadNotificationTask posts one
 * of these per image, in index order, and reaches the activity through the task's field.
 */
package unnamed;

import android.widget.ImageView;

import net.welnetix.core.v1.m1.ui.DetailFidelizacionNotificationActivity;

final class AddDotPostRunnable implements Runnable {
	final LoadNotificationTask task;

	private final ImageView dot;

	AddDotPostRunnable(final LoadNotificationTask task, final ImageView dot) {
		this.task = task;

		this.dot = dot;
	}

	@Override
	public final void run() {
		DetailFidelizacionNotificationActivity.getDotsContainer(task.activity).addView(dot);
	}

}
