/*
 * Removes a cart row when its delete button is clicked. It deletes the product stored in the
 * button's tag, drops the row view from the list, and refreshes the animated cart counter from the
 * activity.
 */
package unnamed;

import android.view.View;

import net.welnetix.core.v2.shop.ProductoComprado;
import net.welnetix.core.v2.ui.shop.CarritoFragment;
import net.welnetix.core.v2.ui.shop.PrincipalActivityShop;

public final class CarritoDeleteListener implements View.OnClickListener {
    final CarritoFragment fragment;

    public CarritoDeleteListener(CarritoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The row view is three parents above the clicked button, so this depends on how deeply
        // the row layout nests the button.
        View itemView = ((View) view.getParent().getParent().getParent());
        ProductoComprado product = (ProductoComprado) view.getTag();
        product.setContext(fragment.getActivity());
        product.delete();
        CarritoFragment.getProductListLayout(fragment).removeView(itemView);
        CarritoFragment.getCartCountView(fragment).startAnimation(
                CarritoFragment.getDecreaseAnimation(fragment));
        // The new count is read back from the activity after delete(), so the text shown below
        // already excludes the removed product.
        CarritoFragment.setCartCount(fragment,
                ((PrincipalActivityShop) fragment.getActivity()).refreshCartCount());
        CarritoFragment.getCartCountView(fragment).setText(
                String.valueOf(CarritoFragment.getCartCount(fragment)));
        fragment.onResume();
    }
}
