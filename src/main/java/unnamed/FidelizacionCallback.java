/*
 * AuthListener for the detail activity: on error it resets the client returned by
 * getTwitterClient, and on callback it starts a TitleReportTask with no arguments, ignoring the
 * verifier string.
 */
package unnamed;

import net.welnetix.core.v1.m2.ui.DetailFidelizacionNotificationActivity;

public final class FidelizacionCallback implements AuthListener {
	final DetailFidelizacionNotificationActivity activity;

	public FidelizacionCallback(DetailFidelizacionNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError() {
		DetailFidelizacionNotificationActivity.getTwitterClient(activity).reset();
	}

	@Override
	public final void onCallback(String verifier) {
		try {
			TitleReportTask reportTweet = new TitleReportTask(activity);
			reportTweet.execute(new String[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
