package unnamed;

import android.view.View;

import net.welnetix.core.v2.ui.shop.DetailProductoActivity;

/**
 * Shows the activity's progress view while loading and hides it
 * when loading ends or fails.
 */
public final class DetailLoadingListener extends ImageLoadCallback {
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
        activity = a;
    }

    @Override
    public final void showLoading() {
        DetailProductoActivity.getProgressView(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideLoading() {
        DetailProductoActivity.getProgressView(activity).setVisibility(View.GONE);
    }

    @Override
    public final void hideLoadingOnError() {
        DetailProductoActivity.getProgressView(activity).setVisibility(View.GONE);
    }
}
