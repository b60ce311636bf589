package net.welnetix.core.v2.ui.shop;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.shop.ProductoComprado;

import org.robolectric.Robolectric;

import server.ContentServer;
import start.AppTestRunner;
import unnamed.CartContract;
import unnamed.ColorThemeUtils;

/**
 * What the shop and loyalty tests put in: the config of advertiser 7 (with category 5 of type loyalty), saved
 * the way the app saves it (which drops the cached parse); the API key k1 held on both sides; the shop config
 * (flat shipping, 4.50); the categories 10 "Ropa" (child 11 "Camisetas") and 20 "Libros"; in "Libros" the
 * products Atlas (10.50, stock 3), Biblia (8, sale 5.25, stock 2, an image) and Cuentos (3, stock 0).
 */
public final class ShopTestContent {

	private ShopTestContent() {
	}

	public static void configure(final Context ctx) {
		ContentServer.reset();
		ColorThemeUtils.saveConfig(ctx, "{\"update\":\"yes\",\"config\":{\"caption\":\"Escolapios\",\"idAdvertiser\":\"7\","
				+ "\"bundleName\":\"EscolapiosSevilla\",\"projectType\":\"1\",\"idBannerCategory\":\"0\",\"expirationDate\":\"1000\","
				+ "\"shop\":\"1\",\"loyalty\":\"1\",\"layoutVersion\":\"1\",\"detailVersion\":\"1\"},"
				+ "\"style\":{\"mainColorHEX\":\"#3366CC\",\"hoverColorHEX\":\"#223344\",\"foregroundHEX\":\"#FFFFFF\"},"
				+ "\"info\":{\"title\":\"Escolapios\"},"
				+ "\"categoriesNew\":[{\"id\":\"5\",\"type\":\"loyalty\",\"title\":\"Puntos\"}],\"registrationField\":[]}");
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("X-API-KEY", "k1").commit();
		ContentServer.put("apikeys", "k1", "{\"email\":\"ana@correo.example\",\"idUserDevice\":\"u1\"}");
		ContentServer.put("shopconfig", "7", "{\"requiredShopSinging\":\"0\",\"shippingMethod\":\"flat\",\"shippingPrice\":\"4.50\","
				+ "\"paypalID\":\"pp\"}");
		ContentServer.put("categories", "10", "{\"name\":\"Ropa\",\"idAdvertiser\":\"7\"}");
		ContentServer.put("categories", "11", "{\"name\":\"Camisetas\",\"parent\":\"10\",\"idAdvertiser\":\"7\"}");
		ContentServer.put("categories", "20", "{\"name\":\"Libros\",\"idAdvertiser\":\"7\"}");
		product("1", "Atlas", "10.50", "0", 3, "");
		product("2", "Biblia", "8", "5.25", 2, "/img/biblia.png");
		product("3", "Cuentos", "3", "0", 0, "");
	}

	/** A product of category 20 as the server holds it. */
	public static void product(final String id, final String title, final String price, final String salePrice,
			final int stock, final String image) {
		ContentServer.put("products", id, "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"sku\":\"S" + id
				+ "\",\"description\":\"Libro " + title + "\",\"salePrice\":\"" + salePrice + "\",\"price\":\"" + price
				+ "\",\"stock\":\"" + stock + "\",\"image\":\"" + image + "\",\"idCategory\":\"20\",\"idAdvertiser\":\"7\"}");
	}

	/** A cart row, stored the way the product list stores it. */
	public static void cartRow(final Context ctx, final int id, final String title, final int quantity, final float price,
			final int stock) {
		final ProductoComprado p = new ProductoComprado();
		p.setmId(id);
		p.setmNombre(title);
		p.setQuantity(quantity);
		p.setmPrecio(price);
		p.setmStock(stock);
		p.setContext(ctx);
		p.save();
	}

	/** Quantity of the cart row of product id, or -1 when there is none. */
	public static int cartQuantity(final Context ctx, final int id) {
		final Cursor c = ctx.getContentResolver().query(CartContract.CONTENT_URI, new String[] { "quantity" }, "_id = ?",
				new String[] { String.valueOf(id) }, null);
		try {
			return c.moveToFirst() ? c.getInt(0) : -1;
		} finally {
			c.close();
		}
	}

	/** Opens the shop (as the main menu does) and, once the drawer is filled, the category "Libros" with its products. */
	public static PrincipalActivityShop openLibros() throws Exception {
		final PrincipalActivityShop shop = Robolectric.buildActivity(PrincipalActivityShop.class).setup().get();
		final LinearLayout categories = (LinearLayout) shop.findViewById(R.id.layoutCategorias);
		AppTestRunner.runUntil(() -> categories.getChildCount() == 3);
		categories.getChildAt(2).performClick();
		AppTestRunner.runUntil(() -> productRow(shop, "Cuentos") != null);
		return shop;
	}

	/** The row of the product named title in either column of the product list, or null. */
	public static View productRow(final PrincipalActivityShop shop, final String title) {
		for (final int column : new int[] { R.id.layoutImpares, R.id.layoutPares }) {
			final LinearLayout layout = (LinearLayout) shop.findViewById(column);
			for (int i = 0; layout != null && i < layout.getChildCount(); i++) {
				final Object tag = layout.getChildAt(i).getTag();
				if (tag instanceof ProductoComprado && title.equals(((ProductoComprado) tag).getmNombre())) {
					return layout.getChildAt(i);
				}
			}
		}
		return null;
	}
}
