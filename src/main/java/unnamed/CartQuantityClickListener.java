/*
 * Handles a tap that lowers a cart row's quantity by one. The clicked view's tag holds the
 * purchased product, and the row layout holds the quantity and the row price text. At zero the
 * product is deleted and its row removed, and the empty-cart view is shown if no rows remain.
 * Otherwise the row text, the stored product and the cart total are rewritten and animated. Prices
 * are parsed back from the displayed text, so the default locale's separators must match the ones
 * used when they were formatted.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.shop.ProductoComprado;
import net.welnetix.core.v2.ui.shop.CarritoFragment;

/*
 * Click listener for the cart action.
 * 
 */
public final class CartQuantityClickListener implements View.OnClickListener {

	/**
	 * The cart fragment whose views and total are read and rewritten through CarritoFragment's
	 * static accessors.
	 */
	final CarritoFragment fragment;
	
	public CartQuantityClickListener(CarritoFragment differentFragment) {
		fragment = differentFragment;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public final void onClick(View view) {
		// The hierarchy depth is fixed: the button sits two levels under the row layout and three
		// under the view removed from the product list.
		final View itemLayout = (View) view.getParent().getParent();
		final View objtoremove = (View) view.getParent().getParent().getParent();
		
		final ProductoComprado producto = (ProductoComprado) view.getTag();
		producto.setContext(fragment.getActivity());
		boolean canContinue = true;
		
		float precio = producto.getmPrecio();
		float precioOferta = producto.getmPrecioOferta();
		// A non-zero offer price replaces the regular price as the unit price for both the row
		// total and the cart total.
		if (precioOferta != 0.0F) {
			precio = precioOferta;
		}
		
		String precioStr = ((TextView) itemLayout
				.findViewById(R.id.textPrecioProducto)).getText().toString();
	
		// The separators are the default locale's, the ones the price was formatted with. For
		// example, in Spanish "€1.234,50" becomes "1.234,50", then "1234,50", then "1234.50". If
		// there is no "€", indexOf gives -1 and the whole text is kept.
		precioStr = precioStr.substring(
				precioStr.indexOf("€") + 1, precioStr.length());
	
		final DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
		precioStr = precioStr.replace(String.valueOf(symbols.getGroupingSeparator()), "");
		precioStr = precioStr.replace(symbols.getDecimalSeparator(), '.');
		
		float precioTotal = Float.parseFloat(precioStr);
	
		TextView cantidadTextView = ((TextView) (itemLayout)
				.findViewById(R.id.textNumeroCantidad));
		Integer cantidad = Integer.valueOf(
				Integer.parseInt(cantidadTextView.getText().toString()))
				.intValue();
		
		// For example, a displayed quantity of 3 becomes 2, and a quantity of 1 becomes 0 and
		// takes the delete branch.
		cantidad = Integer.valueOf(cantidad.intValue() - 1);
		
		if (cantidad.intValue()<=0) {
			canContinue = false;
			
			producto.delete();
			CarritoFragment.getProductsLayout(fragment).removeView(objtoremove);
			
			if (CarritoFragment.getProductsLayout(fragment).getChildCount() == 0) {
				CarritoFragment.getCartLayout(fragment).setVisibility(View.GONE);
				CarritoFragment.getEmptyCartView(fragment).setVisibility(View.VISIBLE);
			}

			// onResume is called directly so the fragment refreshes after the row is gone.
			fragment.onResume();
		} else if (cantidad.intValue() == 1) {
			cantidad = 1;
		}
		
		if (canContinue) {
			/* actualizar cantidad */
			cantidadTextView.setText(String.valueOf(cantidad));
	
			/* actualizar total */
			float totalPartido = cantidad.intValue()
					* precio;
	
			// Two fixed fraction digits in the default locale: for example, 2 × 3.5 is written as
			// "€7,00" in Spanish, and the next click parses that text again.
			NumberFormat format = NumberFormat.getNumberInstance();
			format.setMinimumFractionDigits(2);
			format.setMaximumFractionDigits(2);
			((TextView) (itemLayout)
					.findViewById(R.id.textPrecioProducto))
					.setText("€"
							+ format.format(totalPartido));
	
			producto.setQuantity(cantidad);
	
			/* salvar cantidad */
			producto.update();
	
			/* actualizar total general */
			String totalCompra = CarritoFragment.getTotalTextView(fragment).getText()
					.toString();

			totalCompra = totalCompra.replace(String.valueOf(symbols.getGroupingSeparator()), "");
			totalCompra = totalCompra.replace(symbols.getDecimalSeparator(), '.');
			// Same stripping as the row price, but the separators are replaced before cutting at "€".
			float total = Float.parseFloat(totalCompra.substring(
					totalCompra.indexOf("€") + 1,
							totalCompra.length()));
			// One unit price is subtracted for the one unit removed: for example, a total of
			// "€20,00" with a unit price of 3.5 becomes "€16,50".
			total = total - precio;
			CarritoFragment.getTotalTextView(fragment).setText(
					"€" + format.format(total));
	
			CarritoFragment.setTotal(fragment, totalCompra);

			CarritoFragment.getAnimatedView(fragment).startAnimation(CarritoFragment.getUpdateAnimation(fragment));

			fragment.onResume();
		}
	}
}
