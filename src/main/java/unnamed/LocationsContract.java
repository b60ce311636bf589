/*
 * Holds the content URI for locations and a default sort order of country descending, plus the
 * BaseColumns column names.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class LocationsContract implements BaseColumns {

	public LocationsContract() {

		super();
	}

	public static final Uri CONTENT_URI = Uri
			.parse("content://net.welnetix.provider.EscolapiosSevilla/locations");
	public static final String DEFAULT_SORT_ORDER = String.format("%s DESC",
			"country");
}
