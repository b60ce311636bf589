/*
 * Takes the image bytes from the disk cache file when it exists, otherwise downloads them over
 * HTTP and writes them to that file, then decodes them. A non-200 answer and any exception both
 * give null, and the exception is logged. Decoding first reads only the bounds to pick a
 * power-of-two sample size, then decodes at that size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The image loader of the lists, galleries and detail screens: downloads an image URL (through the
 * disk cache when one is set and caching is on) and decodes it scaled down to maxImageSize.
 */
public class ImageLoader2 extends AbstractImageLoader {

	public ImageLoader2(Context context, int maxImageSize) {
		super(context, maxImageSize);
	}

	@Override
	protected Bitmap processBitmap(String url) {
		try {
			// file stays null when there is no cache or caching is off, so nothing is read from or
			// written to disk.
			File file = (diskCache != null && cacheEnabled) ? diskCache.getFile(url) : null;
			byte[] data;
			if (file != null && file.exists()) {
				data = readAll(new java.io.FileInputStream(file));
			} else {
				data = download(url);
				if (data == null) {
					return null;
				}
				// Only a successful download reaches here, so a failed one leaves no file behind
				// to be read later.
				if (file != null) {
					FileOutputStream out = new FileOutputStream(file);
					try {
						out.write(data);
					} finally {
						out.close();
					}
				}
			}
			return decode(data);
		} catch (Exception e) {
			DebugLog.logException(e);
			return null;
		}
	}

	private static byte[] download(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Any status but 200 returns null without reading the body; the finally block still
			// disconnects.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readAll(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			// Copies in 8 KB chunks until end of stream; the finally block closes the stream even
			// if a read throws.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private Bitmap decode(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds only outWidth and outHeight are filled, and no pixels are
		// allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sampleSize = 1;
		// Doubles sampleSize until both sides fit. Example: 3000x2000 with maxImageSize 800 gives
		// 3000 and 1500 too wide, then 750 and 500 fit, so sampleSize is 4. A maxImageSize of 0 or
		// less keeps 1.
		while (maxImageSize > 0 && (options.outWidth / sampleSize > maxImageSize
				|| options.outHeight / sampleSize > maxImageSize)) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
