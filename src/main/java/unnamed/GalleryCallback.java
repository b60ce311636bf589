/*
 * Reacts to an action chosen in the gallery list activity. Only id 1 does anything: it calls the
 * activity's static triggerSync. Every other id is ignored.
 */
package unnamed;

import net.welnetix.core.v2.ui.NotificationsGalleryListActivity;

public final class GalleryCallback implements ActionSelectedListener {

    final NotificationsGalleryListActivity activity;

    public GalleryCallback(NotificationsGalleryListActivity notificationslistactivity) {
        activity = notificationslistactivity;
    }

    @Override
    public final void onActionSelected(int i) {
        if (i == 1) {
            NotificationsGalleryListActivity.triggerSync(activity);
        }
    }
}
