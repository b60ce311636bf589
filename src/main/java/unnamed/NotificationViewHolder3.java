/*
 * Caches the views of one notification row so getRowView can rebind a recycled row without looking
 * them up again; descriptionView stays null for layouts without a description.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class NotificationViewHolder3 {

    final NotificationListAdapter adapter;
    TextView titleView;
    TextView descriptionView;
    CheckBox checkBox;
    ImageView coverImage;
    ImageView arrowImage;
    TextView dateView;
    TextView newBadge;

    NotificationViewHolder3(final NotificationListAdapter adapter) {
        this.adapter = adapter;
    }
}
