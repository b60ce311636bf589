/*
 * Carries a reference to the stock change dialog as a FragmentCallback and declares no methods.
 */
package unnamed;

import net.welnetix.core.v2.ui.shop.ChangeStockProductsDialog;

public final class ChangeStockDialogCallback implements FragmentCallback {

    final ChangeStockProductsDialog dialog;

    public ChangeStockDialogCallback(ChangeStockProductsDialog d) {
        super();
        dialog = d;
    }
}
