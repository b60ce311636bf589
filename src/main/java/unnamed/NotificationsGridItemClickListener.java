/*
 * Opens a notification tapped in the grid, choosing the screen from its category's configured
 * type. A gallery type marks the notification read and opens the image viewer. Push or calendar
 * with "loyalty" true opens the class from getFidelizacionDetailActivityClass. Everything else
 * opens the plain detail class. The choice passes through the activity's pendingDelete and
 * pendingSync flags, which are reset on each tap. After 500 ms a SortNotificationsRunnable
 * re-sorts the activity's list and refreshes the adapter and count.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.Notification;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;
import net.welnetix.core.v2.ui.NotificationsListActivity;

public final class NotificationsGridItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final NotificationsListActivity activity;

    public NotificationsGridItemClickListener(NotificationsListActivity notificationslistactivity) {
        activity = notificationslistactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Position i is resolved through the notification adapter. The list variant of this
        // listener reads from the data loader instead.
        Notification notification = (Notification) NotificationsListActivity.getNotificationAdapter(this.activity).getItem(i);
        ConnectivityUtils.vibrate2(this.activity);
        // If the category has no mapped type, pendingSync and pendingDelete stay false.
        NotificationsListActivity.setPendingSync(this.activity, false);
        NotificationsListActivity.setPendingDelete(this.activity, false);
        // The app config maps a category to a boxed type index. A category with no entry gives
        // null, and the type lookup is skipped.
        Integer integer = (Integer) ColorThemeUtils.getAppConfig(this.activity.getApplicationContext()).categoryTypes.get(notification.getCategory());

        if (integer != null) {
            ParsedItem parseditem = (ParsedItem) ColorThemeUtils.getAppConfig(this.activity.getApplicationContext()).typeItems.get(integer.intValue());
            if (parseditem != null) {
                if (parseditem.name.equals("push")) {
                    // Only push and calendar copy "loyalty" into pendingSync. Other types leave it
                    // false.
                    NotificationsListActivity.setPendingSync(this.activity, (Boolean) parseditem.params.get("loyalty"));
                } else if (parseditem.name.equals("calendar")) {
                    NotificationsListActivity.setPendingSync(this.activity, (Boolean) parseditem.params.get("loyalty"));
                }
                // Kept apart from the push and calendar checks. A type has a single name, so a
                // gallery type never sets pendingSync. The delete flag is tested first below in
                // any case.
                if (parseditem.name.equals("gallery")) {
                    NotificationsListActivity.setPendingDelete(this.activity, true);
                } else {
                    NotificationsListActivity.setPendingDelete(this.activity, false);
                }
            }
        }
        // The notification is marked read before the image list is checked. With a null list it
        // stays read, but no screen opens.
        if (NotificationsListActivity.getPendingDelete(this.activity)) {
            ArrayList arraylist = NotificationsListActivity.getImageUrls(this.activity, notification.get_id());
            notification.setContext(NotificationsListActivity.getActivityContext(this.activity));
            notification.markAsRead();

            if (arraylist != null) {
                Intent intent = new Intent(NotificationsListActivity.getActivityContext(this.activity), ImageGalleryActivity.class);
                // The viewer opens on the first path, index 0.
                intent.putStringArrayListExtra("com.welnetix.puublix2.extra.images_paths", arraylist);
                intent.putExtra("com.welnetix.puublix2.extra.pos_image_selected", 0);
                // getActivityContext is cast to Activity for the transition on the next line, so
                // it must be an Activity or that cast throws.
                NotificationsListActivity.getActivityContext(this.activity).startActivity(intent);
                ((Activity) NotificationsListActivity.getActivityContext(this.activity)).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
            }
        } else if (NotificationsListActivity.getPendingSync(this.activity)) {
            // The target class comes from ColorThemeUtils for this activity. The notification
            // travels as an intent extra.
            Intent intent1 = new Intent(this.activity, ColorThemeUtils.getFidelizacionDetailActivityClass(activity));
            intent1.putExtra("com.welnetix.puublix2.extra.notification", notification);

            this.activity.startActivity(intent1);
            this.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
        } else {
            // This is the default route: no type found, or a type that sets neither flag.
            Intent intent2 = new Intent(this.activity, ColorThemeUtils.getDetailActivityClass(activity));
            intent2.putExtra("com.welnetix.puublix2.extra.notification", notification);

            this.activity.startActivity(intent2);
            this.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
        }
        // re-sort once the detail screen has opened
        NotificationsListActivity.getHandler(this.activity).postDelayed(new SortNotificationsRunnable(this), 500L);
    }
}
