package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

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
public final class MenuClickListener implements View.OnClickListener {
	// The MainActivity's instance
	final MainActivity activity;

	// Animations used when the secondary submenu is toggled
	private final Animation showAnimation, hideAnimation;

	/**
	 * Default constructor.
	 * 
	 * @param activity
	 *            The MainActivity instance
	 */
	public MenuClickListener(final MainActivity activity,
			final Animation showAnimation, final Animation hideAnimation) {
		this.activity = activity;
		// Initialize both animations
		this.showAnimation = showAnimation;
		this.hideAnimation = hideAnimation;
	}

	/**
	 * The two link items and the submenu toggle are compared as views directly. The remaining
	 * items are compared through their view field.
	 */
	@Override
	public final void onClick(final View clickedView) {
		try {
			if (clickedView == MainActivity.getMenuLayoutNine(activity).positiveButton) {
				// If the link item was the second one, we open its URL
				final Intent launchFactoryUrl = new Intent(
						Intent.ACTION_VIEW);
				// The second link item opens the config's secondUrl. If no activity handles the
				// URL, the exception is caught below.
				launchFactoryUrl.setData(Uri
						.parse(ColorThemeUtils.getAppConfig(activity).secondUrl));
				activity.startActivity(launchFactoryUrl);
			}
			// first link item
			else if (clickedView == MainActivity.getMenuLayoutNine(activity).negativeButton) {
				final Intent launchWebUrl = new Intent(Intent.ACTION_VIEW);
				launchWebUrl.setData(Uri
						.parse(ColorThemeUtils.getAppConfig(activity).firstUrl));
				activity.startActivity(launchWebUrl);
			}
			// If the secondary submenu toggle is clicked
			else if (clickedView == MainActivity.getMenuLayoutNine(activity).layout) {
				// We check if the secondary submenu items are displayed or not
				if (MainActivity.isSecondaryMenuVisible(activity)) {
					// If they're shown now, we launch an animation to hide
					// them.
					MainActivity.getMenuLayoutNine(activity).container
							.startAnimation(showAnimation);
					// The flag must change together with visibility, because the next click picks
					// its branch from isSecondaryMenuVisible alone.
					MainActivity.getMenuLayoutNine(activity).container.setVisibility(View.GONE);
					// We update the boolean flag
					MainActivity.setSecondaryMenuVisible(activity, false);
				}
				// If the secondary submenu items were hidden
				else {
					// Start the opposite animation to show them
					MainActivity.getMenuLayoutNine(activity).container
							.startAnimation(hideAnimation);
					// The submenu becomes visible as soon as its animation starts.
					MainActivity.getMenuLayoutNine(activity).container
							.setVisibility(View.VISIBLE);
					// We update the boolean flag
					MainActivity.setSecondaryMenuVisible(activity, true);
				}
			}
			// If the clicked submenu item was the "Unread notifications" one
			else if (clickedView == MainActivity.getMenuLayoutNine(activity).firstEntry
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
				// are cleared rather than a new one being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ColorThemeUtils.startActivityWithTransition(activity, intent);
			} else if (MainActivity.getMenuLayoutNine(activity).secondEntry != null
					&& clickedView == MainActivity.getMenuLayoutNine(activity).secondEntry
							.backgroundView) {
				// If the menu item was the "Alerts" one
				// We start the AlertasActivity passing the appropriate parameters
				final Intent intent = new Intent();
				// This branch is reached only when the menu has an alerts item. The null check
				// above lets menus without one fall through to the next comparison instead of
				// throwing.
				intent.setClass(activity, AlertasActivity.class);
				intent.putExtra("Categoria",
						activity.getString(R.string.menu_geopromo));
				ColorThemeUtils.startActivityWithTransition(activity, intent);
			} else if (clickedView == MainActivity.getMenuLayoutNine(activity).thirdEntry
					.backgroundView) {
				// If the menu item was the "Contact" one
				// We start the InfoActivity passing the appropriate parameters
				final Intent intent = new Intent();
				intent.setClass(activity, InfoActivity.class);
				intent.putExtra("Categoria",
						activity.getString(R.string.menu_contact));
				ColorThemeUtils.startActivityWithTransition(activity, intent);
			} else if (clickedView == MainActivity.getMenuLayoutNine(activity).fourthEntry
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
					// After registration starts, this activity is finished, as it is for login and
					// shop.
					activity.finish();
				}
			} else if (clickedView == MainActivity.getMenuLayoutNine(activity).fifthEntry
					.backgroundView) {
				// Clicked the "Login" menu item
				final Intent intent2 = new Intent(activity, LoginActivity.class);
				// The "Vengo" extra tells LoginActivity it was opened from "Main".
				intent2.putExtra("Vengo", "Main");
				ColorThemeUtils.startActivityWithTransition(activity, intent2);
				activity.finish();
			} else if (clickedView == MainActivity.getMenuLayoutNine(activity).sixthEntry
					.backgroundView) {
				// Clicked the shop item
				final Intent dintent = new Intent(activity, PrincipalActivityShop.class);
				ColorThemeUtils.startActivityWithTransition(activity, dintent);
				activity.finish();
			}
			// Vibration follows every handled or unmatched click, but not one that threw.
			ConnectivityUtils.vibrate2(activity);
		} catch (final Exception e) {
			// Logged so the failed click can be traced
			Log.e("MenuClickListener", "Menu click failed", e);
		}
	}
}
