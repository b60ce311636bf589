package unnamed;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * A folder of the app's cache directory holding downloaded images, one file per URL (named by the
 * MD5 of the URL).
 */
public class DiskCache {

	private final File directory;

	public DiskCache(Context context, String uniqueName) {
		this.directory = new File(context.getCacheDir(), uniqueName);
	}

	public void initialize() {
		directory.mkdirs();
	}

	public File getFile(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			return new File(directory, String.format("%032x", new BigInteger(1, digest)));
		} catch (Exception e) {
			return new File(directory, String.valueOf(url.hashCode()));
		}
	}
}
