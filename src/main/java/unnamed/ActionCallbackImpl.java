/*
 * Implements AuthListener for the detail activity: onError calls reset on the client returned by
 * getTwitterClient, and onCallback starts a VersionCheckTask for the activity.
 */
package unnamed;

import net.welnetix.core.v1.m1.ui.DetailFidelizacionNotificationActivity;

public final class ActionCallbackImpl implements AuthListener {
	final DetailFidelizacionNotificationActivity activity;

	public ActionCallbackImpl(final DetailFidelizacionNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError() {
		DetailFidelizacionNotificationActivity.getTwitterClient(activity).reset();
	}

	@Override
	public final void onCallback(final String message) {
		try {

			// The message is not used; each callback builds a new task, and any exception from
			// building or starting it is printed, not rethrown.
			VersionCheckTask task = new VersionCheckTask(activity);
			task.execute(new String[0]);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
