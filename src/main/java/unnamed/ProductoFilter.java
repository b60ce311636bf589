/*
 * Serializable holder for a database query's selection clause and its argument array, which are
 * read and replaced through getters and setters.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public final class ProductoFilter implements Serializable {

    private String selection;

    private String[] selectionArgs;

    @SuppressWarnings("unused")
    private String sortOrder;

    public final String getSelection() {
        return this.selection;
    }

    public final void setSelection(String selection) {
        this.selection = selection;
    }

    public final String[] getSelectionArgs() {
        return this.selectionArgs;
    }

    public final void setSelectionArgs(String[] selectionArgs) {
        // The array is stored as passed, so later changes the caller makes to it show through
        // here.
        this.selectionArgs = selectionArgs;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints the argument values, or "null" when no array was set.
        return "ProductoFilter [selection=" + this.selection + ", selectionArgs=" + Arrays.toString(this.selectionArgs) + ", sortOrder=" + this.sortOrder + "]";
    }

}
