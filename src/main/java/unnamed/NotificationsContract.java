/*
 * Holds the content URI for notifications and a default sort order of is_new ascending, then
 * created_at descending.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class NotificationsContract implements BaseColumns {

	public NotificationsContract() {

		super();
	}

	public static final Uri CONTENT_URI = Uri
			.parse("content://net.welnetix.provider.EscolapiosSevilla/notifications");
	public static final String DEFAULT_SORT_ORDER = String.format(
			"%s, %s DESC", "is_new", "created_at");
}
