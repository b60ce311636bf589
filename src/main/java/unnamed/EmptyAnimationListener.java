/*
 * Animation listener whose three callbacks do nothing. NotificationLoadTask.onPostExecute attaches
 * it to the content layout's fade-in, and no callback reads the stored task.
 */
package unnamed;

import android.view.animation.Animation;

final class EmptyAnimationListener implements android.view.animation.Animation.AnimationListener {
    final NotificationLoadTask task;

    EmptyAnimationListener(NotificationLoadTask notificationloadtask) {
        super();
        task = notificationloadtask;
    }

    public final void onAnimationEnd(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
