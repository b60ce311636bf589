package unnamed;

import android.view.View;

import net.welnetix.core.v2.ui.shop.DetailProductoActivity;

/**
 * Class to handle the onclick event on the add/remove button.
 * <p/>
 * This class will handle the click and start the stock check
 * asynctask.
 *
 * @see net.welnetix.core.v2.ui.shop.DetailProductoActivity
 * @see DetailAddToCartTask
 */
public final class DetailStockCheckListener implements
        View.OnClickListener {
    /**
     * The activity.
     */
    final DetailProductoActivity activity;

    /**
     * Constructor
     *
     * @param a The activity.
     */
    public DetailStockCheckListener(DetailProductoActivity a) {
        super();
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        if (ConnectivityUtils.isNetworkAvailable(
                DetailProductoActivity.currentActivity())) {
            try {
                DetailAddToCartTask task = new DetailAddToCartTask(activity);
                task.setProduct(DetailProductoActivity.getProduct(activity));

                task.execute("http://media.shop.example/api/shop/productstockbyid/format/json/id/"
                        + DetailProductoActivity.
                        getProduct(activity).getmId());
            } catch (Exception e) {
                // The detail is not the shop: it closes, and the shop is shown again.
                DetailProductoActivity.currentActivity().finish();
            }
        }
    }
}
