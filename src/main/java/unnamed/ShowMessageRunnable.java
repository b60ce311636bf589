/*
 * Runnable that calls the activity's shareInterest with the stored text and title when run; the
 * constructor and the call both take text first, then title.
 */
package unnamed;

import net.welnetix.core.v1.m1.ui.DetailFidelizacionNotificationActivity;

public final class ShowMessageRunnable implements Runnable {
	final DetailFidelizacionNotificationActivity activity;

	private final String text;
	private final String title;

	public ShowMessageRunnable(final DetailFidelizacionNotificationActivity activity, final String text, final String title) {
		this.activity = activity;

		this.text = text;
		this.title = title;
	}

	@Override
	public final void run() {
		activity.shareInterest(text, title);
	}

}
