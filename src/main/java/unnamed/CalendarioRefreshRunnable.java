/*
 * Refreshes a calendar notifications list through the holder's fragment: tells its adapter the
 * data changed, then updates the footer legend.
 */
package unnamed;

import net.welnetix.core.v2.ui.CalendarioNotificationsListFragment;

final class CalendarioRefreshRunnable implements Runnable {
	final NotificationsFragmentHolder holder;
	
	CalendarioRefreshRunnable(NotificationsFragmentHolder listener) {
		holder = listener;
	}
	
	public final void run() {
		CalendarioNotificationsListFragment.getAdapter(holder.fragment).notifyDataSetChanged();
		CalendarioNotificationsListFragment.refreshFooterLegend(holder.fragment);
	}
}
