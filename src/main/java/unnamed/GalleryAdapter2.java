/*
 * ImageSource over the activity's image URL list: getItem returns the URL at a position and
 * getCount the list size, both read from the activity on every call, so a replaced list takes
 * effect without a new adapter.
 */
package unnamed;

import net.welnetix.core.v1.m1.ui.DetailFidelizacionNotificationActivity;

public final class GalleryAdapter2 extends ImageSource {
	final DetailFidelizacionNotificationActivity activity;

	public GalleryAdapter2(final DetailFidelizacionNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object getItem(final int position) {
		return DetailFidelizacionNotificationActivity.getImageUrls(activity).get(position);
	}

	@Override
	public final int getCount() {
		return DetailFidelizacionNotificationActivity.getImageUrls(activity).size();
	}
}
