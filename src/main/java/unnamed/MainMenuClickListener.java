/*
 * Routes a click on one of the menu views to its action. The clicked view is compared by identity
 * with the views of the menu from getMenuLayoutSeven, in order, and the first match wins. Two
 * views open configured links in a browser. One view asks a registered user to unregister. The
 * others start alerts, the notification list, the contact screen, registration, login or the shop,
 * and some of these finish MainActivity afterwards. vibrate2 then runs after every click, matched
 * or not. Any exception skips vibrate2 and is only logged.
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

public final class MainMenuClickListener implements View.OnClickListener {

    final MainActivity activity;

    public MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {

            if (view == MainActivity.getMenuLayoutSeven(activity).listLayout) {

                // A null URL or one that no installed app can open throws here, and the catch
                // below logs it.
                Intent myIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(ColorThemeUtils.getAppConfig(activity).primaryLinkUrl));
                activity.startActivity(myIntent);
            } else if (view == MainActivity.getMenuLayoutSeven(activity).headerLayout) {

                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ColorThemeUtils.getAppConfig(activity).secondaryLinkUrl));
                activity.startActivity(myIntent);

            } else if ((MainActivity.getMenuLayoutSeven(activity).secondEntry != null) && (view == MainActivity.getMenuLayoutSeven(activity).secondEntry.backgroundView)) {

            	// secondEntry is the only entry checked for null before use; a null firstEntry,
            	// thirdEntry or fourthEntry throws and is logged below.
            	Intent intent = new Intent();
                intent.setClass(activity, AlertasActivity.class);
                intent.putExtra("Categoria", activity.getString(R.string.menu_geopromo));

                ColorThemeUtils.startActivityWithTransition(activity, intent);

            } else if (view == MainActivity.getMenuLayoutSeven(activity).firstEntry.backgroundView) {

                // Every element must be a String, or toArray throws ArrayStoreException. The
                // placeholder count comes from the set size, so it matches the number of
                // arguments.
                Set allCategories = ColorThemeUtils.getAppConfig(activity).categoryIds;

                NotificationFilter filter = new NotificationFilter();
                filter.setSelection("id_category IN " + ColorThemeUtils.createPlaceholders(allCategories.size()));

                filter.setSelectionArgs((String[]) allCategories.toArray(new String[allCategories.size()]));


                Intent intent = new Intent();
                intent.setClass(activity, NotificationsListActivity.class);
                intent.putExtra("com.welnetix.puublix2.extra.notification_filter", filter);
                intent.putExtra("Categoria", activity.getString(R.string.unread_notifications));
                // CLEAR_TOP reuses a NotificationsListActivity already in the task and removes the
                // activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ColorThemeUtils.startActivityWithTransition(activity, intent);
            } else if (view == MainActivity.getMenuLayoutSeven(activity).thirdEntry.backgroundView) {

                Intent intent = new Intent();
                intent.setClass(activity, InfoActivity.class);
                intent.putExtra("Categoria", activity.getString(R.string.menu_contact));
                ColorThemeUtils.startActivityWithTransition(activity, intent);
            } else if (view == MainActivity.getMenuLayoutSeven(activity).bodyView) {

                // bodyView opens the same contact screen as thirdEntry.
                Intent intent = new Intent();
                intent.setClass(activity, InfoActivity.class);
                intent.putExtra("Categoria", activity.getString(R.string.menu_contact));
                ColorThemeUtils.startActivityWithTransition(activity, intent);
            } else if (view == MainActivity.getMenuLayoutSeven(activity).mapLayout) {

                // A registered user gets the unregister dialog. Otherwise registration starts and
                // MainActivity finishes.
                if (MainActivity.isUserRegistered(activity)) {
                    activity.showUnregisterDialog();
                } else {
                    Intent intent = new Intent(activity, RegisterSinglePush.class);
                    ColorThemeUtils.startActivityWithTransition(activity, intent);
                    activity.finish();
                }
            } else if (view == MainActivity.getMenuLayoutSeven(activity).settingsLayout) {

                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("Vengo", "Main");
                ColorThemeUtils.startActivityWithTransition(activity, intent);

                // Finishing here keeps MainActivity out of the back stack behind the login screen.
                activity.finish();

            } else if (view == MainActivity.getMenuLayoutSeven(activity).fourthEntry.backgroundView) {

                Intent intent = new Intent(activity, PrincipalActivityShop.class);
                ColorThemeUtils.startActivityWithTransition(activity, intent);

                activity.finish();
            }

            ConnectivityUtils.vibrate2(activity);
        } catch (Exception e) {
            Log.e("MainMenuClickListener", "Menu action failed", e);
        }
    }
}
