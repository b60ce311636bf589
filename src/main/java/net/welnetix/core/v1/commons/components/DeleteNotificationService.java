/*
 * Deletes one stored notification per intent, identified by the notification_id long extra,
 * through the notifications content URI with that id appended. When a row was removed, it
 * broadcasts the remote_delete_notification action carrying the same id. A missing extra reads as
 * -1 and does nothing.
 */
package net.welnetix.core.v1.commons.components;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import unnamed.DebugLog;
import unnamed.NotificationsContract;

public class DeleteNotificationService extends IntentService {
	public DeleteNotificationService() {
		super("DeleteNotificationService");
		DebugLog.log("Iniciando DeleteNotificationService...");
	}

	protected void onHandleIntent(Intent intent) {
		try {
			long notificationId = intent.getLongExtra("com.welnetix.puublix2.extra.notification_id", -1);

			if (notificationId != -1) {
				Uri notificationUri = ContentUris.withAppendedId(
						NotificationsContract.CONTENT_URI, notificationId);
				Context appContext = getApplicationContext();
				ContentResolver contentResolver = appContext.getContentResolver();
				int rows = contentResolver.delete(notificationUri, null, null);

				if (rows > 0) {
					Intent intentRemoteDelete = new Intent(
							"com.welnetix.puublix2.action.remote_delete_notification");
					intentRemoteDelete.putExtra("com.welnetix.puublix2.extra.notification_id", notificationId);
					sendBroadcast(intentRemoteDelete);
					DebugLog.log("Notificacion eliminada");
				} else {
					DebugLog.log("No se encontro la notificacion en la BD");
				}
			}
		} catch (Exception e) {
			// Exceptions are logged and dropped, so a failing delete does not crash the worker
			// thread.
			DebugLog.logException(e);
		}
	}
}
