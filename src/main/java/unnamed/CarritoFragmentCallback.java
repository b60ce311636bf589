/*
 * Carries a reference to the cart fragment as a FragmentCallback and declares no methods.
 */
package unnamed;

import net.welnetix.core.v2.ui.shop.CarritoFragment;

public final class CarritoFragmentCallback implements FragmentCallback {

    final CarritoFragment fragment;

    public CarritoFragmentCallback(CarritoFragment f) {
        super();
        fragment = f;
    }
}
