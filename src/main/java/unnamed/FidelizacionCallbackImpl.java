/*
 * Reacts to the end of an authentication on the loyalty detail activity. The string passed to
 * onCallback is never read, and a failure while starting the share task is printed rather than
 * reported to the caller.
 */
package unnamed;

import net.welnetix.core.v1.m3.ui.DetailFidelizacionNotificationActivity;

/**
 * Listener de autenticacion: al completarse lanza TwitterShareTask y en caso
 * de error restablece el estado mediante onError()
 *
 */
public final class FidelizacionCallbackImpl implements AuthListener {
    final DetailFidelizacionNotificationActivity activity;

    @Override
    public final void onError() {
        // Resetting the activity's Twitter client is the only effect of an error.
        DetailFidelizacionNotificationActivity.getTwitterClient(activity).reset();
    }

    public FidelizacionCallbackImpl(DetailFidelizacionNotificationActivity detailfidelizacionnotificationactivity) {
        super();
        activity = detailfidelizacionnotificationactivity;
    }

    @Override
    public final void onCallback(String s) {
        // A new TwitterShareTask is created for each callback.
        try {
            (new TwitterShareTask( activity )).execute( new String[0] );
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
