/*
 * Defers a call to the activity's sendInquiryEmail with a title and body captured at construction,
 * so it can be posted as a Runnable.
 */
package unnamed;

import net.welnetix.core.v1.m4.ui.DetailNotificationActivity;

public final class StringPairRunnable implements Runnable {

	/**
	 * Referencia a la activity
	 */
	final DetailNotificationActivity activity;

	/**
	 * Passed to sendInquiryEmail in the order title first, body second.
	 */
	private final String title;

	private final String body;

	public StringPairRunnable(DetailNotificationActivity detailNotificationActivity,
			String title2, String body2) {
		activity = detailNotificationActivity;
		title = title2;
		body = body2;
	}

	@Override
	public final void run() {
		//lanzar email
		activity.sendInquiryEmail(title, body);
	}
}
