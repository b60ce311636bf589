/*
 * Forwards any received broadcast to the gallery activity as an activity result with request code
 * 1 and result code -1 (Activity.RESULT_OK). The broadcast intent is passed as the result data,
 * and its action is not checked.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.welnetix.core.v2.ui.NotificationsGalleryListActivity;

public final class ActivityResultReceiver2 extends BroadcastReceiver {

    final NotificationsGalleryListActivity activity;

    public ActivityResultReceiver2(NotificationsGalleryListActivity notificationslistactivity) {
        activity = notificationslistactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.onActivityResult(1, -1, intent);
    }
}
