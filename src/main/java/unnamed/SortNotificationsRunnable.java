/*
 * Re-sorts the list activity's notifications by their natural Comparable ordering, then refreshes
 * the adapter and the count. It reaches the activity through the grid click listener that posts
 * it.
 */
package unnamed;

import java.util.Collections;

import net.welnetix.core.v2.ui.NotificationsListActivity;

final class SortNotificationsRunnable implements Runnable {

    final NotificationsGridItemClickListener clickListener;

    SortNotificationsRunnable(NotificationsGridItemClickListener notificationsgriditemclicklistener) {
        clickListener = notificationsgriditemclicklistener;
    }

    @Override
    public final void run() {
        // Sorting comes before notifyDataSetChanged, so the adapter redraws in the new order.
        Collections.sort(NotificationsListActivity.getNotifications(clickListener.activity));
        NotificationsListActivity.getNotificationAdapter(clickListener.activity).notifyDataSetChanged();
        NotificationsListActivity.updateNotificationCount(clickListener.activity);
    }
}
