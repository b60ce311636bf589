/*
 * Opens a notification tapped in the list, taking the item from the activity's data loader rather
 * than the adapter. It chooses a screen in the same three ways as the grid listener: image viewer
 * for gallery types, the class from getFidelizacionDetailActivityClass when push or calendar has
 * "loyalty" true, and the plain detail class otherwise. The pendingSync and pendingDelete flags
 * carry that choice and are reset on every tap. Unlike the grid listener it posts no re-sort.
 * Instead it finally hides the soft keyboard using the search field's window token.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.Notification;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;
import net.welnetix.core.v2.ui.NotificationsListActivity;

public final class NotificationsListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final NotificationsListActivity activity;

    public NotificationsListItemClickListener(NotificationsListActivity notificationslistactivity) {
        activity = notificationslistactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Position i is resolved through the data loader, not the notification adapter.
        Notification notification = NotificationsListActivity.getDataLoader(this.activity).getItem(i);
        ConnectivityUtils.vibrate2(this.activity);

        // A category maps to a type index, and that index maps to an item. If either lookup finds
        // nothing, pendingSync and pendingDelete stay false.
        NotificationsListActivity.setPendingSync(this.activity, false);
        NotificationsListActivity.setPendingDelete(this.activity, false);
        Integer integer = (Integer) ColorThemeUtils.getAppConfig(this.activity.getApplicationContext()).categoryTypes.get(notification.getCategory());
        if (integer != null) {
            ParsedItem parseditem = (ParsedItem) ColorThemeUtils.getAppConfig(this.activity.getApplicationContext()).typeItems.get(integer.intValue());
            if (parseditem != null) {
                if (parseditem.name.equals("push")) {
                    // The flag comes straight from the "loyalty" param. Types other than push and
                    // calendar leave pendingSync false.
                    NotificationsListActivity.setPendingSync(this.activity, (Boolean) parseditem.params.get("loyalty"));
                } else if (parseditem.name.equals("calendar")) {
                    NotificationsListActivity.setPendingSync(this.activity, (Boolean) parseditem.params.get("loyalty"));
                }
                // A type has one name, so gallery and push or calendar never both set a flag.
                // pendingDelete is still checked first below.
                if (parseditem.name.equals("gallery")) {
                    NotificationsListActivity.setPendingDelete(this.activity,true);
                } else {
                    NotificationsListActivity.setPendingDelete(this.activity,false);
                }
            }
        }
        // The notification is marked read before the paths are checked. A null list leaves it
        // read, with no screen opened.
        if (NotificationsListActivity.getPendingDelete(this.activity)) {
            ArrayList arraylist = NotificationsListActivity.getImageUrls(this.activity, notification.get_id());
            notification.setContext(NotificationsListActivity.getActivityContext(this.activity));
            notification.markAsRead();

            if (arraylist != null) {
                // Started from getActivityContext, which the transition line casts to Activity, so
                // that context has to be an Activity.
                Intent intent = new Intent(NotificationsListActivity.getActivityContext(this.activity), ImageGalleryActivity.class);
                intent.putStringArrayListExtra("com.welnetix.puublix2.extra.images_paths", arraylist);
                // The gallery opens on the first image, index 0.
                intent.putExtra("com.welnetix.puublix2.extra.pos_image_selected", 0);
                NotificationsListActivity.getActivityContext(this.activity).startActivity(intent);
                ((Activity) NotificationsListActivity.getActivityContext(this.activity)).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
            }
        } else if (NotificationsListActivity.getPendingSync(this.activity)) {
            // The notification is passed as an extra to the class ColorThemeUtils returns for this
            // activity.
            Intent intent1 = new Intent(this.activity, ColorThemeUtils.getFidelizacionDetailActivityClass(activity));
            intent1.putExtra("com.welnetix.puublix2.extra.notification", notification);
            this.activity.startActivity(intent1);
            this.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
        } else {
            // Fallback when no type matched or the type set neither flag.
            Intent intent2 = new Intent(this.activity, ColorThemeUtils.getDetailActivityClass(activity));
            intent2.putExtra("com.welnetix.puublix2.extra.notification", notification);
            this.activity.startActivity(intent2);
            this.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
        }
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(NotificationsListActivity.getSearchText(this.activity).getWindowToken(), 0);
    }
}
