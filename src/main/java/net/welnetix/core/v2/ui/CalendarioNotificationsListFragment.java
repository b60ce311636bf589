/*
 * Shows one category's calendar notifications in a list fragment. onCreateView picks a layout and
 * divider style from the app config's layoutModel and reads the category id from the arguments. It
 * takes the loyalty flag from that category's config, restores the saved list position, wires the
 * click and scroll listeners, and starts a NotificationsLoadTask2 for this fragment. Public static
 * accessors expose the private views, notification list, adapter, handler, filter, loyalty flag
 * and list position to code outside the class. refreshFooterLegend turns the current list into a
 * count legend.
 */
package net.welnetix.core.v2.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.Notification;

import unnamed.NotificationFilter;
import unnamed.NotificationAdapter2;
import unnamed.ParsedItem;
import unnamed.NotificationsFragmentHolder;
import unnamed.CalendarioScrollListener;
import unnamed.NotificationsLoadTask2;
import unnamed.ColorThemeUtils;

public class CalendarioNotificationsListFragment extends Fragment {

	private final int statusUnset = -2;
	private final int statusNone = -1;

	private final int sortDefault = 0;
	private final int sortByDate = 1;
	private final int sortByName = 1;
	private final int sortReverse = 2;

	/**
	 * Bundle key under which listPosition is written in onSaveInstanceState and read back in
	 * onCreateView.
	 */
	private final String listPositionKey = "listview_cur_position";
	private ListView notificationsList;
	private TextView footerLegend;
	private View loadingView;
	private ViewGroup container;
	private Handler handler = new Handler();

	/**
	 * Stays null until setNotifications is called; refreshFooterLegend counts a null list as zero
	 * items.
	 */
	private List<Notification> notifications;
	private NotificationAdapter2 adapter;
	private NotificationFilter provider;

	/**
	 * Offset added to R.id.optionSwitcher0 when looking up the container; it stays 0 here, so
	 * optionSwitcher0 itself is used.
	 */
	private int layoutVariant = 0;

	private int categoryId;

	/**
	 * Set through setListPosition, saved across re-creation and restored only when a saved state
	 * exists.
	 */
	private int listPosition;
	/**
	 * Stays false unless the category's config is found, in which case its "loyalty" param
	 * replaces it.
	 */
	private Boolean loyaltyEnabled = false;

	/**
	 * Used when Android re-creates the fragment: without a filter the load task shows nothing, and
	 * CalendarioActivity puts a new list in place.
	 */
	public CalendarioNotificationsListFragment() {
		super();
	}

	public CalendarioNotificationsListFragment(NotificationFilter provider) {
		super();
		this.provider = provider;
	}

	public static ListView getNotificationsList(CalendarioNotificationsListFragment fragment) {
		return fragment.notificationsList;
	}

	public static View getLoadingView(CalendarioNotificationsListFragment fragment) {
		return fragment.loadingView;
	}

	public static void setNotifications(CalendarioNotificationsListFragment fragment, List notifications) {
		fragment.notifications = notifications;
	}

	public static List getNotifications(CalendarioNotificationsListFragment fragment) {
		return fragment.notifications;
	}

	public static Handler getHandler(CalendarioNotificationsListFragment fragment) {
		return fragment.handler;
	}

	public static void setListPosition(CalendarioNotificationsListFragment fragment, int listPosition) {
		fragment.listPosition = listPosition;
	}

	public static int getListPosition(CalendarioNotificationsListFragment fragment) {
		return fragment.listPosition;
	}

	public static NotificationAdapter2 getAdapter(CalendarioNotificationsListFragment fragment) {
		return fragment.adapter;
	}

	public static void setAdapter(CalendarioNotificationsListFragment fragment, NotificationAdapter2 adapter) {
		fragment.adapter = adapter;
	}

	public static NotificationFilter getProvider(CalendarioNotificationsListFragment fragment) {
		return fragment.provider;
	}

	public static void setLoyaltyEnabled(CalendarioNotificationsListFragment fragment, Boolean loyaltyEnabled) {
		fragment.loyaltyEnabled = loyaltyEnabled;
	}

	public static Boolean getLoyaltyEnabled(CalendarioNotificationsListFragment fragment) {
		return fragment.loyaltyEnabled;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view;
		FragmentActivity activity = getActivity();
		// m1 is the default, so any layoutModel outside 1 to 4 also gets the m1 layout.
		int layoutId = R.layout.activity_calendario_notification_list_m1;
		if (ColorThemeUtils.getAppConfig(activity).layoutModel == 1)
			layoutId = R.layout.activity_calendario_notification_list_m1;
		else if (ColorThemeUtils.getAppConfig(activity).layoutModel == 2)
			layoutId = R.layout.activity_calendario_notification_list_m2;
		else if (ColorThemeUtils.getAppConfig(activity).layoutModel == 3)
			layoutId = R.layout.activity_calendario_notification_list_m3;
		else if (ColorThemeUtils.getAppConfig(activity).layoutModel == 4)
			layoutId = R.layout.activity_calendario_notification_list_m4;
		view = inflater.inflate(layoutId, container, false);
		// Requires arguments to have been set on the fragment; a missing category extra falls back
		// to id 0.
		this.categoryId = this.getArguments().getInt(
				"com.welnetix.puublix2.extra.category_id", 0);
		ParsedItem config = ColorThemeUtils.getAppConfig(getActivity()).categories
				.get(this.categoryId);
		// A category absent from the config leaves loyaltyEnabled at its default.
		if (config != null) {
			this.loyaltyEnabled = (Boolean) config.params.get("loyalty");
		}

		// savedInstanceState is non-null only when the fragment is being re-created, so a fresh
		// fragment starts at position 0.
		if (savedInstanceState != null) {
			this.listPosition = savedInstanceState.getInt(listPositionKey);
		}

		this.container = (ViewGroup) view
				.findViewById(R.id.optionSwitcher0 + this.layoutVariant);
		this.notificationsList = (ListView) view
				.findViewById(R.id.notificationsList);
		this.footerLegend = (TextView) view.findViewById(R.id.txtFooterLeyend);
		this.loadingView = view.findViewById(R.id.loadingProgressbar);

		// Color.parseColor throws IllegalArgumentException if the configured dividerColor is not a
		// parseable colour string.
		final ColorDrawable lineDivider = new ColorDrawable(
				Color.parseColor(ColorThemeUtils
						.getAppConfig(getActivity()).dividerColor));

		// Models 1 and 3 keep the divider defined in their layout. Model 2 sets the config colour
		// with height 0, which hides it. Model 4 draws it 2 pixels high.
		if (ColorThemeUtils.getAppConfig(getActivity()).layoutModel == 1)
			;
		else if (ColorThemeUtils.getAppConfig(getActivity()).layoutModel == 2) {
			this.notificationsList.setDivider(lineDivider);
			this.notificationsList.setDividerHeight(0);
		} else if (ColorThemeUtils.getAppConfig(getActivity()).layoutModel == 3)
			;
		else if (ColorThemeUtils.getAppConfig(getActivity()).layoutModel == 4) {
			this.notificationsList.setDivider(lineDivider);
			this.notificationsList.setDividerHeight(2);
		}

		this.notificationsList.setOnItemClickListener(this.itemClickListener);
		this.notificationsList.setTextFilterEnabled(true);
		// The scroll listener and the load task both receive this fragment. The load task runs
		// every time the view is created, including after re-creation.
		this.notificationsList.setOnScrollListener(new CalendarioScrollListener(this));
		new NotificationsLoadTask2(this, (byte) 0).execute();

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Persists the position last stored via setListPosition so onCreateView can restore it.
		outState.putInt(listPositionKey, this.listPosition);
	}

	/**
	 * This listener is called when the user taps on an item in the list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new NotificationsFragmentHolder(
			this);

	/**
	 * Refresh the footer legend with the total number of elements in the list
	 * and the number of elements marked as new.
	 */
	public static void refreshFooterLegend(CalendarioNotificationsListFragment ctx) {
		// Both counts start at zero, so with no list the legend reads the zero-quantity plural.
		int totalElements = 0;
		int newElements = 0;

		if (ctx.notifications != null) {
			for (int i = 0; i < ctx.notifications.size(); i++) {
				++totalElements;
				// Example: 5 notifications of which 2 report isNew() give totalElements 5 and
				// newElements 2.
				if (ctx.notifications.get(i).isNew()) {
					++newElements;
				}
			}
		}

		// getResources needs the fragment attached to an activity, so the legend is left untouched
		// when it is not added.
		if (ctx.isAdded()) {
			String legendText = ctx.getResources().getQuantityString(
					R.plurals.totalNumberOfEvents, totalElements,
					totalElements);

			// The new-items text is appended straight after the total text only when at least one
			// item is new. In the example, the numberOfNewEvents plural for 2 follows the
			// totalNumberOfEvents plural for 5.
			if (newElements > 0) {
				String quantityText = ctx.getResources().getQuantityString(
						R.plurals.numberOfNewEvents, newElements, newElements);
				legendText += quantityText;
			}
			ctx.footerLegend.setText(legendText);
		}
	}

}
