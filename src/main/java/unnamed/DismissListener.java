package unnamed;

/**
 * Told when a QuickActionPopup closes without an item having been picked.
 */
public interface DismissListener {
}
