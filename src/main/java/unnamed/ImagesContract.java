/*
 * Holds the content URI for images and a default sort order of image_url descending, plus the
 * BaseColumns column names.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ImagesContract implements BaseColumns {

	public ImagesContract() {

		super();
	}

	public static final Uri CONTENT_URI = Uri
			.parse("content://net.welnetix.provider.EscolapiosSevilla/images");
	public static final String DEFAULT_SORT_ORDER = String.format("%s DESC",
			"image_url");
}
