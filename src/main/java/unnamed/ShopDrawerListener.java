/*
 * Drives the drawer indicator from the drawer's slide. Each slide event stores the offset on the
 * shop and hands it to the drawable as progress. Once the drawer is nearly fully open or nearly
 * closed, the open flag and the drawable's mirroring change with it.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import net.welnetix.core.v2.ui.shop.PrincipalActivityShop;

/**
 * Animate the indicator with the drawer dragging.
 */
public final class ShopDrawerListener extends DrawerLayout.SimpleDrawerListener {
    final PrincipalActivityShop shop;

    public ShopDrawerListener (PrincipalActivityShop shop) {
        this.shop = shop;
    }

    @Override
    public void onDrawerSlide (View drawerView, float slideOffset) {
        PrincipalActivityShop.setSlideOffset (shop, slideOffset);
        // Between 0.005 and 0.995 the open flag and mirroring keep their last values, so the flip
        // happens only near either end.
        if (slideOffset >= .995) {
            PrincipalActivityShop.setDrawerOpen (shop, true);
            PrincipalActivityShop.getIndicatorDrawable (shop)
                    .setMirrored (PrincipalActivityShop.isDrawerOpen (shop));
        } else if (slideOffset <= .005) {
            PrincipalActivityShop.setDrawerOpen (shop, false);
            PrincipalActivityShop.getIndicatorDrawable (shop)
                    .setMirrored (PrincipalActivityShop.isDrawerOpen (shop));
        }
        PrincipalActivityShop.getIndicatorDrawable (shop)
                .setProgress (PrincipalActivityShop.getSlideOffset (shop));
    }
}
