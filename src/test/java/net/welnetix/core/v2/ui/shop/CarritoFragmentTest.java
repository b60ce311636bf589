/*
 * Exercises the shop's cart screen under Robolectric against the in-process content server. Before
 * each test, ShopTestContent sets up the advertiser, shop settings and products. Each test stores
 * cart rows through ProductoComprado and opens the cart: openCart waits first for the shipping
 * settings and then for the stock check that writes the row back. It then presses buttons and
 * checks three things: the screen, the cart table as read by cartQuantity, and what the server
 * received. Orders go through order, which fills in the name and email before pressing the order
 * button.
 */
package net.welnetix.core.v2.ui.shop;

import static net.welnetix.core.v2.ui.shop.ShopTestContent.cartQuantity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.RegisterSinglePush;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;
import start.AppTestRunner;
import unnamed.CartContract;

@RunWith(AppTestRunner.class)
public class CarritoFragmentTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		ShopTestContent.configure(app);
	}

	private static String text(final PrincipalActivityShop shop, final int id) {
		return ((TextView) shop.findViewById(id)).getText().toString();
	}

	/** Opens the shop, waits for its settings, opens the cart from the bar and waits for the cart's stock check. */
	private PrincipalActivityShop openCart() throws Exception {
		final PrincipalActivityShop shop = Robolectric.buildActivity(PrincipalActivityShop.class).setup().get();
		// SHIP_METHOD turns "flat" only after the shop config of advertiser 7 has been saved, so
		// the cart is opened once the settings are in place.
		AppTestRunner.runUntil(() -> "flat".equals(prefs.getString("SHIP_METHOD", "")));
		// The observer callback may arrive off the test thread, so the flag is an AtomicBoolean
		// polled by runUntil.
		final AtomicBoolean checked = new AtomicBoolean();
		// the stock check ends by writing the row back
		app.getContentResolver().registerContentObserver(CartContract.CONTENT_URI, true, new ContentObserver(null) {
			@Override
			public void onChange(final boolean selfChange) {
				checked.set(true);
			}
		});
		// The observer is registered before this click, so the change caused by opening the cart
		// is the one that sets the flag.
		shop.findViewById(R.id.shop_home_bar_chart).performClick();
		AppTestRunner.runUntil(checked::get);
		return shop;
	}

	private static void order(final PrincipalActivityShop shop) {
		((EditText) shop.findViewById(R.id.editNombre)).setText("Ana");
		((EditText) shop.findViewById(R.id.editEmail)).setText("ana@correo.example");
		shop.findViewById(R.id.btnPedido).performClick();
	}

	/** Job 32: the cart shows its total and the shop's shipping; "+" raises the total; the order is sent and confirmed. */
	@Test
	public void totalsTheCartAndSendsTheOrder() throws Exception {
		ShopTestContent.cartRow(app, 1, "Atlas", 1, 10.5f, 3);
		final PrincipalActivityShop shop = openCart();
		final LinearLayout rows = (LinearLayout) shop.findViewById(R.id.layoutProductosCarrito);
		assertEquals(app.getString(R.string.carrito), text(shop, R.id.titleScreen));
		assertEquals(1, rows.getChildCount());
		// One unit at 10.50 gives a total of €10.50; the shipping of 4.50 is shown on its own line
		// and not added to it.
		assertEquals("€10.50", text(shop, R.id.textTotal));
		assertEquals(app.getString(R.string.shop_shipping_flat, "4.50"), text(shop, R.id.textEnvio));

		rows.getChildAt(0).findViewById(R.id.btnMas).performClick();
		// "+" raises the quantity from 1 to 2, so the total becomes 2 × 10.50 = 21.00 and the
		// stored row follows.
		assertEquals("€21.00", text(shop, R.id.textTotal));
		assertEquals(2, cartQuantity(app, 1));

		order(shop);
		AppTestRunner.runUntil(() -> shadowOf(shop).peekNextStartedActivity() != null);
		final Intent ok = shadowOf(shop).getNextStartedActivity();
		assertEquals(OrderOkDialog.class.getName(), ok.getComponent().getClassName());
		// The order is read back from the server as JSON. It should hold product 1 with quantity
		// 2, advertiser 7 from the saved config, and the PayPal id "pp" from the shop config.
		final JSONObject sent = new JSONObject(ContentServer.received("order").get(0));
		assertEquals("1", sent.getString("id_p1"));
		assertEquals("2", sent.getString("quantity_p1"));
		assertEquals("7", sent.getString("idAdvertiser"));
		assertEquals("pp", sent.getString("paypal"));
		// The server's stock drops by the ordered quantity: 3 − 2 = 1.
		assertEquals(1, new JSONObject(ContentServer.get("products", "1")).getInt("stock"));

		final OrderOkDialog dialog = Robolectric.buildActivity(OrderOkDialog.class, ok).setup().get();
		// The summary carries the order id that comes back inside the "Pedido" extra and the 21.00
		// total, without the shipping.
		assertEquals(app.getString(R.string.shop_order_summary, new JSONObject(ok.getStringExtra("Pedido")).getString("idOrder"), "21.00"),
				((TextView) dialog.findViewById(R.id.textPedido)).getText().toString());
		// After the confirmation, the cart row of product 1 is gone.
		assertEquals(-1, cartQuantity(app, 1));
	}

	/** Job 32: a cart quantity above the server's stock is lowered to it, and the user is told. */
	@Test
	public void lowersAQuantityAboveTheStock() throws Exception {
		// The server now holds a stock of 1, while the stored row asks for 3.
		ShopTestContent.product("1", "Atlas", "10.50", "0", 1, "");
		ShopTestContent.cartRow(app, 1, "Atlas", 3, 10.5f, 3);
		// With the "Vengo" extra set to "Login", the stock check is expected to run at launch,
		// with no click on the cart.
		final ActivityController<PrincipalActivityShop> controller = Robolectric.buildActivity(PrincipalActivityShop.class,
				new Intent().putExtra("Vengo", "Login")).setup();
		final PrincipalActivityShop shop = controller.get();
		// The check ends by starting a dialog, so waiting for a started activity waits for the
		// check.
		AppTestRunner.runUntil(() -> shadowOf(shop).peekNextStartedActivity() != null);

		final Intent told = shadowOf(shop).getNextStartedActivity();
		assertEquals(ChangeStockProductsDialog.class.getName(), told.getComponent().getClassName());
		assertEquals("Atlas", told.getStringExtra("Nombre"));
		assertEquals("1", told.getStringExtra("Stock"));
		final ChangeStockProductsDialog dialog = Robolectric.buildActivity(ChangeStockProductsDialog.class, told).setup().get();
		assertEquals(app.getString(R.string.shop_stock_changed, "Atlas", "1"),
				((TextView) dialog.findViewById(R.id.textMensaje)).getText().toString());
		// The row is lowered to the server's stock, 1, and the user is told of it.
		assertEquals(1, cartQuantity(app, 1));

		// Pausing and resuming redraws the screen from the lowered row: quantity 1, total 1 ×
		// 10.50 = €10.50, badge 1.
		controller.pause().resume();
		final LinearLayout rows = (LinearLayout) shop.findViewById(R.id.layoutProductosCarrito);
		assertEquals("1", ((TextView) rows.getChildAt(0).findViewById(R.id.textNumeroCantidad)).getText().toString());
		assertEquals("€10.50", text(shop, R.id.textTotal));
		assertEquals("1", text(shop, R.id.shop_home_bar_chart_count));
	}

	/** Job 32: an order the server refuses (the stock ran out meanwhile) is not confirmed and the cart is kept. */
	@Test
	public void aRefusedOrderKeepsTheCart() throws Exception {
		ShopTestContent.cartRow(app, 1, "Atlas", 2, 10.5f, 3);
		final PrincipalActivityShop shop = openCart();
		// The stock falls to 1 only after the cart has been opened and checked against a stock of
		// 3, so the cart still asks for 2 when the order is sent.
		ShopTestContent.product("1", "Atlas", "10.50", "0", 1, "");

		order(shop);
		// A refused order shows a toast; waiting for it is how the test knows the request has
		// finished.
		AppTestRunner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals(app.getString(R.string.ha_sido_imposible_enviar_los_datos), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(shop).getNextStartedActivity());
		// The quantity of 2 is still stored, so a refused order leaves the cart as it was.
		assertEquals(2, cartQuantity(app, 1));
	}

	/** Job 32: taking out the last unit of the last product leaves the empty cart. */
	@Test
	public void takingOutTheLastUnitEmptiesTheCart() throws Exception {
		ShopTestContent.cartRow(app, 1, "Atlas", 1, 10.5f, 3);
		final PrincipalActivityShop shop = openCart();

		((LinearLayout) shop.findViewById(R.id.layoutProductosCarrito)).getChildAt(0).findViewById(R.id.btnMenos).performClick();

		// With one unit left, "−" deletes the row rather than storing a quantity of 0.
		assertEquals(-1, cartQuantity(app, 1));
		// The cart layout is hidden, the empty-cart text is shown, and the badge drops to 0.
		assertEquals(View.GONE, shop.findViewById(R.id.layoutCarrito).getVisibility());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.textCarritoVacio).getVisibility());
		assertEquals("0", text(shop, R.id.shop_home_bar_chart_count));
	}

	/** Job 32: a shop that asks buyers to register sends an unregistered one to the registration instead of ordering. */
	@Test
	public void aShopAskingForRegistrationSendsTheBuyerToRegister() throws Exception {
		// The shop config is replaced before the shop opens, with requiredShopSinging set to "1";
		// the other fields match ShopTestContent.
		ContentServer.put("shopconfig", "7", "{\"requiredShopSinging\":\"1\",\"shippingMethod\":\"flat\",\"shippingPrice\":\"4.50\","
				+ "\"paypalID\":\"pp\"}");
		ShopTestContent.cartRow(app, 1, "Atlas", 1, 10.5f, 3);
		final PrincipalActivityShop shop = openCart();

		order(shop);

		// The started activity is read right after the click, with no wait, so the registration
		// screen is expected to start straight from the order button.
		final Intent register = shadowOf(shop).getNextStartedActivity();
		assertEquals(RegisterSinglePush.class.getName(), register.getComponent().getClassName());
		assertEquals("Tienda", register.getStringExtra("Vengo"));
		// The shop finishes itself, and no order reaches the server.
		assertTrue(shop.isFinishing());
		assertTrue(ContentServer.received("order").isEmpty());
	}
}
