package unnamed;

/**
 * Turns an image path of the alerts answer into a path relative to the CDN root.
 */
public final class UrlUtils {

	private UrlUtils() {
	}

	/** Trims the path, turns escaped "\/" into "/" and drops any leading "/". */
	public static String normalizeUrl(String url) {
		String path = url.trim().replace("\\/", "/");
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		return path;
	}
}
