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
 * Handles {@link MainActivity}'s main menu's items' clicks.
 */
public final class MainMenuClickListener2 implements View.OnClickListener {
	// The MainActivity's instance
	final MainActivity activity;

	/**
	 * Default constructor.
	 * 
	 * @param activity
	 *            The MainActivity instance
	 */
	public MainMenuClickListener2(final MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each branch compares by identity against the views held in the activity's main menu holder.
	 * The holder is fetched again for every comparison, so the first match wins.
	 */
	@Override
	public final void onClick(final View clickedView) {
		try {
			// If the clicked item was the Contact one, we start the
			// InfoActivity passing the appropriate parameters
			if (clickedView == MainActivity.getMenuLayoutEight(activity).dividerOne) {
				// Contact opens InfoActivity with the menu's label under the "Categoria" extra.
				final Intent intent = new Intent();
				intent.setClass(activity, InfoActivity.class);
				intent.putExtra("Categoria",
						activity.getString(R.string.menu_contact));
				ColorThemeUtils.startActivityWithTransition(activity, intent);
			} else if (clickedView == MainActivity.getMenuLayoutEight(activity).footerTitle) {
				// First link item
				final Intent launchFactoryUrl = new Intent(
						Intent.ACTION_VIEW);
				// The URL is read from the app config at click time. Uri.parse does not validate
				// it, so a bad value only fails when startActivity finds no handler, and that
				// exception is caught below.
				launchFactoryUrl.setData(Uri
						.parse(ColorThemeUtils.getAppConfig(activity).firstUrl));
				activity.startActivity(launchFactoryUrl);
			} else if (clickedView == MainActivity.getMenuLayoutEight(activity).footerText) {
				// Second link item
				final Intent launchWebUrl = new Intent(Intent.ACTION_VIEW);
				launchWebUrl.setData(Uri
						.parse(ColorThemeUtils.getAppConfig(activity).secondUrl));
				activity.startActivity(launchWebUrl);
			} else if (clickedView == MainActivity.getMenuLayoutEight(activity).thirdView) {
				// Clicked the "Alerts" item
				final Intent intent = new Intent();
				intent.setClass(activity, AlertasActivity.class);
				intent.putExtra("Categoria",
						activity.getString(R.string.menu_geopromo));
				ColorThemeUtils.startActivityWithTransition(activity, intent);
			} else if (clickedView == MainActivity.getMenuLayoutEight(activity).dividerTwo) {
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
				// The filter travels under this extra key, so NotificationsListActivity must read
				// the same key. toArray uses the set's size, so there is one argument per
				// placeholder. With three category ids, createPlaceholders(3) is paired with a
				// three-element argument array.
				intent.putExtra("com.welnetix.puublix2.extra.notification_filter", filter);
				intent.putExtra("Categoria",
						activity.getString(R.string.unread_notifications));
				// If a NotificationsListActivity is already in the task, the activities above it
				// are cleared rather than a second copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ColorThemeUtils.startActivityWithTransition(activity, intent);
			} else if (clickedView == MainActivity.getMenuLayoutEight(activity).firstView) {
				// Clicked the "Register" item
				if (MainActivity.isUserRegistered(activity)) {
					// Registered users get the unregister dialog instead of the registration
					// screen.
					activity.showUnregisterDialog();
				} else {
					final Intent intent = new Intent(activity,
							RegisterSinglePush.class);
					ColorThemeUtils.startActivityWithTransition(activity,
							intent);
					// The main activity is finished after registration starts, so it is no longer
					// behind it in the stack.
					activity.finish();
				}
			} else if (clickedView == MainActivity.getMenuLayoutEight(activity).secondView) {
				// Clicked the "Login" item
				final Intent intent2 = new Intent(activity, LoginActivity.class);
				intent2.putExtra("Vengo", "Main");
				ColorThemeUtils.startActivityWithTransition(activity, intent2);
				activity.finish();
			} else if (clickedView == MainActivity.getMenuLayoutEight(activity).topLayout) {
				// The back item behaves like the system back key.
				activity.onBackPressed();
			} else if (clickedView == MainActivity.getMenuLayoutEight(activity).fourthView) {
				// Clicked the shop item
				final Intent dintent = new Intent(activity, PrincipalActivityShop.class);
				ColorThemeUtils.startActivityWithTransition(activity, dintent);
				activity.finish();
			}
			// This runs after every branch, including clicks that match no item. It is skipped
			// when an exception was thrown above.
			ConnectivityUtils.vibrate2(activity);
		} catch (final Exception e) {
			// Logged so the failed click is visible
			Log.e("MainMenuClickListener2", "Menu item click failed", e);
		}
	}
}
