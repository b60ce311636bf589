/*
 * Reports whether the running platform is at least Honeycomb (API 11).
 */
package unnamed;

import android.os.Build;

/**
 * Platform version checks.
 */
final class CompatUtils {
	static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
