package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.NotificationBase;
import net.welnetix.core.v1.m4.ui.DetailFidelizacionNotificationActivity;

public final class NotificationUpdateReceiver4 extends BroadcastReceiver {

	/**
	 * Referencia a la activity
	 */
	final DetailFidelizacionNotificationActivity activity;

	
	public NotificationUpdateReceiver4(DetailFidelizacionNotificationActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only broadcasts whose notification id matches the one on screen have any effect. An update
	 * reloads this screen, and a delete shows a toast and closes it.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		//obtener la informacion de la notificacion actualizada
		if (intent.getAction().equals("com.welnetix.puublix2.action.remote_update_notification")) {//Se ha actualizado una notificación

			NotificationBase notification = (NotificationBase) intent.getParcelableExtra("com.welnetix.puublix2.extra.notification");
			//notificación que se ha actualizado
			if (DetailFidelizacionNotificationActivity.getNotification(activity).get_id().equals(notification.get_id())) {
				//la notificación actualizada es esta
				//recargar los datos
				
				DetailFidelizacionNotificationActivity.setNotification(activity, (NotificationBase) intent.getParcelableExtra("com.welnetix.puublix2.extra.notification"));
				// A new task is created each time, because an AsyncTask instance can execute only
				// once. Its onPreExecute clears the gallery before reloading.
				NotificationLoadTask3 task = new NotificationLoadTask3(activity);
				task.execute();

				//informar al usuario
				Toast.makeText(context, R.string.notify_update_notification, Toast.LENGTH_SHORT).show();
			}
		} else if (intent.getAction().equals("com.welnetix.puublix2.action.remote_delete_notification")) {
			//borrar la notificación si estamos en ella
			if (String.valueOf(intent.getLongExtra("com.welnetix.puublix2.extra.notification_id", -1L)).equals(DetailFidelizacionNotificationActivity.getNotification(activity).get_id())) {
				//el push de borrado es referente a la notificacion que estamos viendo

				//visualmente se quita la notificacion borrada
				int num=1;
				// The long id was compared as its decimal string, so 42L matches "42", and a
				// missing extra becomes "-1". A quantity of 1 selects the singular plural form.
				Toast toast = Toast.makeText(DetailFidelizacionNotificationActivity.getContext(activity),
						activity.getResources().getQuantityString(R.plurals.deletedNotifications, num, num),
						Toast.LENGTH_SHORT);
				
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				DetailFidelizacionNotificationActivity.closeActivity(activity);
			}
		}
	}

}
