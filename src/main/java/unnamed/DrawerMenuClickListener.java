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
 * Handles the clicks on {@link MainActivity}'s drawer menu's items.
 */
public final class DrawerMenuClickListener implements View.OnClickListener {
	// The MainActivity's instance
	final MainActivity activity;

	/**
	 * Default constructor.
	 * 
	 * @param activity
	 *            The MainActivity instance
	 */
	public DrawerMenuClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Links, alerts, notifications and contact keep this activity open. Register (when not
	 * registered), login and shop finish it.
	 */
	@Override
	public final void onClick(final View clickedView) {
		try {
			if (clickedView == MainActivity.getMenuLayoutThree(activity).logoImage) {
				// If the link item was the second one, we open its URL
				final Intent launchFactoryUrl = new Intent(
						Intent.ACTION_VIEW);
				// The second link opens the config's secondUrl. A missing handler throws, and that
				// is caught below.
				launchFactoryUrl.setData(Uri
						.parse(ColorThemeUtils.getAppConfig(activity).secondUrl));
				activity.startActivity(launchFactoryUrl);
			}
			// first link item
			else if (clickedView == MainActivity.getMenuLayoutThree(activity).avatarImage) {
				final Intent launchWebUrl = new Intent(Intent.ACTION_VIEW);
				launchWebUrl.setData(Uri
						.parse(ColorThemeUtils.getAppConfig(activity).firstUrl));
				activity.startActivity(launchWebUrl);
			} else if (MainActivity.getMenuLayoutThree(activity).panelTwo != null
					&& clickedView == MainActivity.getMenuLayoutThree(activity).panelTwo
							.backgroundView) {
				// If the clicked drawer item was the "Alerts"
				final Intent intent = new Intent();
				// This branch is only reached when the drawer has an alerts item. It is checked
				// before notifications, so without the null guard a missing item would throw here.
				intent.setClass(activity, AlertasActivity.class);
				intent.putExtra("Categoria",
						activity.getString(R.string.menu_geopromo));
				ColorThemeUtils.startActivityWithTransition(activity, intent);
			}
			// If the clicked item was the "Unread messages" one
			else if (clickedView == MainActivity.getMenuLayoutThree(activity).panelOne
					.backgroundView) {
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
			}
			// If the clicked drawer item was the "Contact" one
			else if (clickedView == MainActivity.getMenuLayoutThree(activity).panelThree
					.backgroundView) {
				final Intent intent = new Intent();
				// We start the InfoActivity passing the appropriate parameters
				intent.setClass(activity, InfoActivity.class);
				intent.putExtra("Categoria",
						activity.getString(R.string.menu_contact));
				ColorThemeUtils.startActivityWithTransition(activity, intent);
			}
			// If the clicked drawer item was the "Register" one
			else if (clickedView == MainActivity.getMenuLayoutThree(activity).panelFour
					.backgroundView) {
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
			} else if (clickedView == MainActivity.getMenuLayoutThree(activity).panelFive
					.backgroundView) {
				// Clicked the "Login" menu item
				final Intent intent2 = new Intent(activity, LoginActivity.class);
				// The "Vengo" extra tells LoginActivity it was opened from "Main".
				intent2.putExtra("Vengo", "Main");
				ColorThemeUtils.startActivityWithTransition(activity, intent2);
				activity.finish();
			} else if (clickedView == MainActivity.getMenuLayoutThree(activity).panelSix
					.backgroundView) {
				// Clicked the shop item
				final Intent dintent = new Intent(activity, PrincipalActivityShop.class);
				ColorThemeUtils.startActivityWithTransition(activity, dintent);
				activity.finish();
			}
			// This runs after every branch and unmatched click, but not after an exception.
			ConnectivityUtils.vibrate2(activity);
		} catch (final Exception e) {
			// Logged so the failed click can be traced
			Log.e("DrawerMenuClickListener", "Drawer menu click failed", e);
		}

	}
}
