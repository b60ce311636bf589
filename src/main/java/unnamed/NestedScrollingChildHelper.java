/*
 * Holds nested scrolling state for one view: an enabled flag, the current parent and an int array
 * field. hasNestedScrollingParent is true only while a parent is set.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

public final class NestedScrollingChildHelper {
    public boolean nestedScrollingEnabled;
    public ViewParent nestedScrollingParent;

    public int[] tempNestedScrollConsumed;
    public final View view;

    public NestedScrollingChildHelper(View view) {
        this.view = view;
    }

    public final boolean hasNestedScrollingParent() {
        return nestedScrollingParent != null;
    }
}
