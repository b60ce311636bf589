/*
 * Flips the list activity's edit mode and animates the edit controls container with the new state.
 * It is the same flip-and-animate pattern the search action in NotificationsActionListener uses.
 */
package unnamed;

import android.view.View;

import net.welnetix.core.v2.ui.NotificationsListActivity;

public final class ToggleViewRunnable implements Runnable {

    final NotificationsListActivity activity;

    public ToggleViewRunnable(NotificationsListActivity notificationslistactivity) {
        activity = notificationslistactivity;
    }

    @Override
    public final void run() {
        NotificationsListActivity notificationslistactivity = activity;
        View view = NotificationsListActivity.getEditControlsContainer(activity);
        NotificationsListActivity notificationslistactivity1 = activity;
        boolean flag ;
        if (NotificationsListActivity.isEditMode(activity)) {
            flag = false;
        } else {
            flag = true;
        }
        // The new state is stored before the animation starts, so animateView gets it. For
        // example, false becomes true, and true is passed on. The last argument here is false,
        // where the search toggle passes true.
        NotificationsListActivity.setEditMode(notificationslistactivity1,flag);
        NotificationsListActivity.animateView(notificationslistactivity, view, flag, false);
    }
}
