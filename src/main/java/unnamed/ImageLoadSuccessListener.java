package unnamed;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.welnetix.core.v2.ui.DetailAlertActivity;

/**
 * Loading listener of the alert detail gallery. The screen has no progress view, so the loading
 * events need no handling.
 */
public final class ImageLoadSuccessListener extends SimpleImageLoadingListener {
	final DetailAlertActivity activity;

	public ImageLoadSuccessListener(DetailAlertActivity activity) {
		this.activity = activity;
	}
}
