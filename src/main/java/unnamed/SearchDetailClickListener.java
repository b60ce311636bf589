/*
 * Opens the product detail screen when a row image in the even column is tapped. It first stores
 * the row and product as the fragment's selection. It then starts the detail activity for a result
 * with request code 1, passing the product, category, subcategory and the origin marker
 * "Busqueda".
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import net.welnetix.core.v2.shop.ProductoComprado;
import net.welnetix.core.v2.ui.shop.DetailProductoActivity;
import net.welnetix.core.v2.ui.shop.ProductosFragment;

final class SearchDetailClickListener implements View.OnClickListener {
	
	final ProductListTask owner;
	private final LinearLayout row;
	private final ProductoComprado product;
	
	SearchDetailClickListener(ProductListTask owner, LinearLayout row,
			ProductoComprado product) {
		super();
		this.owner = owner;
		this.row = row;
		this.product = product;
	}
	
	@Override
	public final void onClick(final View view) {

		ProductosFragment.setSelectedRow(this.owner.fragment, this.row);
		ProductosFragment.setSelectedProduct(this.owner.fragment, this.product);
		final Intent intent = new Intent();
		// The product extra is read back from the selection just set, so it is this row's copy.
		intent.putExtra("Producto", ProductosFragment.getSelectedProduct(this.owner.fragment));
		intent.putExtra("Categoria", ProductosFragment.getCategory(this.owner.fragment));
		intent.putExtra("SubCategoria", ProductosFragment.getSubCategory(this.owner.fragment));
		intent.putExtra("Vengo", "Busqueda");
		intent.setClass(this.owner.fragment.getActivity(),
				DetailProductoActivity.class);

		final int activityCode = 1;
		this.owner.fragment.startActivityForResult(intent, activityCode);

	}
}
