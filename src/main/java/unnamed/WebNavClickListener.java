package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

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
 * Handles the clicks on {@link MainActivity}'s web layout's navigation menu's
 * items.
 */
public final class WebNavClickListener implements View.OnClickListener {

	// The MainActivity's instance
	final MainActivity activity;

	/**
	 * Default constructor.
	 * 
	 * @param activity
	 *            The MainActivity's instance.
	 */
	public WebNavClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Unlike the other menu listeners, this one has no try/catch and no vibration, so an exception
	 * propagates out of onClick.
	 */
	@Override
	public final void onClick(final View clickedView) {
		if (clickedView == MainActivity.getMenuLayoutOne(activity).logoImage) {
			MainActivity.getMenuLayoutOne(activity).slidingMenu.showSecondaryMenu();
		} else if (clickedView == MainActivity.getMenuLayoutOne(activity).avatarImage) {
			// The toggle decides from slidingMenu.isMenuShowing(), not from the activity's submenu
			// flag.
			if (MainActivity.getMenuLayoutOne(activity).slidingMenu.isMenuShowing()) {
				MainActivity.getMenuLayoutOne(activity).slidingMenu.showContent();
			} else {
				MainActivity.getMenuLayoutOne(activity).slidingMenu.showMenu();
			}
		} else if (clickedView == MainActivity.getMenuLayoutOne(activity).topButton) {
			// If the clicked item was the Contact one, we start the
			// InfoActivity passing the appropriate parameters
			final Intent intent = new Intent();
			intent.setClass(activity, InfoActivity.class);
			intent.putExtra("Categoria",
					activity.getString(R.string.menu_contact));
			ColorThemeUtils.startActivityWithTransition(activity, intent);
		} else if (clickedView == MainActivity.getMenuLayoutOne(activity).backButton) {
			MainActivity.getMenuLayoutOne(activity).webView.goBack();
		} else if (clickedView == MainActivity.getMenuLayoutOne(activity).leftButton) {
			// Clicks are ignored while isLoading is set, so a load in progress is not replaced.
			if (!MainActivity.getMenuLayoutOne(activity).loading) {
				MainActivity.getMenuLayoutOne(activity).selectedButton = (Button) clickedView;
				// The button is recorded and the history cleared before the configured firstUrl is
				// loaded into the embedded WebView.
				MainActivity.getMenuLayoutOne(activity).webView.clearHistory();
				// Now we can load the URL we want, depending on the clicked
				// button.
				MainActivity.getMenuLayoutOne(activity).webView.loadUrl(ColorThemeUtils
						.getAppConfig(activity).firstUrl);
			}
		} else if (clickedView == MainActivity.getMenuLayoutOne(activity).rightButton) {
			// The same guard applies as for the first button, loading secondUrl instead.
			if (!MainActivity.getMenuLayoutOne(activity).loading) {
				MainActivity.getMenuLayoutOne(activity).selectedButton = (Button) clickedView;
				MainActivity.getMenuLayoutOne(activity).webView.clearHistory();
				// Now we can load the URL we want, depending on the clicked
				// button.
				MainActivity.getMenuLayoutOne(activity).webView.loadUrl(ColorThemeUtils
						.getAppConfig(activity).secondUrl);
			}
		}
		// Clicked the "Unread messages" submenu item
		else if (clickedView == MainActivity.getMenuLayoutOne(activity).panelOne
				.backgroundView) {
			// We get the predefined filters for this app.
			final Set<String> filterIds = ColorThemeUtils
					.getAppConfig(activity).categoryIds;
			// The list is filtered by all of the app's categories
			final NotificationFilter filter = new NotificationFilter();
			// Construct the set of placeholders depending on the number of
			// filters
			filter.addSelection("id_category IN "
					+ ColorThemeUtils.createPlaceholders(filterIds.size()));
			// Convert the filters set to a String array that we use as the
			// selection arguments for the query
			filter.setSelectionArgs(filterIds.toArray(new String[filterIds
					.size()]));
			// Now we can finally create the Intent with the filter parameter.
			final Intent intent = new Intent();
			intent.setClass(activity, NotificationsListActivity.class);
			intent.putExtra("com.welnetix.puublix2.extra.notification_filter", filter);
			intent.putExtra("Categoria",
					activity.getString(R.string.unread_notifications));
			// If a NotificationsListActivity is already in the task, the activities above it are
			// cleared.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ColorThemeUtils.startActivityWithTransition(activity, intent);
		} else if (MainActivity.getMenuLayoutOne(activity).panelTwo != null
				&& clickedView == MainActivity.getMenuLayoutOne(activity).panelTwo
						.backgroundView) {
			// If the menu item was the "Alerts" one
			// We start the AlertasActivity passing the appropriate parameters
			final Intent intent = new Intent();
			// This branch is only reached when the holder has an alerts item.
			intent.setClass(activity, AlertasActivity.class);
			intent.putExtra("Categoria",
					activity.getString(R.string.menu_geopromo));
			ColorThemeUtils.startActivityWithTransition(activity, intent);
		}
		// If the clicked submenu item was the Contact one, we start the
		// InfoActivity passing the appropriate parameters
		else if (clickedView == MainActivity.getMenuLayoutOne(activity).panelThree
				.backgroundView) {
			final Intent intent = new Intent();
			// contactItem is compared as a view directly, while this item goes through its view
			// field. Both open InfoActivity with the same extras.
			intent.setClass(activity, InfoActivity.class);
			intent.putExtra("Categoria",
					activity.getString(R.string.menu_contact));
			ColorThemeUtils.startActivityWithTransition(activity, intent);
		} else if (clickedView == MainActivity.getMenuLayoutOne(activity).panelFour
				.backgroundView) {
			// Clicked the "Register" submenu item
			if (MainActivity.isUserRegistered(activity)) {
				// Registered users get the unregister dialog, and the activity stays open.
				activity.showUnregisterDialog();
			} else {
				final Intent intent = new Intent(activity,
						RegisterSinglePush.class);
				ColorThemeUtils.startActivityWithTransition(activity, intent);
				activity.finish();
			}

		} else if (clickedView == MainActivity.getMenuLayoutOne(activity).panelFive.backgroundView) {
			// Clicked the "Login" menu item
			final Intent intent2 = new Intent(activity, LoginActivity.class);
			// The "Vengo" extra tells LoginActivity it was opened from "Main".
			intent2.putExtra("Vengo", "Main");
			ColorThemeUtils.startActivityWithTransition(activity, intent2);
			activity.finish();
		} else if (clickedView == MainActivity.getMenuLayoutOne(activity).panelSix
				.backgroundView) {
			// Only the shop item closes the sliding menus before leaving, and this activity
			// is then finished.
			MainActivity.getMenuLayoutOne(activity).slidingMenu.showContent();
			// Clicked the shop item
			final Intent dintent = new Intent(activity, PrincipalActivityShop.class);
			ColorThemeUtils.startActivityWithTransition(activity, dintent);
			activity.finish();
		}
	}
}
