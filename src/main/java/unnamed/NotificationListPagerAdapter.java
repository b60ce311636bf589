/*
 * Exposes the activity's image URL list as an ImageSource. The count is the list's size and each
 * item is the URL string at that position. The list is fetched again on every call, so replacing
 * it in the activity takes effect at once.
 */
package unnamed;

import net.welnetix.core.v1.m1.ui.DetailNotificationActivity;

public final class NotificationListPagerAdapter extends ImageSource 
{	
	public NotificationListPagerAdapter(DetailNotificationActivity a)
	{
		activity = a;
	}
	
	@SuppressWarnings("synthetic-access")
	@Override
	public final Object getItem(int position) {
		return DetailNotificationActivity.getImageUrls(activity).get(position);
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final int getCount() {
		return DetailNotificationActivity.getImageUrls(activity).size();
	}
	
	/* PROPERTIES */
	final DetailNotificationActivity activity;
	/* END PROPERTIES */
}
