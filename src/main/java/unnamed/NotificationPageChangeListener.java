/*
 * Keeps the dot indicators in step with the image pager. When a page is selected, the dot at the
 * stored current page is turned grey and off, the dot at the new page is turned on in the theme
 * colour, and the new page is stored. This relies on dot i being child i of the dots container.
 */
package unnamed;

import android.graphics.Color;
import android.widget.ImageView;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.m1.ui.DetailNotificationActivity;

public final class NotificationPageChangeListener implements AdapterChangeListener
{	
	public NotificationPageChangeListener(DetailNotificationActivity a)
	{
		this.activity = a;
	}
	
	@SuppressWarnings("synthetic-access")
	@Override
	public final void onPageSelected(int arg0) {
		// obtener la referencia a la vista del último dot
		DetailNotificationActivity.setCoverView(activity, (ImageView) DetailNotificationActivity.getDotsContainer(activity).getChildAt(DetailNotificationActivity.getCurrentPage(activity)));
		DetailNotificationActivity.getCoverView(activity).setImageResource(R.drawable.dot_off);
		DetailNotificationActivity.getCoverView(activity).setColorFilter(Color.parseColor("#808080"));
		
		DetailNotificationActivity.setCoverView(activity, (ImageView) DetailNotificationActivity.getDotsContainer(activity).getChildAt(arg0));
		DetailNotificationActivity.getCoverView(activity).setImageResource(R.drawable.dot_on);
		DetailNotificationActivity.getCoverView(activity).setColorFilter(Color.parseColor(ColorThemeUtils.getAppConfig(DetailNotificationActivity.getContext(activity)).mainColor));
		
		DetailNotificationActivity.setCurrentPage(activity, arg0);
	}
	
	/* PROPERTIES */
	final DetailNotificationActivity activity;
	/* END PROPERTIES */
	
	@Override
	public final void onPageScrolled(int arg0, float arg1) {
		
	}

	/**
	 * The scroll callbacks do nothing. Only the final selection moves the dots.
	 */
	@Override
	public final void onPageScrollStateChanged(int arg0) {
		
	}
}
