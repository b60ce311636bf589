/*
 * Appends one prepared dot ImageView to the end of the activity's dots container when run. It does
 * nothing else, and the dot is chosen when the runnable is built.
 */
package unnamed;

import android.widget.ImageView;

import net.welnetix.core.v1.m1.ui.DetailNotificationActivity;

public final class AddDotRunnable2
	implements
		Runnable 
{	
	public AddDotRunnable2(DetailNotificationActivity a, ImageView dot)
	{
		this.activity = a;
		this.dot = dot;
	}
	
	@SuppressWarnings("synthetic-access")
	@Override
	public void run() 
	{
		DetailNotificationActivity.getDotsContainer(activity).addView(dot);
	}
	
	/* PROPERTIES */
	final DetailNotificationActivity activity;
	private final ImageView dot;
	/* END PROPERTIES */
}
