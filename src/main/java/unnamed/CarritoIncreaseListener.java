/*
 * Handles the plus button of a cart row. It raises the row's quantity by one unless that would
 * exceed the product's stock, then rewrites the row price and the cart total from their displayed
 * texts, and saves the resulting quantity on the product. Because prices are read back from
 * TextViews, the display format acts as part of the cart's state.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.shop.ProductoComprado;
import net.welnetix.core.v2.ui.shop.CarritoFragment;

public final class CarritoIncreaseListener implements View.OnClickListener {
    final CarritoFragment fragment;

    public CarritoIncreaseListener(CarritoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        View itemView = ((View) view.getParent().getParent());
        ProductoComprado product = (ProductoComprado) view.getTag();
        product.setContext(fragment.getActivity());
        float price = product.getmPrecio();
        float offerPrice = product.getmPrecioOferta();
        // A nonzero offer price replaces the regular price, and an offer of exactly 0 means no
        // offer.
        if (offerPrice != 0) {
            price = offerPrice;
        }

        int stock = product.getmStock();
        TextView priceView = (TextView) itemView.findViewById(R.id.textPrecioProducto);
        String text = priceView.getText().toString();
        // Prices are shown with the default locale's separators.
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        // The parsed value is not used; a malformed price still throws here.
        Float.parseFloat(text.substring(text.indexOf("€")
                + 1, text.length()).replace(String.valueOf(symbols.getGroupingSeparator()), "")
                .replace(symbols.getDecimalSeparator(), '.'));
        TextView quantityView = (TextView) itemView.findViewById(R.id.textNumeroCantidad);
        Integer quantity = Integer.valueOf(Integer.parseInt(quantityView.getText()
                .toString())) + 1;
        // Example: with stock 3 and quantity shown as 3, the new value 4 is greater than 3, so a
        // toast appears and the quantity stays 3.
        if (((int) quantity) > stock) {
            Toast.makeText(fragment.getActivity(),
                    fragment.getActivity().getResources()
                            .getString(R.string.no_more_stock), 0).show();
            quantity = quantity - 1;
            quantityView.setText(String.valueOf(quantity));
        } else {
            quantityView.setText(String.valueOf(quantity));
            float lineTotal = ((float) quantity) * price;
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMinimumFractionDigits(2);
            numberFormat.setMaximumFractionDigits(2);
            priceView.setText("€" + numberFormat.format(lineTotal));
            text = CarritoFragment.getTotalTextView(fragment).getText().toString().replace(
                    String.valueOf(symbols.getGroupingSeparator()), "").replace(symbols.getDecimalSeparator(), '.');
            // Grouping separators are removed and the decimal separator becomes a dot before
            // parsing. Where the dot groups and the comma is decimal, €1.234,56 becomes 1234.56.
            float cartTotal = Float.parseFloat(text.substring(text.indexOf("€") + 1,
                    text.length()));
            // Exactly one unit price is added to the cart total, because the quantity rose by
            // exactly one.
            CarritoFragment.getTotalTextView(fragment).setText(
                    "€" + numberFormat.format(cartTotal + price));
            CarritoFragment.setTotalCartValue(fragment, text);
            CarritoFragment.getCartCountView(fragment).startAnimation(
                    CarritoFragment.getIncreaseAnimation(fragment));
        }

        // This runs on both paths, so the stored quantity matches the displayed one even after a
        // refused increase.
        product.setQuantity(((int) quantity));
        product.update();
        fragment.onResume();
    }
}
