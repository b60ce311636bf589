/*
 * Runnable that passes the message and mail text fixed at construction to the loyalty detail
 * activity's sendInterest, so the call can be queued and run later.
 */
package unnamed;

import net.welnetix.core.v1.m3.ui.DetailFidelizacionNotificationActivity;

public final class ShowFidelizacionMessageRunnable
    implements Runnable
{
    final DetailFidelizacionNotificationActivity activity;
    private final String message;
    private final String textMail;

    public ShowFidelizacionMessageRunnable( DetailFidelizacionNotificationActivity detailfidelizacionnotificationactivity, String s, String s1 )
    {
        super();
        activity = detailfidelizacionnotificationactivity;
        message = s;
        textMail = s1;
    }

    public final void run()
    {
        activity.sendInterest( message, textMail );
    }
}
