/*
 * Runs notification syncing as a sticky service. onStartCommand keeps the start intent and books
 * the next sync one day ahead through AlarmManager. If the service was started from an activity or
 * a network is available, it then launches the sync tasks at once. Otherwise it registers a
 * connectivity receiver plus a ten-minute timeout task and waits. showNotification builds the
 * system notification for a Notification, using the newest stored image in a big-picture style or
 * falling back to big text. Static accessors hand the private fields and methods to code that
 * holds a reference to the service.
 */
package net.welnetix.core.v1.commons.components;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.Notification;

import unnamed.DateFormatter;
import unnamed.DebugLog;
import unnamed.ConnectivityUtils;
import unnamed.ImagesContract;
import unnamed.NetworkReceiver;
import unnamed.NotificationSyncTask;
import unnamed.NotificationSyncTask2;
import unnamed.StopServiceTask;

public class ContentSyncService extends Service {

	private Context appContext;
	private BroadcastReceiver connectivityReceiver;
	private final String connectivityAction;
	private String contentId;
	/**
	 * Set from the intent.extra.activity_request extra; when true, the sync runs without checking
	 * connectivity.
	 */
	public boolean fromActivity;
	private Handler handler;
	private Intent intent;

	/**
	 * Read and written only through the static accessors below, like syncIndex.
	 */
	private List<Notification> notifications;

	private SharedPreferences preferences;

	/**
	 * Guards onDestroy, so unregisterReceiver runs only after onStartCommand has registered the
	 * receiver.
	 */
	private boolean receiverRegistered;

	/**
	 * While this stays false, onDestroy starts the service again.
	 */
	public boolean restartOnDestroy;

	private Runnable timeoutTask;

	private int syncIndex;

	/**
	 * The Handler binds to the constructing thread, the main thread for a service, so timeoutTask
	 * runs there.
	 */
	public ContentSyncService() {
		connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
		restartOnDestroy = false;
		handler = new Handler();
		receiverRegistered = false;
		contentId = "";
		connectivityReceiver = new NetworkReceiver(this);
		timeoutTask = new StopServiceTask(this);
	}

	public static void setSyncIndex(ContentSyncService service, int syncIndex) {
		service.syncIndex = syncIndex;
	}

	public static int getSyncIndex(ContentSyncService service) {
		return service.syncIndex;
	}

	public static void setNotifications(ContentSyncService service, List<Notification> notifications) {
		service.notifications = notifications;
	}

	public static List<Notification> getNotifications(ContentSyncService service) {
		return service.notifications;
	}

	public static SharedPreferences getPreferences(ContentSyncService service) {
		return service.preferences;
	}

	public static Context getAppContext(ContentSyncService service) {
		return service.appContext;
	}

	public IBinder onBind(Intent arg0) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		DebugLog.log("Iniciando servicio de sincronizacion ContentSyncService...");

		// The application context is what scheduleNextSync and the network check receive.
		appContext = getApplicationContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	public void onDestroy() {
		if (receiverRegistered) {
			unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}

		// Cancels a pending ten-minute timeout so it cannot fire after the service has ended.
		handler.removeCallbacks(timeoutTask);

		if (!restartOnDestroy) {
			// Starting the service again here keeps it alive unless restartOnDestroy was set
			// beforehand.
			startService(new Intent(this, ContentSyncService.class));
		}

		DebugLog.log("Finalizada ejecucion de ContextSyncService");
		super.onDestroy();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart delivers a null intent, so a bare intent for this service is used
		// instead and every extra reads as its default.
		this.intent = intent != null ? intent : new Intent(this, ContentSyncService.class);
		fromActivity = this.intent.getBooleanExtra("intent.extra.activity_request",
				false);

		// Zero minutes selects the default delay, so every start books a general sync 1440 minutes
		// ahead and replaces any earlier alarm.
		scheduleNextSync(appContext, 0, false);

		if (fromActivity || ConnectivityUtils.isNetworkAvailable(appContext)) {
			startSyncTasks();
		} else {
			// Sin conexion: espera a que haya red o hasta 10 minutos
			IntentFilter intentfilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

			registerReceiver(connectivityReceiver, intentfilter);
			receiverRegistered = true;

			// 600000 ms is the ten minutes; onDestroy removes timeoutTask again.
			handler.postDelayed(timeoutTask, 600000L);
		}

		// START_STICKY asks the system to recreate the service after it is killed, which delivers
		// the null intent handled above.
		return START_STICKY;
	}

	public static void runSyncTasks(ContentSyncService service) {
		service.startSyncTasks();
	}

	/**
	 * Both tasks read the personal-content extras from the intent saved by onStartCommand, so that
	 * method must have run first.
	 */
	private void startSyncTasks() {

		boolean isPersonalContent;
		NotificationSyncTask notificationSyncTask = new NotificationSyncTask(
				this, (byte) 0);
		if (intent
				.getBooleanExtra("com.welnetix.puublix2.extra.sync_personal_content",
						false)) {
			notificationSyncTask.personal = true;
			notificationSyncTask.personalId = intent
					.getStringExtra("com.welnetix.puublix2.extra.id_personal_content");
			isPersonalContent = true;
		} else {
			isPersonalContent = false;
		}
		// The Boolean passed to execute mirrors the personal flag set on the task.
		notificationSyncTask.execute(isPersonalContent);

		// Sincronizacion adicional cuando la preferencia has_parent esta activa
		if (preferences.getBoolean("has_parent", false)) {
			NotificationSyncTask2 notificationSyncTask2 = new NotificationSyncTask2(
					this, (byte) 0);
			if (intent
					.getBooleanExtra("com.welnetix.puublix2.extra.sync_personal_content",
							false)) {
				notificationSyncTask2.personal = true;
				notificationSyncTask2.personalId = intent
						.getStringExtra("com.welnetix.puublix2.extra.id_personal_content");
				isPersonalContent = true;
			} else {
				isPersonalContent = false;
			}
			notificationSyncTask2.execute(isPersonalContent);
		}
	}

	/**
	 * A nextSyncMinutes of 0 selects the one-day default. When nextSyncPersonal is true,
	 * this.intent must already hold the start intent, because its personal id is copied into the
	 * alarm intent.
	 */
	public final void scheduleNextSync(Context context, int nextSyncMinutes,
			boolean nextSyncPersonal) {

		DebugLog.log("Programando proxima sincronizacion "
				+ (nextSyncPersonal ? "personal..." : "general..."));

		Intent intent = new Intent(context, ContentSyncService.class);
		if (nextSyncPersonal) {
			intent.putExtra("com.welnetix.puublix2.extra.sync_personal_content", true);
			intent.putExtra("com.welnetix.puublix2.extra.id_personal_content",
					this.intent.getStringExtra("com.welnetix.puublix2.extra.id_personal_content"));
		}

		Calendar calendar = Calendar.getInstance();
		if (nextSyncMinutes == 0) {
			// 0x5a0 is 1440 minutes, which is 24 hours from now.
			calendar.add(Calendar.MINUTE, 0x5a0);
		} else {
			calendar.add(Calendar.MINUTE, nextSyncMinutes);
		}

		// Request code 0: extras are not part of PendingIntent identity, so FLAG_UPDATE_CURRENT
		// replaces the extras of an existing PendingIntent for this service.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// set replaces any earlier alarm for an equal PendingIntent, so only one sync alarm from
		// this method is pending; RTC_WAKEUP wakes the device at that wall-clock time.
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Service.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), pendingIntent);

		DebugLog.log("Fecha de proxima sincronizacion: "
				+ DateFormatter.formatTimestamp(calendar.getTimeInMillis()));
	}

	public final void showNotification(Notification notification,
			Intent intent) {
		String description = notification.getDescription();
		// The notification id, parsed with Integer.valueOf, serves as both request code and notify
		// id. A non-numeric id therefore throws NumberFormatException, and showing the same id
		// again replaces the earlier notification.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				getApplicationContext(), Integer.valueOf(notification.get_id()),
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Big picture and big text styles need API 16, so older versions get a plain notification.
		if (Build.VERSION.SDK_INT < 16) {
			long when = System.currentTimeMillis();
			android.app.Notification androidNotification = new android.app.Notification.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.ic_launcher_app)
					.setTicker(getResources().getString(R.string.app_name)
							+ ": " + description).setWhen(when)
					.setAutoCancel(true)
					.setDefaults(android.app.Notification.DEFAULT_LIGHTS
							| android.app.Notification.DEFAULT_SOUND
							| android.app.Notification.DEFAULT_VIBRATE)
					.setContentTitle(notification.getTitle()).setContentText(description)
					.setContentIntent(pendingIntent)
					.setNumber(Integer.valueOf(notification.get_id())).getNotification();
			NotificationManager notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
			notificationManager.notify(
					Integer.valueOf(notification.get_id()),
					androidNotification);
		} else {
			// Returns null when the notification has no stored images, which selects the big-text
			// branch below.
			ArrayList<String> imageUrls = queryImageUrls(notification.get_id());

			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					getApplicationContext());
			builder.setAutoCancel(true)
					.setSmallIcon(R.drawable.ic_launcher_app)
					.setContentTitle(
							appContext.getResources().getString(
									R.string.app_name))
					.setContentText(description)
					.setDefaults(android.app.Notification.DEFAULT_ALL)
					.setPriority(NotificationCompat.PRIORITY_MAX)
					.setContentIntent(pendingIntent);

			// Lets downloadBitmap perform network I/O on the calling thread without a StrictMode
			// violation.
			StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll()
					.build();
			StrictMode.setThreadPolicy(threadPolicy);

			if (imageUrls != null) {
				// Images are sorted by _id descending, so the most recently stored row is the one
				// shown.
				Bitmap image = downloadBitmap(imageUrls.get(0));

				NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
				bigPictureStyle.bigPicture(image);
				bigPictureStyle.setBigContentTitle(notification.getTitle());
				bigPictureStyle.setSummaryText(notification.getDescription());

				builder.setStyle(bigPictureStyle);
			} else {
				// For example, title Exam and description Tomorrow give Exam, a blank line, then
				// Tomorrow.
				String bigText = notification.getTitle() + "\n\n"
						+ notification.getDescription();
				NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
				bigTextStyle.bigText(bigText);

				builder.setStyle(bigTextStyle);
			}

			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(
					Integer.valueOf(notification.get_id()),
					builder.build());
		}

	}

	public static ArrayList<String> fetchImageUrls(ContentSyncService service, String notificationId) {
		return service.queryImageUrls(notificationId);
	}

	/**
	 * Returns the image_url values for one notification, newest _id first, or null rather than an
	 * empty list when there are none.
	 */
	private ArrayList<String> queryImageUrls(String notificationId) {
		String[] projection = { "image_url" };
		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = contentResolver.query(ImagesContract.CONTENT_URI,
				projection, "id_notification = ?", new String[] { notificationId },
				"_id desc");

		DebugLog.log("Recuperar las imagenes de la id " + notificationId);

		if (cursor != null && cursor.getCount() > 0) {
			ArrayList<String> imageUrls = new ArrayList<String>();
			while (cursor.moveToNext()) {
				String imageUrl = cursor.getString(cursor.getColumnIndex(projection[0]));
				imageUrls.add(imageUrl);
			}
			cursor.close();
			return imageUrls;
		}

		if (cursor != null) {
			cursor.close();
		}
		return null;
	}

	/**
	 * Downloads on the calling thread and blocks until done. It returns null on any IOException,
	 * and BitmapFactory also yields null for data it cannot decode.
	 */
	public static Bitmap downloadBitmap(String bitmapUrl) {
		Bitmap bitmap;
		HttpURLConnection connection = null;

		try {
			URL url = new URL(bitmapUrl);
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream inputStream = connection.getInputStream();
			try {
				bitmap = BitmapFactory.decodeStream(inputStream);
			} finally {
				// The stream is closed before the outer finally disconnects the connection.
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		return bitmap;
	}
}
