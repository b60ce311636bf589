/*
 * Carries a reference to the product detail activity as a FragmentCallback and declares no
 * methods.
 */
package unnamed;

import net.welnetix.core.v2.ui.shop.DetailProductoActivity;

public final class DetailActivityCallback implements FragmentCallback {

    /**
     * The activity.
     */
    final DetailProductoActivity activity;

    public DetailActivityCallback(DetailProductoActivity a) {
        super();
        activity = a;
    }
}
