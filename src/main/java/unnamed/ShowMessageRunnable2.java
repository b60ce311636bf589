/*
 * Runnable that passes the message and mail text captured at construction to the detail activity's
 * sendInquiryEmail, so the call can be queued and run later.
 */
package unnamed;

import net.welnetix.core.v1.m2.ui.DetailNotificationActivity;

public final class ShowMessageRunnable2
    implements Runnable
{
    final DetailNotificationActivity activity;
    private final String message;
    private final String textMail;

    public ShowMessageRunnable2( DetailNotificationActivity detailnotificationactivity, String s, String s1 )
    {
        super();
        activity = detailnotificationactivity;
        message = s;
        textMail = s1;
    }

    public final void run()
    {
        activity.sendInquiryEmail( message, textMail );
    }
}
