package unnamed;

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
 * Handles the clicks on one of {@link MainActivity}'s menu layouts' items.
 */
public final class SecondaryMenuClickListener implements View.OnClickListener {

	// The MainActivity's instance
	final MainActivity activity;

	/**
	 * Default constructor.
	 * 
	 * @param activity
	 *            The MainActivity instance.
	 */
	public SecondaryMenuClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * The expand and collapse buttons match a branch that does nothing, so they only trigger the
	 * vibration below.
	 */
	@Override
	public final void onClick(final View clickedView) {
		try {
			if (clickedView == MainActivity.getMenuLayoutTwo(activity).firstButton) {
				// The second link item
				final Intent launchFactoryUrl = new Intent(
						Intent.ACTION_VIEW);
				// The URL is read from the config at click time. A missing handler throws, and
				// that is caught below.
				launchFactoryUrl.setData(Uri
						.parse(ColorThemeUtils.getAppConfig(activity).secondUrl));
				activity.startActivity(launchFactoryUrl);
			} else if (clickedView == MainActivity.getMenuLayoutTwo(activity).secondButton) {
				// The first link item
				final Intent launchWebUrl = new Intent(Intent.ACTION_VIEW);
				launchWebUrl.setData(Uri
						.parse(ColorThemeUtils.getAppConfig(activity).firstUrl));
				activity.startActivity(launchWebUrl);
			} else if (clickedView == MainActivity.getMenuLayoutTwo(activity).thirdButton
					|| clickedView == MainActivity.getMenuLayoutTwo(activity).fourthButton) {
				// Nothing to do for the expand and collapse buttons
			} else if (clickedView == MainActivity.getMenuLayoutTwo(activity).panelOne
					.backgroundView) {
				// Clicked the "Unread messages" submenu item
				// We get the predefined filters for this app.
				final Set<String> filterIds = ColorThemeUtils
						.getAppConfig(activity).categoryIds;
				// The list is filtered by all of the app's categories
				final NotificationFilter filter = new NotificationFilter();
				// Construct the set of placeholders depending on the number
				// of filters
				filter.addSelection("id_category IN "
						+ ColorThemeUtils
								.createPlaceholders(filterIds.size()));
				// Convert the filters set to a String array that we use as
				// the selection arguments for the query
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
			} else if (MainActivity.getMenuLayoutTwo(activity).panelTwo != null
					&& clickedView == MainActivity.getMenuLayoutTwo(activity).panelTwo
							.backgroundView) {
				// If the menu item was the "Alerts" one
				// We start the AlertasActivity passing the appropriate
				// parameters
				final Intent intent = new Intent();
				// This branch is only reached when the holder has an alerts item; the null check
				// guards the view field access.
				intent.setClass(activity, AlertasActivity.class);
				intent.putExtra("Categoria",
						activity.getString(R.string.menu_geopromo));
				ColorThemeUtils.startActivityWithTransition(activity, intent);
			} else if (clickedView == MainActivity.getMenuLayoutTwo(activity).panelThree
					.backgroundView) {
				// If the menu item was the Contact one
				// We start the InfoActivity passing the appropriate
				// parameters
				final Intent intent = new Intent();
				// Contact opens InfoActivity with the contact label as "Categoria".
				intent.setClass(activity, InfoActivity.class);
				intent.putExtra("Categoria",
						activity.getString(R.string.menu_contact));
				ColorThemeUtils.startActivityWithTransition(activity, intent);
			} else if (clickedView == MainActivity.getMenuLayoutTwo(activity).panelFour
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
			} else if (clickedView == MainActivity.getMenuLayoutTwo(activity).panelFive
					.backgroundView) {
				// Clicked the "Login" menu item
				final Intent intent2 = new Intent(activity, LoginActivity.class);
				// The "Vengo" extra tells LoginActivity it was opened from "Main".
				intent2.putExtra("Vengo", "Main");
				ColorThemeUtils.startActivityWithTransition(activity, intent2);
				activity.finish();
			} else if (clickedView == MainActivity.getMenuLayoutTwo(activity).panelSix
					.backgroundView) {
				// Clicked the shop item
				final Intent dintent = new Intent(activity, PrincipalActivityShop.class);
				ColorThemeUtils.startActivityWithTransition(activity, dintent);
				activity.finish();
			}
			// This runs after every branch, including the expand and collapse buttons, but not
			// after an exception.
			ConnectivityUtils.vibrate2(activity);
		} catch (final Exception e) {
			// Logged so the failed click can be traced
			Log.e("SecondaryMenuClickListener", "Menu click failed", e);
		}
	}

}
