/*
 * On each intent, deletes an image directory on external storage by running a command taken from a
 * string resource followed by the directory path. It waits for the process, then closes the
 * process streams and destroys it. The directory name also comes from a string resource. Nothing
 * runs when external storage is not mounted or the directory does not exist. Afterwards it queries
 * the notifications provider for ids and closes the cursor.
 */
package net.welnetix.core.v1.commons.components;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.ConnectivityUtils;
import unnamed.DebugLog;
import unnamed.NotificationsContract;

public class UpdateProcessorService extends IntentService {
	private Context appContext;

	public UpdateProcessorService() {
		super("UpdateProcessorService");
		DebugLog.log("Iniciando UpdateProcessorService...");
	}

	protected void onHandleIntent(Intent intent) {

		appContext = getApplicationContext();
		
		// Obtiene todas las notificaciones guardadas en la BD
		String[] usedFields = { "_id", };
		ContentResolver contentResolver = appContext.getContentResolver();

		// Borra el directorio de imagenes del almacenamiento externo
		if (ConnectivityUtils.isExternalStorageMounted()) {
			File dirImages = new File(Environment.getExternalStorageDirectory(), this.getString(R.string._welnetix));
			
			if (dirImages.exists()) {
				// Runtime.exec(String) splits the command on whitespace, so a directory path that
				// contains spaces reaches the process as several arguments.
				String command = getString(R.string.rm_r_) + dirImages.getPath();
				Runtime runtime = Runtime.getRuntime();
				
				Process process = null;
				try {
					// exec starts the process; waitFor blocks until the deletion has finished.
					process = runtime.exec(command);
					process.waitFor();
					DebugLog.log("Directorio de imagenes eliminado");
				} catch (Exception e) {
					DebugLog.logException(e);
				} finally {
					// All three pipes are closed before destroy, both on success and after an
					// exception.
					if (process != null) {
						closeQuietly(process.getOutputStream());
						closeQuietly(process.getInputStream());
						closeQuietly(process.getErrorStream());
						process.destroy();
					}
				}
			}
		}

		Cursor notificationsCursor = contentResolver.query(
				NotificationsContract.CONTENT_URI, usedFields, null, null, null);
		
		if (notificationsCursor != null) {
			notificationsCursor.close();
		}
	}

	/**
	 * Logs and swallows IOException, so one failing close does not stop the remaining streams from
	 * being closed.
	 */
	private static void closeQuietly(Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException e) {
			DebugLog.logException(e);
		}
	}
}
