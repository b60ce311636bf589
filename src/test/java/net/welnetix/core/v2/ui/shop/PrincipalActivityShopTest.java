/*
 * Checks how the shop's main screen loads what the server holds for advertiser 7. This covers the
 * category drawer, the shop settings saved to shared preferences, and the removal of cart products
 * marked deleted. The last test shows that a shop with no categories of its own still saves its
 * settings and cleans the cart.
 */
package net.welnetix.core.v2.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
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
public class PrincipalActivityShopTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		ShopTestContent.configure(app);
	}

	private static String title(final LinearLayout categories, final int index) {
		return ((TextView) categories.getChildAt(index).findViewById(R.id.title)).getText().toString();
	}

	/** Job 30: the shop opens with the server's categories in the drawer (children folded) and saves its settings. */
	@Test
	public void opensWithTheCategoryDrawerAndTheShopSettings() throws Exception {
		final PrincipalActivityShop shop = Robolectric.buildActivity(PrincipalActivityShop.class).setup().get();
		final LinearLayout categories = (LinearLayout) shop.findViewById(R.id.layoutCategorias);
		// The drawer and the settings are filled independently, so the test waits until both are
		// in.
		AppTestRunner.runUntil(() -> categories.getChildCount() == 3 && "flat".equals(prefs.getString("SHIP_METHOD", "")));

		assertEquals("Ropa", title(categories, 0));
		// Camisetas has parent 10, so it comes right after Ropa, indented with a bullet, and
		// starts hidden.
		assertEquals("  \u2022  Camisetas", title(categories, 1));
		assertEquals("Libros", title(categories, 2));
		assertEquals(View.GONE, categories.getChildAt(1).getVisibility());
		assertEquals("4.50", prefs.getString("SHIP_PRICE", ""));

		// Clicking the parent unfolds its child.
		categories.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, categories.getChildAt(1).getVisibility());
		categories.getChildAt(1).performClick();
		// Running the main looper's pending work lets the product fragment be shown before it is
		// looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final ProductosFragment products = (ProductosFragment) shop.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		assertEquals("Camisetas", ((TextView) shop.findViewById(R.id.titleScreen)).getText().toString());
		// The fragment holds the child's id, 11, and the name of its parent category, Ropa, while
		// the title shows the child's own name.
		assertEquals("11", ProductosFragment.getCategoryId(products));
		assertEquals("Ropa", ProductosFragment.getCategory(products));
	}

	/** Job 30: a cart product the server has discontinued is taken out of the cart and the user is told. */
	@Test
	public void removesDiscontinuedProductsFromTheCart() throws Exception {
		// Product 9 carries "deleted":true, the flag the cart clean-up acts on.
		ContentServer.put("products", "9", "{\"id\":\"9\",\"title\":\"Viejo\",\"sku\":\"V\",\"description\":\"d\",\"salePrice\":\"0\","
				+ "\"price\":\"1\",\"stock\":\"5\",\"image\":\"\",\"idCategory\":\"20\",\"deleted\":true,\"idAdvertiser\":\"7\"}");
		ShopTestContent.cartRow(app, 1, "Atlas", 2, 10.5f, 3);
		ShopTestContent.cartRow(app, 9, "Viejo", 1, 1f, 5);
		final PrincipalActivityShop shop = Robolectric.buildActivity(PrincipalActivityShop.class).setup().get();
		// The wait ends when row 9 is gone from the cart.
		AppTestRunner.runUntil(() -> ShopTestContent.cartQuantity(app, 9) == -1);

		final Intent dialog = shadowOf(shop).getNextStartedActivity();
		assertEquals(DeletedProductsDialog.class.getName(), dialog.getComponent().getClassName());
		// Exactly one activity is started, the dialog; Atlas keeps its row with quantity 2.
		assertNull(shadowOf(shop).getNextStartedActivity());
		assertEquals(2, ShopTestContent.cartQuantity(app, 1));
		// The badge reads 2, the quantity of the one row left.
		assertEquals("2", ((TextView) shop.findViewById(R.id.shop_home_bar_chart_count)).getText().toString());
	}

	/** Job 30: a shop without categories says so; its other loads still save the settings and clean the cart. */
	@Test
	public void aShopWithoutCategoriesSaysSo() throws Exception {
		// All three categories are overwritten with advertiser 8, so none belong to advertiser 7
		// and the drawer has nothing to show.
		for (final String id : new String[] { "10", "11", "20" }) {
			ContentServer.put("categories", id, "{\"name\":\"Otra\",\"idAdvertiser\":\"8\"}");
		}
		ContentServer.put("products", "9", "{\"id\":\"9\",\"title\":\"Viejo\",\"price\":\"1\",\"stock\":\"5\",\"deleted\":true,\"idAdvertiser\":\"7\"}");
		ShopTestContent.cartRow(app, 9, "Viejo", 1, 1f, 5);
		final PrincipalActivityShop shop = Robolectric.buildActivity(PrincipalActivityShop.class).setup().get();
		// The toast, the removal of row 9 and the saved settings come from independent loads, so
		// the wait covers all three.
		AppTestRunner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShopTestContent.cartQuantity(app, 9) == -1
				&& "flat".equals(prefs.getString("SHIP_METHOD", "")));

		assertEquals("\u00a1Lo sentimos! A\u00fan no existen categor\u00edas", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, ShopTestContent.cartQuantity(app, 9));
		assertEquals("flat", prefs.getString("SHIP_METHOD", ""));
	}
}
