package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.util.Set;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.InfoActivity;
import net.welnetix.core.v1.commons.ui.RegisterSinglePush;
import net.welnetix.core.v2.ui.AlertasActivity;
import net.welnetix.core.v2.ui.LoginActivity;
import net.welnetix.core.v2.ui.MainActivity;
import net.welnetix.core.v2.ui.NotificationsListActivity;
import net.welnetix.core.v2.ui.shop.PrincipalActivityShop;

/**
 * Handles the clicks on {@link MainActivity}'s expandable menu's items.
 */
public final class ExpandCollapseClickListener implements View.OnClickListener {

	// The MainActivity's instance
	final MainActivity activity;

	/**
	 * Default constructor.
	 * 
	 * @param activity
	 *            The MainActivity instance
	 */
	public ExpandCollapseClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Links, expand button, both contact items and alerts keep this activity open. Register (when
	 * not registered), login and shop finish it.
	 */
	@Override
	public final void onClick(final View clickedView) {
		try {
			// Link items are compared as views directly. Most submenu items are compared through
			// their view field.
			if (clickedView == MainActivity.getMenuLayoutTen(activity).primaryButton) {
				// Second link item
				final Intent launchFactoryUrl = new Intent(
						Intent.ACTION_VIEW);
				launchFactoryUrl.setData(Uri
						.parse(ColorThemeUtils.getAppConfig(activity).secondUrl));
				activity.startActivity(launchFactoryUrl);
			} else if (clickedView == MainActivity.getMenuLayoutTen(activity).secondaryButton) {
				// First link item
				final Intent launchWebUrl = new Intent(Intent.ACTION_VIEW);
				launchWebUrl.setData(Uri
						.parse(ColorThemeUtils.getAppConfig(activity).firstUrl));
				activity.startActivity(launchWebUrl);
			} else if (clickedView == MainActivity.getMenuLayoutTen(activity).topLayout) {
				// Hide the keyboard in case it was kept open
				MainActivity.hideKeyboard((Activity) MainActivity.getMenuLayoutTen(activity).context,
						MainActivity.getMenuLayoutTen(activity).middleLayout);
				// The expand button was clicked
				if (!MainActivity.isSecondaryMenuVisible(activity)) {
					// If the submenu isn't shown, we expand it
					MainActivity.getMenuLayoutTen(activity).topLayout
							.setBackgroundResource(R.drawable.rounded_layout_oval_shown_m10);
					// We make it visible by default
					MainActivity.getMenuLayoutTen(activity).middleLayout.setVisibility(View.VISIBLE);
					// The submenu is made visible before its animation starts. The third argument
					// is 0 here and 1 in the collapse branch, and that is the only difference
					// between the two constructions.
					final LayoutSizeAnimation expandAnimation = new LayoutSizeAnimation(
							activity, MainActivity.getMenuLayoutTen(activity).middleLayout,
							0, MainActivity.getMenuLayoutTen(activity).topLayout,
							MainActivity.getMenuLayoutTen(activity).middleLayout);
					MainActivity.getMenuLayoutTen(activity).middleLayout
							.startAnimation(expandAnimation);
					// The flag must follow the animation, because the next click chooses expand or
					// collapse from isSecondaryMenuVisible alone.
					MainActivity.setSecondaryMenuVisible(activity, true);
				} else {
					// Hide the keyboard in case it was kept open
					MainActivity.hideKeyboard((Activity) MainActivity.getMenuLayoutTen(activity).context,
							MainActivity.getMenuLayoutTen(activity).middleLayout);
					// We collapse the menu
					final LayoutSizeAnimation collapseAnimation = new LayoutSizeAnimation(
							activity, MainActivity.getMenuLayoutTen(activity).middleLayout,
							1, MainActivity.getMenuLayoutTen(activity).topLayout,
							MainActivity.getMenuLayoutTen(activity).middleLayout);
					// Change the expand button's background
					MainActivity.getMenuLayoutTen(activity).topLayout
							.setBackgroundResource(R.drawable.rounded_layout_oval_collapsed_no_border_m10);
					// The button background switches to the collapsed drawable before the collapse
					// animation starts. This branch sets no visibility itself.
					MainActivity.getMenuLayoutTen(activity).middleLayout
							.startAnimation(collapseAnimation);
					// Only the collapse path reassigns the expand button's click listener, using
					// the holder's clickListener.
					MainActivity.getMenuLayoutTen(activity).topLayout
							.setOnClickListener(MainActivity.getMenuLayoutTen(activity).clickListener);
					// We update the flag value
					MainActivity.setSecondaryMenuVisible(activity, false);
				}
			} else if (clickedView == MainActivity.getMenuLayoutTen(activity).tertiaryButton) {
				// If the clicked item was the Contact one, we start the
				// InfoActivity passing the appropriate parameters
				final Intent intent = new Intent();
				// contactItem is compared as a view directly. contactMenuItem, further down, goes
				// through its view field. Both open InfoActivity with the same extras.
				intent.setClass(activity, InfoActivity.class);
				intent.putExtra("Categoria",
						activity.getString(R.string.menu_contact));
				ColorThemeUtils.startActivityWithTransition(activity, intent);
			} else if (clickedView == MainActivity.getMenuLayoutTen(activity).panelOne
					.backgroundView) {
				// Clicked the "Unread messages" item
				// We get the predefined filters for this app.
				final Set<String> filterIds = ColorThemeUtils
						.getAppConfig(activity).categoryIds;
				// The list is filtered by all of the app's categories
				final NotificationFilter filter = new NotificationFilter();
				// Construct the set of placeholders depending on the number of
				// filters
				filter.addSelection("id_category IN "
						+ ColorThemeUtils
								.createPlaceholders(filterIds.size()));
				// Convert the filters set to a String array that we use as the
				// selection arguments for the query
				filter.setSelectionArgs(filterIds
						.toArray(new String[filterIds.size()]));
				// Now we can finally create the Intent with the filter
				// parameter.
				final Intent intent = new Intent();
				intent.setClass(activity, NotificationsListActivity.class);
				intent.putExtra("com.welnetix.puublix2.extra.notification_filter", filter);
				intent.putExtra("Categoria",
						activity.getString(R.string.unread_notifications));
				// If a NotificationsListActivity is already in the task, the activities above it
				// are cleared.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ColorThemeUtils.startActivityWithTransition(activity, intent);
			} else if (MainActivity.getMenuLayoutTen(activity).panelTwo != null
					&& clickedView == MainActivity.getMenuLayoutTen(activity).panelTwo
							.backgroundView) {
				// If the menu item was the "Alerts" one
				// We start the AlertasActivity passing the appropriate parameters
				final Intent intent = new Intent();
				// This branch is only reached when the holder has an alerts item; the null check
				// guards the view field access.
				intent.setClass(activity, AlertasActivity.class);
				intent.putExtra("Categoria",
						activity.getString(R.string.menu_geopromo));
				ColorThemeUtils.startActivityWithTransition(activity, intent);
			}
			// If the clicked submenu item was the Contact one, we start the
			// InfoActivity passing the appropriate parameters
			else if (clickedView == MainActivity.getMenuLayoutTen(activity).panelThree
					.backgroundView) {
				final Intent intent = new Intent();
				intent.setClass(activity, InfoActivity.class);
				intent.putExtra("Categoria",
						activity.getString(R.string.menu_contact));
				ColorThemeUtils.startActivityWithTransition(activity, intent);

			} else if (clickedView == MainActivity.getMenuLayoutTen(activity).panelFour
					.backgroundView) {
				// Clicked the "Register" submenu item
				if (MainActivity.isUserRegistered(activity)) {
					// Registered users get the unregister dialog, and the activity stays open.
					activity.showUnregisterDialog();
				} else {
					final Intent intent = new Intent(activity,
							RegisterSinglePush.class);
					ColorThemeUtils.startActivityWithTransition(activity,
							intent);
					// The main activity is finished once registration starts, as it is for login
					// and shop.
					activity.finish();
				}
			} else if (clickedView == MainActivity.getMenuLayoutTen(activity).panelFive
					.backgroundView) {
				// Clicked the "Login" menu item
				final Intent intent2 = new Intent(activity, LoginActivity.class);
				intent2.putExtra("Vengo", "Main");
				ColorThemeUtils.startActivityWithTransition(activity, intent2);
				activity.finish();
			} else if (clickedView == MainActivity.getMenuLayoutTen(activity).panelSix
					.backgroundView) {
				// Clicked the shop item
				final Intent dintent = new Intent(activity, PrincipalActivityShop.class);
				ColorThemeUtils.startActivityWithTransition(activity, dintent);
				activity.finish();
			}
			// This runs after every branch, including the expand button and unmatched clicks, but
			// not after an exception.
			ConnectivityUtils.vibrate2(activity);
		} catch (final Exception e) {
			Log.e("ExpandCollapseClickListener", "Menu click could not be handled", e);
		}
	}
}
