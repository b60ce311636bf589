/*
 * Covers the product detail screen reached from the "Libros" list of ShopTestContent. The first
 * test opens the detail by clicking a product's cover and builds the detail activity from the
 * intent the shop started. It then adds the product, checks the cart and the full-size image
 * intent, and feeds a result back to the shop to see the list and badge refresh. The second test
 * withdraws the product on the server before adding it and expects the error toast.
 */
package net.welnetix.core.v2.ui.shop;

import static net.welnetix.core.v2.ui.shop.ShopTestContent.cartQuantity;
import static net.welnetix.core.v2.ui.shop.ShopTestContent.productRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.welnetix.EscolapiosSevilla.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class DetailProductoActivityTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShopTestContent.configure(app);
	}

	private static String text(final Activity a, final int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Job 33: the product's image in the list opens its detail; adding it there puts it in the cart, the image
	 * opens full size, and the list shows it added once back.
	 */
	@Test
	public void showsTheProductAndAddsItToTheCart() throws Exception {
		final PrincipalActivityShop shop = ShopTestContent.openLibros();
		productRow(shop, "Biblia").findViewById(R.id.imgCoverProducto).performClick();
		final Intent open = shadowOf(shop).getNextStartedActivity();
		// The shop only records the started intent under Robolectric, so the detail activity is
		// built by hand from it.
		final DetailProductoActivity detail = Robolectric.buildActivity(DetailProductoActivity.class, open).setup().get();

		assertEquals("Libros", text(detail, R.id.titleScreen));
		assertEquals("Biblia", text(detail, R.id.textNombre));
		// Biblia has a price of 8 and a sale price of 5.25, so 5.25 is shown as the price and 8.00
		// as the former one.
		assertEquals("€5.25", text(detail, R.id.textPrecioDetalle));
		assertEquals("€8.00", text(detail, R.id.textPrecioAntes));
		assertEquals(app.getString(R.string.anadir), text(detail, R.id.textAddCart));

		detail.findViewById(R.id.layoutAddCartDetalle).performClick();
		// Adding checks the stock on the server first, so the test waits for the label to switch
		// to the anadido string.
		AppTestRunner.runUntil(() -> app.getString(R.string.anadido).equals(text(detail, R.id.textAddCart)));
		assertEquals("1", text(detail, R.id.textCartCount));
		assertEquals(1, cartQuantity(app, 2));

		detail.findViewById(R.id.imgProducto).performClick();
		final Intent image = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImageCarritoDialog.class.getName(), image.getComponent().getClassName());
		// The image path /img/biblia.png stored for the product is expected as a full URL on the
		// media host.
		assertEquals("http://media.example/img/biblia.png", image.getStringExtra("UrlImagen"));

		// Returning RESULT_CANCELED with no data stands for leaving the detail; the list row and
		// badge should then show the product added there.
		shadowOf(shop).receiveResult(open, Activity.RESULT_CANCELED, null);
		final View row = productRow(shop, "Biblia");
		assertEquals(app.getString(R.string.anadido), ((TextView) row.findViewById(R.id.add)).getText().toString());
		assertEquals("1", text(shop, R.id.shop_home_bar_chart_count));
	}

	/** A product withdrawn while its detail is open: adding it says the check failed and leaves the cart alone. */
	@Test
	public void aFailedStockCheckSaysSo() throws Exception {
		final PrincipalActivityShop shop = ShopTestContent.openLibros();
		productRow(shop, "Biblia").findViewById(R.id.imgCoverProducto).performClick();
		final DetailProductoActivity detail = Robolectric.buildActivity(DetailProductoActivity.class,
				shadowOf(shop).getNextStartedActivity()).setup().get();
		// Product 2 is removed only after the detail is open, so the detail still shows it while
		// its stock check fails.
		ContentServer.remove("products", "2");

		detail.findViewById(R.id.layoutAddCartDetalle).performClick();
		final String error = app.getString(R.string.ha_ocurrido_un_error_intentando_conectar_con_el_servicio);
		AppTestRunner.runUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		// No cart row exists for product 2 after the failure.
		assertEquals(-1, cartQuantity(app, 2));
	}
}
