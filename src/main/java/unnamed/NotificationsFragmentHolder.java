/*
 * Click listener for the calendar's event list. It takes the tapped notification from the
 * fragment's list, vibrates, marks it read and opens a detail screen, passing the notification as
 * an extra. The fragment's loyalty flag chooses which detail screen. Half a second later it posts
 * a CalendarioRefreshRunnable built around this holder on the fragment's handler.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.Notification;
import net.welnetix.core.v2.ui.CalendarioNotificationsListFragment;

/**
 * Opens the tapped event's detail screen (the loyalty one when the category has loyalty), marks
 * it read, and refreshes the list and its footer once the detail screen has opened.
 */
public final class NotificationsFragmentHolder implements AdapterView.OnItemClickListener {

	final CalendarioNotificationsListFragment fragment;

	public NotificationsFragmentHolder(CalendarioNotificationsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// position indexes the fragment's notification list directly, so the adapter must show
		// that list in the same order.
		Notification notification = (Notification) CalendarioNotificationsListFragment
				.getNotifications(fragment).get(position);
		ConnectivityUtils.vibrate2(fragment.getActivity());
		notification.setContext(fragment.getActivity());
		notification.markAsRead();
		// Only a flag equal to Boolean.TRUE picks the loyalty detail class; null or false gives
		// the plain one.
		Intent intent = new Intent(fragment.getActivity(), Boolean.TRUE.equals(
				CalendarioNotificationsListFragment.getLoyaltyEnabled(fragment))
				? ColorThemeUtils.getFidelizacionDetailActivityClass(fragment.getActivity())
				: ColorThemeUtils.getDetailActivityClass(fragment.getActivity()));
		intent.putExtra("com.welnetix.puublix2.extra.notification", notification);
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.activity_open_enter,
				R.anim.activity_close_exit);
		CalendarioNotificationsListFragment.getHandler(fragment).postDelayed(
				new CalendarioRefreshRunnable(this), 500L);
	}
}
