package unnamed;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loading listener of the alert list thumbnails. The rows have no progress view, so the loading
 * events need no handling.
 */
final class AlertImageLoadListener extends SimpleImageLoadingListener {
	final AlertListAdapter adapter;

	AlertImageLoadListener(AlertListAdapter adapter) {
		this.adapter = adapter;
	}
}
