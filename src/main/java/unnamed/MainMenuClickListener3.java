/*
 * Handles clicks on the views of MainActivity's fourth menu layout. It compares the clicked view
 * by identity with each field in turn and starts the matching screen: contact info, alerts,
 * notifications filtered by the selected categories, registration or unregistration, the
 * configured home page and Facebook URLs, login, or the shop. A view that matches nothing still
 * reaches the vibration call. The registration, login and shop branches finish MainActivity after
 * starting their screen.
 */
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

public final class MainMenuClickListener3 implements View.OnClickListener {

    public MainMenuClickListener3(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Intent mIntent;
        // An exception thrown in any branch ends the click here with only a log entry, so the
        // vibration at the end is skipped too.
        try {
            // Each comparison fetches the layout from MainActivity again, so every branch sees the
            // layout held at the moment of the click.
            if (v == MainActivity.getMenuLayoutFour(activity).iconView) {
                mIntent = new Intent();
                mIntent.setClass(activity, InfoActivity.class);
                mIntent.putExtra("Categoria",
                        activity.getString(R.string.menu_contact));
                ColorThemeUtils.startActivityWithTransition(activity, mIntent);
            } else if (v == MainActivity.getMenuLayoutFour(activity).dividerView) {
                mIntent = new Intent();
                mIntent.setClass(activity, AlertasActivity.class);
                mIntent.putExtra("Categoria",
                        activity.getString(R.string.menu_geopromo));
                ColorThemeUtils.startActivityWithTransition(activity, mIntent);
            } else if (v == MainActivity.getMenuLayoutFour(activity).labelView) {
                // selectedCategories is used as a raw Set. Its size sets how many placeholders the
                // selection gets.
                final Set categorySet =
                        ColorThemeUtils.getAppConfig(activity).selectedCategories;

                final NotificationFilter filter = new NotificationFilter();
                // Sets the filter clause
                filter.setSelection(
                        "id_category IN " +
                        ColorThemeUtils.createPlaceholders(categorySet.size()));
                // Example: with two selected categories, createPlaceholders(2) follows
                // "id_category IN ", and the two category strings are bound in the set's iteration
                // order. A non-String element makes toArray throw, and the catch below logs it.
                filter.setSelectionArgs((String[]) categorySet.toArray(
                        new String[categorySet.size()]));

                // Starts a new Intent to choose a notification or sequence of
                // notifications in a list.
                mIntent = new Intent();
                mIntent.setClass(activity, NotificationsListActivity.class);

                // Adds the filter to Intent's extras.
                mIntent.putExtra("com.welnetix.puublix2.extra.notification_filter", filter);
                mIntent.putExtra("Categoria",
                        activity.getString(R.string.unread_notifications));

                // Open notificationList activity as part of the same task.
                // Avoid open when it's already in stack.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                
                ColorThemeUtils.startActivityWithTransition(activity, mIntent);
            } else if (v == MainActivity.getMenuLayoutFour(activity).badgeView) {
                // isUserRegistered picks the path: registered users get the unregister dialog and
                // stay here, while others start registration and MainActivity finishes.
                if (MainActivity.isUserRegistered(activity)) {
                    activity.showUnregisterDialog();
                } else {
                    // Open a new registration activity.
                    mIntent = new Intent(activity, RegisterSinglePush.class);
                    ColorThemeUtils.startActivityWithTransition(activity, mIntent);
                    activity.finish();
                }
            } else if (v == MainActivity.getMenuLayoutFour(activity).overlayView) {
                // Both external URLs open through a plain ACTION_VIEW intent with startActivity,
                // not through the transition helper.
                Intent viewIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse(ColorThemeUtils.getAppConfig(activity).homePageUrl));
                activity.startActivity(viewIntent);
            } else if (v == MainActivity.getMenuLayoutFour(activity).actionView) {
                Intent viewIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse(ColorThemeUtils.getAppConfig(activity).facebookUrl));
                activity.startActivity(viewIntent);
            } else if (v == MainActivity.getMenuLayoutFour(activity).arrowView) {
                // The login intent carries "Vengo" set to "Main". MainActivity finishes right
                // after it starts.
                mIntent = new Intent(activity, LoginActivity.class);
                mIntent.putExtra("Vengo", "Main");
                ColorThemeUtils.startActivityWithTransition(activity, mIntent);
                activity.finish();
            } else if (v == MainActivity.getMenuLayoutFour(activity).footerView) {
                mIntent = new Intent(activity, PrincipalActivityShop.class);
                ColorThemeUtils.startActivityWithTransition(activity, mIntent);
                activity.finish();
            }
            // Runs after whichever branch was taken, including when no field matched v.
            ConnectivityUtils.vibrate2(activity);
        } catch (Exception e) {
            // Catching Exception here keeps a failed branch from ending the app; the stack trace
            // is logged under this class's name.
            Log.e("MainMenuClickListener3", "Menu click failed", e);
        }
    }

    final MainActivity activity;
}
