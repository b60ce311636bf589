/*
 * Opens a full-size image dialog for one cart product, using the fragment and product it was built
 * with.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import net.welnetix.core.v2.shop.ProductoComprado;
import net.welnetix.core.v2.ui.shop.CarritoFragment;
import net.welnetix.core.v2.ui.shop.ImageCarritoDialog;

public final class CarritoImageClickListener implements View.OnClickListener {
    final CarritoFragment fragment;
    private final ProductoComprado product;

    public CarritoImageClickListener(CarritoFragment fragment,
                                     ProductoComprado product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public final void onClick(View view) {
        // A product whose image link is the empty string opens nothing, so the click is ignored.
        if (!this.product.getLink_img().equals("")) {
            Intent intent = new Intent(fragment.getActivity(),
                    ImageCarritoDialog.class);
            // The dialog receives a full URL made of the fixed media base followed by the
            // product's relative image path.
            intent.putExtra("UrlImagen", "http://media.shop.example/" + this.product
                    .getLink_img());
            fragment.startActivity(intent);
        }
    }
}
