/*
 * Tracks scrolling of the calendar notifications list. It turns the adapter's cacheEnabled flag on
 * while the list moves. When the list comes to rest, it saves the first visible position, turns
 * caching off and redraws.
 */
package unnamed;

import android.widget.AbsListView;

import net.welnetix.core.v2.ui.CalendarioNotificationsListFragment;

public final class CalendarioScrollListener implements AbsListView.OnScrollListener {
	final CalendarioNotificationsListFragment fragment;
	
	public CalendarioScrollListener(CalendarioNotificationsListFragment f) {
		fragment = f;
	}
	
	/**
	 * Per-frame scroll callbacks are ignored; only changes of scroll state matter here.
	 */
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// The saved position is what NotificationsLoadTask2 passes to setSelection after a
				// reload, so the list reopens where scrolling stopped.
				CalendarioNotificationsListFragment.setListPosition(
						fragment,
						view.getFirstVisiblePosition());
				
            	CalendarioNotificationsListFragment.getAdapter(fragment).cacheEnabled = false;
                CalendarioNotificationsListFragment.getAdapter(fragment).notifyDataSetChanged();
                break;
            default:
            	// Touch scrolling and flinging both fall here and enable caching until the list is
            	// idle again.
            	CalendarioNotificationsListFragment.getAdapter(fragment).cacheEnabled = true;
                break;
		}
	}
}
