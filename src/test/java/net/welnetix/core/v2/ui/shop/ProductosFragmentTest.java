/*
 * Tests the product list of the "Libros" category, opened through ShopTestContent.openLibros. It
 * covers the prices and the sold-out product, and adding and removing products in the cart with
 * the bar badge following. It also covers the fresh stock check made on each add, and the search
 * box. Rows are found by product name through productRow, since products are laid out in two
 * columns.
 */
package net.welnetix.core.v2.ui.shop;

import static net.welnetix.core.v2.ui.shop.ShopTestContent.cartQuantity;
import static net.welnetix.core.v2.ui.shop.ShopTestContent.productRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.shop.ProductoComprado;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ProductosFragmentTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShopTestContent.configure(app);
	}

	private static String text(final View parent, final int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Job 31: a category's products with their prices; those in stock go into the cart and out again; the badge follows. */
	@Test
	public void listsTheCategoryAndTogglesProductsInTheCart() throws Exception {
		final PrincipalActivityShop shop = ShopTestContent.openLibros();
		final TextView badge = (TextView) shop.findViewById(R.id.shop_home_bar_chart_count);
		final View atlas = productRow(shop, "Atlas"), biblia = productRow(shop, "Biblia"), cuentos = productRow(shop, "Cuentos");

		// Three products are stored in category 20, so the count line reads "3" followed by the
		// lowercased productos string.
		assertEquals("3 " + app.getString(R.string.productos).toLowerCase(), text(shop.getWindow().getDecorView(), R.id.textNumProductos));
		// Atlas has a sale price of 0, so its title holds the plain price; Biblia's sale price
		// 5.25 takes the title, and the former 8 goes to textPrecio as 8.00.
		assertEquals("€10.50", text(atlas, R.id.title));
		assertEquals("€5.25", text(biblia, R.id.title));
		assertEquals("€8.00", text(biblia, R.id.textPrecio));
		assertTrue(biblia.findViewById(R.id.title).getWidth() > 0); // the old price's strike line leaves room for the price
		// Cuentos has a stock of 0, so its add control is hidden.
		assertEquals(View.GONE, cuentos.findViewById(R.id.layoutAddCart).getVisibility());

		atlas.findViewById(R.id.layoutAddCart).performClick();
		// Each add waits for the badge, because the stock is checked on the server before the row
		// is stored.
		AppTestRunner.runUntil(() -> "1".equals(badge.getText().toString()));
		biblia.findViewById(R.id.layoutAddCart).performClick();
		AppTestRunner.runUntil(() -> "2".equals(badge.getText().toString()));
		assertEquals("2", badge.getText().toString());
		assertEquals(app.getString(R.string.anadido), text(biblia, R.id.add));
		// Biblia's row holds a quantity of 1 after a single add.
		assertEquals(1, cartQuantity(app, 2));

		// Clicking an added product again takes it out: the badge goes back from 2 to 1 and the
		// row of product 1 is deleted.
		atlas.findViewById(R.id.layoutAddCart).performClick();
		AppTestRunner.runUntil(() -> "1".equals(badge.getText().toString()));
		assertEquals(-1, cartQuantity(app, 1));
		assertEquals(app.getString(R.string.anadir), text(atlas, R.id.add));
	}

	/** Job 31: the stock is asked again on adding; a product sold out since the list loaded stays out of the cart, a withdrawn one fails. */
	@Test
	public void aProductSoldOutSinceTheListLoadedIsNotAdded() throws Exception {
		final PrincipalActivityShop shop = ShopTestContent.openLibros();
		// The stock of Atlas is set to 0 on the server after the list showed it with stock 3, so
		// only the fresh check on adding can catch it.
		ShopTestContent.product("1", "Atlas", "10.50", "0", 0, "");

		productRow(shop, "Atlas").findViewById(R.id.layoutAddCart).performClick();
		AppTestRunner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals(app.getString(R.string.no_more_stock), ShadowToast.getTextOfLatestToast());
		assertEquals(-1, cartQuantity(app, 1));
		// Nothing is added, so the badge stays at 0.
		assertEquals("0", text(shop.getWindow().getDecorView(), R.id.shop_home_bar_chart_count));

		// a product withdrawn since the list loaded: the failed check says so
		ContentServer.remove("products", "2");
		productRow(shop, "Biblia").findViewById(R.id.layoutAddCart).performClick();
		final String error = app.getString(R.string.ha_ocurrido_un_error_intentando_conectar_con_el_servicio);
		// The earlier toast stays the latest until the new one shows, so the wait compares against
		// the error text rather than waiting for any toast.
		AppTestRunner.runUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(error, ShadowToast.getTextOfLatestToast());
	}

	/** Job 31: the search box suggests the loaded products by name; picking one opens its detail. */
	@Test
	public void searchSuggestsLoadedProductsAndOpensThePickedOne() throws Exception {
		final PrincipalActivityShop shop = ShopTestContent.openLibros();
		final ProductosFragment fragment = (ProductosFragment) shop.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		// The search button reveals the search layout.
		shop.findViewById(R.id.shop_home_bar_search).performClick();
		assertEquals(View.VISIBLE, shop.findViewById(R.id.layoutBuscar).getVisibility());

		final AutoCompleteTextView box = (AutoCompleteTextView) shop.findViewById(R.id.autoCompleteBuscar);
		box.setText("bi");
		// Suggestions are filtered asynchronously, so the test waits for a single match; "bi"
		// finds Biblia through its leading "Bi", and neither Atlas nor Cuentos.
		AppTestRunner.runUntil(() -> box.getAdapter().getCount() == 1);
		assertEquals("Biblia", box.getAdapter().getItem(0).toString());
		// The listener is called with a null parent and view, so it has only position 0 to pick
		// the suggestion by.
		box.getOnItemClickListener().onItemClick(null, null, 0, 0);

		final Intent detail = shadowOf(shop).getNextStartedActivity();
		assertEquals(DetailProductoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Biblia", ((ProductoComprado) detail.getParcelableExtra("Producto")).getmNombre());
		// The detail gets the product as a parcelable extra and "Busqueda" as the Vengo extra, and
		// the search layout is hidden again.
		assertEquals("Busqueda", detail.getStringExtra("Vengo"));
		assertEquals(View.GONE, shop.findViewById(R.id.layoutBuscar).getVisibility());
		// The list behind still holds all three products, so picking a suggestion does not filter
		// it.
		assertEquals(3, ProductosFragment.getAdapter(fragment).getCount());
	}
}
