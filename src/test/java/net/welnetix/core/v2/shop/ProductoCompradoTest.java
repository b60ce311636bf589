/*
 * Checks that ProductoComprado persists through the cart content provider. One product goes from
 * absent, to a single saved and updated row whose columns mirror its fields, and back to no rows
 * after delete.
 */
package net.welnetix.core.v2.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import start.AppTestRunner;
import unnamed.CartContract;

@RunWith(AppTestRunner.class)
public class ProductoCompradoTest {

	/**
	 * The query has no filter, so the counts below cover the whole cart table and not just this
	 * product.
	 */
	private static Cursor rows(final Application app) {
		return app.getContentResolver().query(CartContract.CONTENT_URI, null, null, null, null);
	}

	/** Job 34: a product keeps its one cart row through the cart provider: saved, found, updated, deleted. */
	@Test
	public void keepsItsCartRowThroughTheCartProvider() {
		final Application app = RuntimeEnvironment.getApplication();
		final ProductoComprado p = new ProductoComprado();
		p.setmId(4);
		p.setmNombre("Atlas");
		p.setQuantity(2);
		p.setmPrecio(10.5f);
		p.setmStock(3);
		p.setLink_img("img/a.png");
		p.setContext(app);
		// Nothing has been saved yet, so the product must not be found.
		assertFalse(p.alreadyExist());

		p.save();
		p.setQuantity(3);
		p.update();
		assertTrue(p.alreadyExist());
		final Cursor c = rows(app);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// The product's id 4 is stored as the row key _id and read back as text.
		assertEquals("4", c.getString(c.getColumnIndex("_id")));
		assertEquals(3, c.getInt(c.getColumnIndex("quantity")));
		assertEquals("Atlas", c.getString(c.getColumnIndex("title")));
		assertEquals(10.5f, c.getFloat(c.getColumnIndex("price")), 0f);
		assertEquals("img/a.png", c.getString(c.getColumnIndex("link")));
		c.close();

		p.delete();
		assertFalse(p.alreadyExist());
		assertEquals(0, rows(app).getCount());
	}
}
