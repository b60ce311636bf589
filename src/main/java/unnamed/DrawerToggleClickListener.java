package unnamed;

import android.support.v4.view.GravityCompat;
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
        // CategoryClickListener uses this same isDrawerOpen() then closeDrawer() pair to close the
        // drawer. Otherwise openDrawer() is called.
        if (PrincipalActivityShop.getDrawerLayout (shop).isDrawerOpen (GravityCompat.START)) {
            PrincipalActivityShop.getDrawerLayout (shop).closeDrawer (GravityCompat.START);
        } else {
            PrincipalActivityShop.getDrawerLayout (shop).openDrawer (GravityCompat.START);
        }
    }
}
