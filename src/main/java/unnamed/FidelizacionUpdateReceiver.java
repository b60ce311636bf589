/*
 * Broadcast receiver bound to one fidelization detail screen that reacts to two actions and
 * ignores every other action. On a remote update whose notification id matches the shown one, it
 * swaps in the new notification, clears the dots and data containers, and rebuilds images, pager,
 * videos and locations, then shows a short toast. On a remote delete whose id matches, it shows a
 * centred toast and closes the screen. Intents about any other notification leave the screen
 * untouched.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.NotificationBase;
import net.welnetix.core.v1.m1.ui.DetailFidelizacionNotificationActivity;

public final class FidelizacionUpdateReceiver extends BroadcastReceiver {
	
	public FidelizacionUpdateReceiver(DetailFidelizacionNotificationActivity a)
	{	
		this.activity = a;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// conmprobar su la notificacion que se esta mostrando coincide con las id
		// de la notificación que ha sido actualizada remotamente
		if (intent.getAction().equals("com.welnetix.puublix2.action.remote_update_notification"))
		{
			// notificacion ya actualizada
			NotificationBase updatedNotification = intent.getParcelableExtra("com.welnetix.puublix2.extra.notification");
			
			// Ids are compared as strings with equals. An update for a different notification
			// falls through silently with no toast.
			if (DetailFidelizacionNotificationActivity.getNotification(activity).get_id().equals(updatedNotification.get_id()))
			{	
				// The notification is read from the intent extra a second time here rather than
				// reusing updatedNotification. This stored value is the one that the rebuild calls
				// below read.
				DetailFidelizacionNotificationActivity.setNotification(activity, (NotificationBase) intent.getParcelableExtra("com.welnetix.puublix2.extra.notification"));
				
				// Both containers are emptied first because the rebuild calls that follow append
				// views to them. Without this step, every update would leave the old dots and
				// thumbnails on screen beside the new ones.
				DetailFidelizacionNotificationActivity.getDotsContainer(activity).removeAllViews();
				DetailFidelizacionNotificationActivity.getDataContainer(activity).removeAllViews();
				DetailFidelizacionNotificationActivity.scheduleImageSetup(activity);
				DetailFidelizacionNotificationActivity.setupImagePager(activity);
				DetailFidelizacionNotificationActivity.loadVideos(activity);
				DetailFidelizacionNotificationActivity.loadLocations(activity);
				
				Toast t = Toast.makeText(context, R.string.notify_update_notification, Toast.LENGTH_SHORT);
				
				t.show();
			}	
		}
		else if (intent.getAction().equals("com.welnetix.puublix2.action.remote_delete_notification"))
		{
			// mostrar toast avisando de que esta notificacion ha sido borrada
			long deletedID = intent.getLongExtra("com.welnetix.puublix2.extra.notification_id", -1);
			
			// The deleted id arrives as a long, defaulting to -1 when the extra is missing, and is
			// turned into a string before comparing. For example, an extra of 42 becomes "42" and
			// matches only a notification whose get_id() is "42".
			if (String.valueOf(deletedID).equals(DetailFidelizacionNotificationActivity.getNotification(activity).get_id()))
			{
				// crear el texto para el toast de aviso
				String announceText = activity.getResources().getQuantityString(R.plurals.deletedNotifications, 1, 1);
				
				// crear el toast
				Toast t = Toast.makeText(DetailFidelizacionNotificationActivity.getContext(activity), announceText, Toast.LENGTH_SHORT);
				// posicionarlo adecuadamente
				t.setGravity(Gravity.CENTER, 0, 0);
				// lanzarlo
				t.show();
				
				// The screen is closed only after the toast has been shown.
				DetailFidelizacionNotificationActivity.closeActivity(activity);
			}
		}
	}
	
	/* PROPERTIES */
	final DetailFidelizacionNotificationActivity activity;
	/* END PROPERTIES */
}
