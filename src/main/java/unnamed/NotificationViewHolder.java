/*
 * Caches the title and date views of one notification row.
 */
package unnamed;

import android.widget.TextView;

final class NotificationViewHolder {
	TextView titleView;
	TextView dateView;
}
