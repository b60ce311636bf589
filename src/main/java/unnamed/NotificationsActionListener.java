/*
 * Handles actions chosen in the notifications list activity, by id. Id 1 starts a sync. Id 2 opens
 * the search panel and focuses its text field. Id 3 switches the adapter into selection mode. Ids
 * 2 and 3 show a no-data toast instead when there are no notifications, and any other id does
 * nothing.
 */
package unnamed;

import android.view.View;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.NotificationsListActivity;

public final class NotificationsActionListener implements ActionSelectedListener {

    final NotificationsListActivity activity;

    public NotificationsActionListener(NotificationsListActivity notificationslistactivity) {
        activity = notificationslistactivity;
    }

    @Override
    public final void onActionSelected(int i) {
        if (i == 1) {
            NotificationsListActivity.triggerSync(activity);
        } else {
           if (i == 2) {
                // A null list counts as having data here, so search still opens. Only a non-null
                // empty list shows the toast. Id 3 below treats null the same as empty.
                if (NotificationsListActivity.getNotifications(activity) == null || NotificationsListActivity.getNotifications(activity).size() != 0) {
                    // The inner check runs only when search is closed, so it always yields flag
                    // true. This action opens the panel and never closes it.
                    if (!NotificationsListActivity.isSearchOpen(activity) ) {
                        NotificationsListActivity notificationslistactivity = activity;
                        View view = NotificationsListActivity.getSearchContainer(activity);
                        NotificationsListActivity notificationslistactivity1 = activity;
                        boolean flag;
                        if (NotificationsListActivity.isSearchOpen(activity)) {
                            flag = false;
                        } else {
                            flag = true;
                        }
                        NotificationsListActivity.setSearchOpen(notificationslistactivity1,flag);
                        NotificationsListActivity.animateView(notificationslistactivity, view, flag, true);
                    }
                    // Focus is requested even when search was already open.
                    NotificationsListActivity.getSearchText(activity).requestFocus();
                } else {
                    activity.showToast(R.string.no_data_2);
                }
            } else if (i == 3)
            {
                if (NotificationsListActivity.getNotifications(activity) != null && NotificationsListActivity.getNotifications(activity).size() != 0) {
                    // If edit mode is already on, the method returns and does nothing further.
                    if (NotificationsListActivity.isEditMode(activity) ) {
                        return;
                    }
                    // Order matters here: the edit controls are toggled first, then the adapter
                    // enters selection mode and is redrawn.
                    NotificationsListActivity.triggerToggleEditControls(activity);
                    NotificationsListActivity.getNotificationAdapter(activity).enterSelectionMode();
                    NotificationsListActivity.getNotificationAdapter(activity).notifyDataSetChanged();
                } else {
                    activity.showToast(R.string.no_data_2);
                }
            }
        }
    }
}
