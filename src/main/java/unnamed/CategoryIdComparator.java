/*
 * Orders categories by id, ignoring case, so the parsed top-level list is sorted before rows are
 * added to the drawer.
 */
package unnamed;

import java.util.Comparator;

import net.welnetix.core.v2.shop.Categoria;

final class CategoryIdComparator implements Comparator<Object> {
    final CategoriesLoadTask task;

    CategoryIdComparator (CategoriesLoadTask task) {
        this.task = task;
    }

    @Override
    public int compare (Object lhs, Object rhs) {
        // Both arguments must be Categoria; any other type throws ClassCastException.
        final Categoria mID1 = (Categoria) lhs;
        final Categoria mID2 = (Categoria) rhs;
        return mID1.getmId ()
                .compareToIgnoreCase (mID2.getmId ());
    }
}
