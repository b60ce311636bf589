/*
 * Watches two broadcast actions for the notification shown in a detail activity. An update whose
 * parcelable notification has the same id replaces the activity's notification, starts a fresh
 * NotificationLoadTask and shows a short toast. A delete whose long id matches shows a centred
 * toast and closes the activity. Other ids and actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import net.welnetix.core.v1.commons.model.NotificationBase;
import net.welnetix.core.v1.m2.ui.DetailNotificationActivity;

/**
 * Receptor de los broadcast que actualizan o borran la notificacion mostrada
 * en DetailNotificationActivity
 */
public final class NotificationUpdateReceiver extends BroadcastReceiver
{

    public NotificationUpdateReceiver( DetailNotificationActivity detailnotificationactivity )
    {
        super();
        activity = detailnotificationactivity;
    }

    public final void onReceive( Context context, Intent intent )
    {
        // The broadcast must carry an action, because equals is called on getAction() directly.
        if( intent.getAction().equals( "com.welnetix.puublix2.action.remote_update_notification" ) )
        {
            NotificationBase notificationupdated = (NotificationBase)intent.getParcelableExtra( "com.welnetix.puublix2.extra.notification" );
            // Ids are compared as strings. A missing notification extra makes notificationupdated
            // null, and get_id then throws.
            if( DetailNotificationActivity.getNotification( activity ).get_id().equals( notificationupdated.get_id() ) )
            {
                // The notification is replaced before the task starts, because the task reads it
                // back through getNotification.
                DetailNotificationActivity.setNotification( activity, (NotificationBase)intent.getParcelableExtra( "com.welnetix.puublix2.extra.notification" ) );
                (new NotificationLoadTask( activity )).execute( new Void[0] );
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText( context, net.welnetix.EscolapiosSevilla.R.string.notify_update_notification, 0 ).show();
            }
        } else
        if( intent.getAction().equals( "com.welnetix.puublix2.action.remote_delete_notification" ) && String.valueOf( intent.getLongExtra( "com.welnetix.puublix2.extra.notification_id", -1L ) ).equals( DetailNotificationActivity.getNotification( activity ).get_id() ) )
        {
            // The plural message is resolved for a quantity of 1, with 1 as its format argument.
            String messagedeleted = activity.getResources().getQuantityString( net.welnetix.EscolapiosSevilla.R.plurals.deletedNotifications, 1, new Object[] {
                1
            } );
            Toast toast = Toast.makeText( DetailNotificationActivity.getContext( activity ), messagedeleted, 0 );
            // 17 is Gravity.CENTER, with no x or y offset.
            toast.setGravity( 17, 0, 0 );
            toast.show();
            DetailNotificationActivity.close( activity );
        }
    }

    /** Instancia de la actividad DetailNotificationActivity */
    final DetailNotificationActivity activity;


}
