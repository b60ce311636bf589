/*
 * Defers a call to the activity's sendInterestEmail using the email and title captured when the
 * runnable was built. The runnable itself does nothing beyond that one call.
 */
package unnamed;

import net.welnetix.core.v1.m1.ui.DetailNotificationActivity;

public final class ShowNotificationRunnable
	implements 
		Runnable 
{
	public ShowNotificationRunnable(DetailNotificationActivity a, String email, String title)
	{
		this.activity = a;
		this.email = email;
		this.title = title;
	}
	
	@Override
	public void run() 
	{
		activity.sendInterestEmail(email, title);
	}
	
	/* PROPERTIES */
	final DetailNotificationActivity activity;
	private final String email;
	private final String title;
	/* END PROPERTIES */
}
