/*
 * Mutable pair of label and value strings; both start null.
 */
package unnamed;

public final class LabelPair {

    public String label;
    public String value;

}
