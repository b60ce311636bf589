/*
 * Routes clicks on the views of MainActivity's sixth menu layout to their screens. The clicked
 * view is compared by identity with each layout field in a fixed order, and the first match wins;
 * a view that matches none does nothing. The title toggles the sliding menu. The buttons open
 * contact info or the configured home page and Facebook URLs. The six entries open notifications
 * filtered by the selected categories, alerts, contact info, registration or unregistration, login
 * and the shop. Most screens start through ColorThemeUtils.startActivityWithTransition, and the
 * registration, login and shop branches then finish MainActivity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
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

public final class MainDrawerClickListener implements View.OnClickListener {

    public MainDrawerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == MainActivity.getMenuLayoutSix(activity).titleView) {
            // A click on the title toggles the sliding menu and starts no activity.
            MainActivity.getMenuLayoutSix(activity).slidingMenu.toggle();
        } else if (v == MainActivity.getMenuLayoutSix(activity).primaryButton) {
            Intent mIntent = new Intent();
            mIntent.setClass(activity, InfoActivity.class);
            mIntent.putExtra("Categoria",
                    activity.getString(R.string.menu_contact));
            ColorThemeUtils.startActivityWithTransition(activity, mIntent);
        } else if (v == MainActivity.getMenuLayoutSix(activity).loginButton) {
            // loginButton opens the configured home page URL and logoutButton the configured
            // Facebook URL. Both use an ACTION_VIEW intent started directly with startActivity,
            // without the transition helper.
            Intent viewIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse(ColorThemeUtils.getAppConfig(activity).homePageUrl));
            activity.startActivity(viewIntent);
        } else if (v == MainActivity.getMenuLayoutSix(activity).logoutButton) {
            Intent viewIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse(ColorThemeUtils.getAppConfig(activity).facebookUrl));
            activity.startActivity(viewIntent);
        } else if (v == MainActivity.getMenuLayoutSix(activity).firstEntry.backgroundView) {
            // selectedCategories is used as a raw Set. Its size sets the number of placeholders,
            // and its elements supply the values bound to them.
            final Set categorySet =
                    ColorThemeUtils.getAppConfig(activity).selectedCategories;

            // Example: with three selected categories the selection is "id_category IN " followed
            // by createPlaceholders(3), bound to the three category strings in the set's iteration
            // order.
            final NotificationFilter filter = new NotificationFilter();
            // Sets the filter clause
            filter.setSelection(
                    "id_category IN " +
                    ColorThemeUtils.createPlaceholders(categorySet.size()));
            // toArray fills a String array of the set's size; an element that is not a String
            // makes it throw ArrayStoreException.
            filter.setSelectionArgs((String[]) categorySet.toArray(
                    new String[categorySet.size()]));

            // Starts a new Intent to choose a notification or sequence of
            // notifications in a list.
            final Intent mIntent = new Intent();
            mIntent.setClass(activity, NotificationsListActivity.class);

            // Adds the filter to Intent's extras.
            mIntent.putExtra("com.welnetix.puublix2.extra.notification_filter", filter);
            mIntent.putExtra("Categoria",
                    activity.getString(R.string.unread_notifications));

            // Open notificationList activity as part of the same task.
            // Avoid open when it's already in stack.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            
            ColorThemeUtils.startActivityWithTransition(activity, mIntent);
        } else if (MainActivity.getMenuLayoutSix(activity).secondEntry != null &&
                v == MainActivity.getMenuLayoutSix(activity).secondEntry.backgroundView) {
            // This branch runs only when secondEntry exists, since it is the only entry tested for
            // null before its backgroundView is compared.
            Intent mIntent = new Intent();
            mIntent.setClass(activity, AlertasActivity.class);
            mIntent.putExtra("Categoria",
                    activity.getString(R.string.menu_geopromo));
            ColorThemeUtils.startActivityWithTransition(activity, mIntent);
        } else if (v == MainActivity.getMenuLayoutSix(activity).thirdEntry.backgroundView) {
            // thirdEntry opens the same contact screen as primaryButton.
            Intent mIntent = new Intent();
            mIntent.setClass(activity, InfoActivity.class);
            mIntent.putExtra("Categoria",
                    activity.getString(R.string.menu_contact));
            ColorThemeUtils.startActivityWithTransition(activity, mIntent);
        } else if (v == MainActivity.getMenuLayoutSix(activity).fourthEntry.backgroundView) {
            // A registered user gets the unregister dialog and stays on this screen; anyone else
            // is sent to registration.
            if (MainActivity.isUserRegistered(activity)) {
                activity.showUnregisterDialog();
            } else {
                // Open a new registration activity.
                Intent mIntent = new Intent(activity, RegisterSinglePush.class);
                ColorThemeUtils.startActivityWithTransition(activity, mIntent);
                // finish removes MainActivity from the back stack, so Back from the registration
                // screen does not return to it.
                activity.finish();
            }
        } else if (v == MainActivity.getMenuLayoutSix(activity).fifthEntry.backgroundView) {
            Intent mIntent = new Intent(activity, LoginActivity.class);
            mIntent.putExtra("Vengo", "Main");
            ColorThemeUtils.startActivityWithTransition(activity, mIntent);
            // Login gets the "Vengo" extra set to "Main", and MainActivity is then finished, as in
            // the registration branch.
            activity.finish();
        } else if (v == MainActivity.getMenuLayoutSix(activity).sixthEntry.backgroundView) {
            Intent mIntent = new Intent(activity, PrincipalActivityShop.class);
            ColorThemeUtils.startActivityWithTransition(activity, mIntent);
            // The shop replaces MainActivity in the same way; the main screen is finished after
            // the shop starts.
            activity.finish();
        }
    }

    final MainActivity activity;
}
