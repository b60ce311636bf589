/*
 * Holds the content URI for videos and a default sort order of url_video descending, plus the
 * BaseColumns column names.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class VideosContract implements BaseColumns {

	public VideosContract() {

		super();
	}

	public static final Uri CONTENT_URI = Uri
			.parse("content://net.welnetix.provider.EscolapiosSevilla/videos");
	public static final String DEFAULT_SORT_ORDER = String.format("%s DESC",
			"url_video");
}
