/*
 * Dispatches clicks on the views of MainActivity's fifth menu layout. The clicked view is compared
 * by identity with each field in turn, so the first match decides and an unmatched view does
 * nothing. The title toggles the sliding menu. The item views and layouts open contact info, the
 * configured home page, Facebook and rating URLs, or a phone options screen, or they send an email
 * to the configured contact address. The six entries open filtered notifications, alerts, contact
 * info, registration or unregistration, login and the shop. Unlike the other menu listeners here,
 * this one also opens external URLs through startActivityWithTransition, with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Set;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.InfoActivity;
import net.welnetix.core.v1.commons.ui.PhoneOptionsDialog;
import net.welnetix.core.v1.commons.ui.RegisterSinglePush;
import net.welnetix.core.v2.ui.AlertasActivity;
import net.welnetix.core.v2.ui.LoginActivity;
import net.welnetix.core.v2.ui.MainActivity;
import net.welnetix.core.v2.ui.NotificationsListActivity;
import net.welnetix.core.v2.ui.shop.PrincipalActivityShop;

public final class MainOptionsClickListener implements View.OnClickListener {

    public MainOptionsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Intent mIntent;
        // The title starts no activity; it only toggles the sliding menu held by this layout.
        if (v == MainActivity.getMenuLayoutFive(activity).titleView) {
            MainActivity.getMenuLayoutFive(activity).slidingMenu.toggle();
        } else if (v == MainActivity.getMenuLayoutFive(activity).loginItemView) {
            mIntent = new Intent();
            mIntent.setClass(activity, InfoActivity.class);
            // Enviamos la info al activity
            mIntent.putExtra("Categoria",
                    activity.getString(R.string.menu_contact));
            ColorThemeUtils.startActivityWithTransition(activity, mIntent);
        } else if (v == MainActivity.getMenuLayoutFive(activity).logoutItemView) {
            // logoutItemView opens the configured home page URL in whatever app handles
            // ACTION_VIEW.
            String url = ColorThemeUtils.getAppConfig(activity).homePageUrl;
            mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // setFlags replaces any existing flags, so NEW_TASK is the only flag on this intent.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ColorThemeUtils.startActivityWithTransition(activity, mIntent);
        } else if (v == MainActivity.getMenuLayoutFive(activity).registerItemView) {
            // registerItemView opens the configured Facebook URL in the same way as the home page.
            String url = ColorThemeUtils.getAppConfig(activity).facebookUrl;
            mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ColorThemeUtils.startActivityWithTransition(activity, mIntent);
        } else if (v == MainActivity.getMenuLayoutFive(activity).loginLayout) {
            // loginLayout opens the phone options screen with the transition helper and sets no
            // extras.
            mIntent = new Intent(activity, PhoneOptionsDialog.class);
            ColorThemeUtils.startActivityWithTransition(activity, mIntent);
        } else if (v == MainActivity.getMenuLayoutFive(activity).aboutLayout) {
            // aboutLayout composes an email to the configured contact address instead of starting
            // a screen of this app.
            String email = ColorThemeUtils.getAppConfig(activity).contactEmail;
            ConnectivityUtils.sendEmail(activity, email, "", null);
        } else if (v == MainActivity.getMenuLayoutFive(activity).contactLayout) {
            // contactLayout opens the configured rating URL, flagged like the other external
            // links.
            String url = ColorThemeUtils.getAppConfig(activity).rateUrl;
            mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ColorThemeUtils.startActivityWithTransition(activity, mIntent);
        } else if (v == MainActivity.getMenuLayoutFive(activity).firstEntry.backgroundView) {
            // selectedCategories is used as a raw Set. Its size and its elements build the
            // notification filter below.
            final Set categorySet =
                    ColorThemeUtils.getAppConfig(activity).selectedCategories;

            final NotificationFilter filter = new NotificationFilter();
            // Sets the filter clause
            filter.setSelection(
                    "id_category IN " +
                    ColorThemeUtils.createPlaceholders(categorySet.size()));
            // Example: with four selected categories, createPlaceholders(4) follows "id_category
            // IN " and the four strings are bound in iteration order. toArray throws
            // ArrayStoreException if an element is not a String.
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
        } else if (MainActivity.getMenuLayoutFive(activity).secondEntry != null &&
                v == MainActivity.getMenuLayoutFive(activity).secondEntry.backgroundView) {
            // Reached only when secondEntry exists; it is the only entry null-checked before its
            // backgroundView is compared.
            mIntent = new Intent();
            mIntent.setClass(activity, AlertasActivity.class);
            mIntent.putExtra("Categoria",
                    activity.getString(R.string.menu_geopromo));
            ColorThemeUtils.startActivityWithTransition(activity, mIntent);
        } else if (v == MainActivity.getMenuLayoutFive(activity).thirdEntry.backgroundView) {
            mIntent = new Intent();
            mIntent.setClass(activity, InfoActivity.class);
            // thirdEntry opens the same contact screen as loginItemView.
            mIntent.putExtra("Categoria",
                    activity.getString(R.string.menu_contact));
            ColorThemeUtils.startActivityWithTransition(activity, mIntent);
        } else if (v == MainActivity.getMenuLayoutFive(activity).fourthEntry.backgroundView) {
            // A registered user sees the unregister dialog and stays here; anyone else is sent to
            // registration.
            if (MainActivity.isUserRegistered(activity)) {
                activity.showUnregisterDialog();
            } else {
                // Open a new registration activity.
                mIntent = new Intent(activity, RegisterSinglePush.class);
                ColorThemeUtils.startActivityWithTransition(activity, mIntent);
                // MainActivity finishes after registration starts, so Back from registration does
                // not lead back to it.
                activity.finish();
            }
        } else if (v == MainActivity.getMenuLayoutFive(activity).fifthEntry.backgroundView) {
            // Login is told it was opened from "Main" through the "Vengo" extra, and MainActivity
            // then finishes.
            mIntent = new Intent(activity, LoginActivity.class);
            mIntent.putExtra("Vengo", "Main");
            ColorThemeUtils.startActivityWithTransition(activity, mIntent);
            activity.finish();
        } else if (v == MainActivity.getMenuLayoutFive(activity).sixthEntry.backgroundView) {
            // The shop screen replaces MainActivity, which finishes once the shop has started.
            mIntent = new Intent(activity, PrincipalActivityShop.class);
            ColorThemeUtils.startActivityWithTransition(activity, mIntent);
            activity.finish();
        }
    }

    final MainActivity activity;
}
