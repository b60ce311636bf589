package unnamed;

import android.view.View;

import net.welnetix.core.v2.ui.shop.PrincipalActivityShop;

/**
 * Bind the indicator as a custom listener to open or close the drawer
 */
public final class DrawerToggleClickListener implements View.OnClickListener {
    final PrincipalActivityShop shop;

    public DrawerToggleClickListener (PrincipalActivityShop shop) {
        this.shop = shop;
    }

    @Override
    public void onClick (View v) {
        // CategoryClickListener uses this same d() then b() pair to close the drawer. Otherwise
        // a() is called.
        if (PrincipalActivityShop.getDrawerLayout (shop).d ()) {
            PrincipalActivityShop.getDrawerLayout (shop).b ();
        } else {
            PrincipalActivityShop.getDrawerLayout (shop).a ();
        }
    }
}
