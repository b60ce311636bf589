/*
 * Forwards every scroll event to the activity's own scroll listener and tracks the scroll state on
 * the notification adapter. Any state other than 0 (SCROLL_STATE_IDLE) sets isScrolling. Returning
 * to idle clears it and stores the first visible position in the activity.
 */
package unnamed;

import android.widget.AbsListView;

import net.welnetix.core.v2.ui.NotificationsListActivity;

public final class NotificationsScrollListener implements android.widget.AbsListView.OnScrollListener {

    final NotificationsListActivity activity;

    public NotificationsScrollListener(NotificationsListActivity notificationslistactivity) {
        activity = notificationslistactivity;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
        NotificationsListActivity.getScrollListener(activity).onScroll(abslistview, i, j, k);
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
        if (i != 0) {
            NotificationsListActivity.getNotificationAdapter(activity).isScrolling = true;
        } else {
            // The position is saved only when scrolling stops, not on each scroll event.
            NotificationsListActivity.setListPosition(activity,abslistview.getFirstVisiblePosition());
            NotificationsListActivity.getNotificationAdapter(activity).isScrolling = false;
        }
    }
}
