package unnamed;

import android.content.Context;

/**
 * Opens the disk cache folder of the given name for an image loader.
 */
public final class CacheUtils {

	private CacheUtils() {
	}

	public static DiskCache getDiskCache(Context context, String uniqueName) {
		DiskCache cache = new DiskCache(context, uniqueName);
		cache.initialize();
		return cache;
	}
}
