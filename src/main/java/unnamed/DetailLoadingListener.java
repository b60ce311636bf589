/*
 * Passes image-loading events from the image loader to the detail activity. The activity's
 * progress view is fetched on every callback rather than cached.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.welnetix.core.v2.ui.shop.DetailProductoActivity;

/**
 * Shows the activity's progress view while loading and hides it
 * when loading ends or fails.
 */
public final class DetailLoadingListener extends SimpleImageLoadingListener {
    /**
     * The activity.
     */
    final DetailProductoActivity activity;

    /**
     * Constructor.
     *
     * @param a The activity.
     */
    public DetailLoadingListener(DetailProductoActivity a) {
        super();
        // The activity is kept only to reach its progress view on each callback.
        activity = a;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        DetailProductoActivity.getProgressView(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        DetailProductoActivity.getProgressView(activity).setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Only start, complete and failure are overridden, so cancelled loads are not handled in
        // this class.
        DetailProductoActivity.getProgressView(activity).setVisibility(View.GONE);
    }
}
