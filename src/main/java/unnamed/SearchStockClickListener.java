/*
 * Handles a tap on an even-column row's add-to-cart area. With a network available, it starts an
 * AddToCartTask that queries this product's stock by id, giving the task the product and its row.
 * Offline, the tap is ignored.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import net.welnetix.core.v2.shop.ProductoComprado;
import net.welnetix.core.v2.ui.shop.ProductosFragment;

final class SearchStockClickListener implements View.OnClickListener {

	final ProductListTask owner;
	private final ProductoComprado product;
	private final LinearLayout row;

	SearchStockClickListener(ProductListTask owner,
			ProductoComprado product, LinearLayout row) {
		super();
		this.owner = owner;
		this.product = product;
		this.row = row;
	}

	@Override
	public final void onClick(View v) {
		if (ConnectivityUtils
				.isNetworkAvailable(ProductosFragment.getFragmentContext(this.owner.fragment))) {
			try {
				// (Existe conexion) Consultamos el stock del producto
				final AddToCartTask addToCartTask = new AddToCartTask(this.owner.fragment);
				addToCartTask.setProduct(product);
				addToCartTask.setItemView(this.row);
				// The id is appended to the stock path, so id 42 ends the URL in /id/42.
				addToCartTask
						.execute(new String[] { "http://media.example/api/shop/productstockbyid/format/json/id/"
								+ this.product.getmId() });

			} catch (final Exception e) {

			}
		}
	}

}
