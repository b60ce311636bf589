/*
 * Loads banner notifications for the app's configured category, builds image views from them, then
 * runs the activity's flip runnable once directly.
 */
package unnamed;

import net.welnetix.core.v1.commons.ui.BannerActivity;

public final class BannerLoadTask implements Runnable {

	final BannerActivity activity;
	
	public BannerLoadTask(BannerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		NotificationFilter filter = new NotificationFilter();
		filter.setSelection("id_category IN (?)");
		// The category id fills the single ? placeholder in the selection, passed as a string.
		filter.setSelectionArgs(new String[] { String.valueOf(ColorThemeUtils.getAppConfig(BannerActivity.getBannerContext(activity)).categoryId) });
		BannerActivity.loadNotifications(activity, filter);
		BannerActivity.addImageViews(activity);
		BannerActivity.getFlipRunnable(activity).run();
	}
	
}
