/*
 * Immutable holder for one int value, set once at construction.
 */
package unnamed;

public class IntValue {
	public final int value;

	public IntValue(final int value) {
		this.value = value;
	}
}
