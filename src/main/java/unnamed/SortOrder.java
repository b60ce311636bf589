/*
 * Two-value ordering flag with a lookup by ordinal.
 */
package unnamed;

public enum SortOrder {
    Ordered,
    Disordered;

    public static SortOrder of(int ordinal) {
        final SortOrder[] values = SortOrder.values();
        // Only 0 (Ordered) and 1 (Disordered) are valid; any other value throws.
        if (ordinal < 0 || ordinal >= values.length) {
            throw new IndexOutOfBoundsException();
        }
        return values[ordinal];
    }
}
