/*
 * When run, passes the stored title and description to the activity's sendInquiryEmail, so that
 * call can be queued as a Runnable instead of made immediately.
 */
package unnamed;

import net.welnetix.core.v1.m2.ui.DetailFidelizacionNotificationActivity;

public final class FidelizacionTextRunnable implements Runnable {
	final DetailFidelizacionNotificationActivity activity;
	private final String textTitle;
	private final String textDescription;
	
	public FidelizacionTextRunnable(DetailFidelizacionNotificationActivity activity, String textTitle, String textDescription) {
		this.activity = activity;
		this.textTitle = textTitle;
		this.textDescription = textDescription;
	}
	
	@Override
	public final void run() {
		activity.sendInquiryEmail(textTitle, textDescription);
	}
}
