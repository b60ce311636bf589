package unnamed;

import java.io.Serializable;
import java.util.Arrays;

/*
 * This class stores the filters (selection, selection arguments and
 * sort order) of a query to the database.
 */
public final class NotificationFilter implements Serializable {

    private String selection;

    private String[] selectionArgs;

    private String sortOrder;

    public final String getSelection() {
        return this.selection;
    }

    public final void setSelection(String selection) {
        this.selection = selection;
    }

    /**
     * Joins a further condition to the selection with AND; on a fresh filter it sets it.
     */
    public final void addSelection(String selection) {
        this.selection = this.selection == null ? selection : this.selection + " AND " + selection;
    }

    public final String getSortOrder() {
        return this.sortOrder;
    }

    public final void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Returns the stored array itself, so changes made by the caller alter this filter.
     */
    public final String[] getSelectionArgs() {
        return this.selectionArgs;
    }

    public final void setSelectionArgs(String[] selectionArgs) {
        this.selectionArgs = selectionArgs;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints the arguments element by element, or "null" when unset.
        return "NotificationFilter [selection=" + this.selection + ", selectionArgs=" + Arrays.toString(this.selectionArgs) + ", sortOrder=" + this.sortOrder + "]";
    }

}
