/*
 * Checks that products and top products are separate provider tables, each keyed by the product
 * id. The same row goes into both, and a second product with the same id throws SQLException.
 * Updating products leaves the top-products copy unchanged, and after the delete both the products
 * table and the wish-list URI are empty.
 */
package net.welnetix.core.v1.commons.components.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import start.AppTestRunner;
import unnamed.ProductsContract;
import unnamed.TopProductsContract;

@RunWith(AppTestRunner.class)
public class ProductosProviderTest {

	/** Job 34: products, top products and the wish list are tables of their own, each keyed by the product id. */
	@Test
	public void keepsEachListKeyedByTheProductId() {
		final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		final ContentValues atlas = new ContentValues();
		atlas.put("_id", "1");
		atlas.put("title", "Atlas");
		atlas.put("id_category", "20");
		resolver.insert(ProductsContract.CONTENT_URI, atlas);
		// The same values go into top products; being a separate table, it accepts id 1 as well.
		resolver.insert(TopProductsContract.CONTENT_URI, atlas);
		try {
			// A second insert of _id 1 into products must throw. If it returns instead, fail ends
			// the test.
			resolver.insert(ProductsContract.CONTENT_URI, atlas);
			fail("a second row for product 1");
		} catch (final SQLException expected) {
		}

		// The same ContentValues, with a new title, are reused to update products by _id.
		atlas.put("title", "Atlas 2");
		assertEquals(1, resolver.update(ProductsContract.CONTENT_URI, atlas, "_id = ?", new String[] { "1" }));
		final Cursor top = resolver.query(TopProductsContract.CONTENT_URI, null, null, null, null);
		top.moveToFirst();
		// The top-products row keeps the old title, which shows the two tables don't share rows.
		assertEquals("Atlas", top.getString(top.getColumnIndex("title")));
		assertEquals(1, resolver.delete(ProductsContract.CONTENT_URI, "_id = ?", new String[] { "1" }));
		assertEquals(0, resolver.query(ProductsContract.CONTENT_URI, null, null, null, null).getCount());
		// The wish list, reached through a raw URI, never received a row in this test.
		assertEquals(0, resolver.query(Uri.parse("content://net.welnetix.provider.EscolapiosSevilla.products/productswish"),
				null, null, null, null).getCount());
	}
}
