/*
 * Opens the product detail screen when a row image in the odd column is tapped. It first records
 * the row and product as the fragment's selection. It then starts the detail activity for a result
 * with request code 1, passing the product, the current category and subcategory, and the origin
 * marker "Producto".
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import net.welnetix.core.v2.shop.ProductoComprado;
import net.welnetix.core.v2.ui.shop.DetailProductoActivity;
import net.welnetix.core.v2.ui.shop.ProductosFragment;

final class ProductDetailClickListener implements View.OnClickListener {
	final ProductListTask owner;
	private final LinearLayout row;
	private final ProductoComprado product;
	
	ProductDetailClickListener(ProductListTask owner, LinearLayout row, ProductoComprado product) {
		this.owner = owner;
		this.row = row;
		this.product = product;
	}
	
	@Override
	public final void onClick(final View view) {

		ProductosFragment.setSelectedRow(owner.fragment, row);
		ProductosFragment.setSelectedProduct(owner.fragment, product);
		final Intent intent = new Intent();
		// Reads the selection back from the fragment, so the extra is the product stored just
		// above.
		intent.putExtra("Producto", ProductosFragment.getSelectedProduct(owner.fragment));
		intent.putExtra("Categoria", ProductosFragment.getCategory(owner.fragment));
		intent.putExtra("SubCategoria", ProductosFragment.getSubCategory(owner.fragment));
		intent.putExtra("Vengo", "Producto");
		intent.setClass(owner.fragment.getActivity(),
				DetailProductoActivity.class);

		final int activityCode = 1;
		owner.fragment.startActivityForResult(intent, activityCode);

	}
	
	
}
