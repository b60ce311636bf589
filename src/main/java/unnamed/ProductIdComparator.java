/*
 * Orders products by id compared as text, ignoring case, so ids 9, 10 and 100 sort as 10, 100, 9;
 * it sorts the odd column.
 */
package unnamed;

import java.util.Comparator;

import net.welnetix.core.v2.shop.ProductoComprado;

final class ProductIdComparator implements Comparator {
	final ProductListTask task;
	
	ProductIdComparator(ProductListTask task) {
		this.task = task;
	}
	
	
	@Override
	public final int compare(final Object object,
			final Object object2) {
		final ProductoComprado c1 = (ProductoComprado) object;
		final ProductoComprado c2 = (ProductoComprado) object2;
		return String.valueOf(c1.getmId()).compareToIgnoreCase(
				String.valueOf(c2.getmId()));
	}
}
