/*
 * Orders child categories by id, ignoring case, before they are attached to their parent category.
 */
package unnamed;

import java.util.Comparator;

import net.welnetix.core.v2.shop.Categoria;

final class ChildCategoryIdComparator implements Comparator<Object> {
    final CategoriesLoadTask task;

    ChildCategoryIdComparator (CategoriesLoadTask task) {
        this.task = task;
    }

    @Override
    public int compare (Object lhs, Object rhs) {
        final Categoria mID1 = (Categoria) lhs;
        final Categoria mID2 = (Categoria) rhs;
        // Case is ignored, so ids "a2" and "A1" sort as "A1", then "a2".
        return mID1.getmId ()
                .compareToIgnoreCase (mID2.getmId ());
    }
}
