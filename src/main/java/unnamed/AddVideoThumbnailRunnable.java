/*
 * Appends one prepared thumbnail ImageView to the end of the activity's data container when run,
 * after any views already there. The view is chosen when the runnable is built.
 */
package unnamed;

import android.widget.ImageView;

import net.welnetix.core.v1.m1.ui.DetailNotificationActivity;

public final class AddVideoThumbnailRunnable
	implements
		Runnable 
{	
	public AddVideoThumbnailRunnable(DetailNotificationActivity a, ImageView t)
	{
		this.activity = a;
		this.thumbnail = t;
	}
	
	@Override
	public void run() 
	{
		DetailNotificationActivity.getDataContainer(activity).addView(thumbnail);
	}
	
	/* PROPERTIES */
	final DetailNotificationActivity activity;
	private final ImageView thumbnail;
	/* END PROPERTIES */
}
