/*
 * Keeps the gallery dots in step with the pager: on each page selection it switches off the dot of
 * the stored current page, lights the dot at the new position in the app's main colour and stores
 * that position, while the scroll callbacks do nothing.
 */
package unnamed;

import android.graphics.Color;
import android.widget.ImageView;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.m1.ui.DetailFidelizacionNotificationActivity;

public final class DotPageChangeListener implements AdapterChangeListener {
	final DetailFidelizacionNotificationActivity activity;

	public DotPageChangeListener(final DetailFidelizacionNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(final int position) {
		// Dot i is taken as child i of the dots container, so the dots must be added in page
		// order; a missing child gives null and the calls below throw.
		DetailFidelizacionNotificationActivity.setSelectedImage(activity,
				(ImageView) DetailFidelizacionNotificationActivity.getDotsContainer(activity).getChildAt(DetailFidelizacionNotificationActivity.getCurrentPage(activity)));
		DetailFidelizacionNotificationActivity.getSelectedImage(activity).setImageResource(R.drawable.dot_off);
		DetailFidelizacionNotificationActivity.getSelectedImage(activity).setColorFilter(Color.parseColor("#808080"));

		// Example: moving from page 0 to page 2 turns dot 0 off, lights dot 2 and stores 2;
		// reselecting the current page turns its dot off and then on again.
		DetailFidelizacionNotificationActivity.setSelectedImage(activity, (ImageView) DetailFidelizacionNotificationActivity.getDotsContainer(activity).getChildAt(position));
		DetailFidelizacionNotificationActivity.getSelectedImage(activity).setImageResource(R.drawable.dot_on);
		DetailFidelizacionNotificationActivity.getSelectedImage(activity).setColorFilter(
				Color.parseColor(ColorThemeUtils.getAppConfig(DetailFidelizacionNotificationActivity.getContext(activity)).mainColor));
		DetailFidelizacionNotificationActivity.setCurrentPage(activity, position);
	}

	@Override
	public final void onPageScrollStateChanged(final int position) {
	}

	@Override
	public final void onPageScrolled(final int position, final float percentage) {
	}

}
