/*
 * Copies the title and description of the activity's current notification into its title and
 * description text views when run.
 */
package unnamed;

import net.welnetix.core.v2.ui.DetailAlertActivity;

public final class SetTitleDescriptionRunnable implements Runnable {
	final DetailAlertActivity activity;
	
	public SetTitleDescriptionRunnable(DetailAlertActivity detailAlertActivity) {
		activity = detailAlertActivity;
	}
	
	public final void run() {
		// The notification is read at run time, so it must already be set on the activity when
		// this runs.
		DetailAlertActivity.getTitleText(activity).setText(DetailAlertActivity.getNotification(activity).getTitle());
		DetailAlertActivity.getDescriptionText(activity).setText(DetailAlertActivity.getNotification(activity).getDescription());
	}
}
