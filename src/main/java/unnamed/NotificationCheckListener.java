/*
 * Writes a row checkbox's checked state onto the notification held in that checkbox's tag, which
 * getRowView keeps pointing at the row's current item, so the selection stays with the
 * notification when rows are recycled.
 */
package unnamed;

import android.widget.CompoundButton;

import net.welnetix.core.v1.commons.model.Notification;

final class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationListAdapter adapter;
    private final NotificationViewHolder3 holder;
    NotificationCheckListener(final NotificationListAdapter adapter, final NotificationViewHolder3 holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        Notification notification = (Notification) this.holder.checkBox.getTag();
        if (notification != null) {
            notification.setSelected(isChecked);
        }
    }
}
