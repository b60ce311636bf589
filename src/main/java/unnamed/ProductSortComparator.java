/*
 * Orders products by id compared as text, ignoring case, just like the odd-column comparator; ids
 * 5 and 12 sort as 12, 5. It sorts the even column.
 */
package unnamed;

import java.util.Comparator;

import net.welnetix.core.v2.shop.ProductoComprado;

final class ProductSortComparator implements Comparator {
	final ProductListTask task;
	
	ProductSortComparator(ProductListTask task) {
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
