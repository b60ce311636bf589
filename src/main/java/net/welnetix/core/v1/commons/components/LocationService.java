/*
 * Watches the device position for location-based alerts. onCreate books a repeating AlarmManager
 * start of this service every half hour. Each start, through onStart, launches AlertsFetchTask and
 * re-registers one AlertLocationListener for network and GPS updates every two minutes.
 * isBetterLocation decides whether a new fix beats the current best, and loadAlerts refills the
 * shared alerts list from the alerts content provider. Static helpers read alert locations and
 * image URLs from their providers and download an image.
 */
package net.welnetix.core.v1.commons.components;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.StrictMode;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.core.v2.geomarketing.Alert;
import net.welnetix.core.v2.geomarketing.AlertLocation;

import unnamed.AlertImagesContract;
import unnamed.AlertLocationListener;
import unnamed.AlertLocationsContract;
import unnamed.AlertsContract;
import unnamed.AlertsFetchTask;
import unnamed.DebugLog;

public class LocationService extends Service{

	public LocationManager locationManager; //Administrador de Localizacion
	public AlertLocationListener locationListener; //Listener de Localizacion
	public Location lastLocation = null; //Cache Ultima Localizacion
	int retries=0; // Reintentos de Localizacion.
	/**
	 * Filled by loadAlerts, which clears it first; getAlerts returns this same list object.
	 */
	private ArrayList<Alert> alerts = new ArrayList<Alert>(); // Lista de Alertas

	Intent alertIntent; // Intencion de las Alertas

	public static ArrayList<Alert> getAlerts(LocationService service) {
		return service.alerts;
	}

	@Override
	public void onCreate() { // Iniciacion del Servicio de Georeferenciacion.
		super.onCreate();

		alertIntent = new Intent("Hello Alert!");
		
		// Se permiten operaciones de red en el hilo principal
		StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(threadPolicy);

		Context appContext = getApplicationContext();
		Intent intent = new Intent(appContext, LocationService.class);
		// With flags 0, an equal intent returns the existing PendingIntent, so a recreated service
		// re-books the same repeating alarm instead of adding another.
		PendingIntent pendingIntent = PendingIntent.getService(appContext, 0, intent, 0);

		// The first trigger is the current time, so the service is started right away and then
		// every INTERVAL_HALF_HOUR.
		AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Service.ALARM_SERVICE); // Iniciacion del Alarm Manager
		// El Servicio de Georeferenciacion, se ejecutara cada 30 Minutos
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HALF_HOUR,
										pendingIntent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) { // Funcion Override de Inicio del Servicio
		// Service.onStartCommand calls onStart, where the work of each start happens, and returns
		// its default restart mode.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) { // Funcion de Inicio con parametros del Servicio

		// A new task is created for each start and gets no parameters.
		AlertsFetchTask fetchTask = new AlertsFetchTask();
		fetchTask.setContext(getApplicationContext());
		fetchTask.execute(new String[0]);
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE); // Iniciacion del LocationManager
		// The listener of an earlier start is removed first, so only one stays registered.
		if (locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
		locationListener = new AlertLocationListener(this); // Iniciacion del LocationListener

		// Se registra en cada proveedor disponible (red y GPS), cada 2 minutos
		if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
			// A minimum distance of 0 means updates are limited only by the 120000 ms interval.
			locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER,
				120000L,
				0.0F,
				locationListener);
		}

		// A device with both providers gets updates from each through the same listener.
		if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER,
				120000L,
				0.0F,
				locationListener);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	// Determina si la nueva localizacion es mejor que la actual
	protected static final int TWO_MINUTES = 1000 * 60 * 2;
	/**
	 * A null currentBestLocation makes any fix better. Otherwise a fix more than two minutes newer
	 * wins and one more than two minutes older loses. In between, a more accurate fix wins, a
	 * newer fix wins if it is not less accurate, and a newer fix up to 200 m less accurate wins
	 * only from the same provider. Example: 60 s newer with accuracy 50 against 30 gives
	 * accuracyDelta 20, so it wins from the same provider and loses from another. The int cast
	 * truncates, so a 0.5 m difference counts as equal.
	 */
	public static boolean isBetterLocation(Location location, Location currentBestLocation) {
		if (currentBestLocation != null) {
			long timeDelta = location.getTime() - currentBestLocation.getTime();
			boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
			boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
			boolean isNewer = timeDelta > 0;

			if (isSignificantlyNewer) {
				return true;
			} else if (isSignificantlyOlder) {
				return false;
			}

			int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
			boolean isLessAccurate = accuracyDelta > 0;
			boolean isMoreAccurate = accuracyDelta < 0;
			boolean isSignificantlyLessAccurate = accuracyDelta > 200;

			String locationProvider1 = location.getProvider();
			String locationProvider2 = currentBestLocation.getProvider();
			boolean isFromSameProvider = 
				(locationProvider1 == null) ? locationProvider2 == null : locationProvider1.equals(locationProvider2);

			if (isMoreAccurate) {
				return true;
			} else if (isNewer && !isLessAccurate) {
				return true;
			} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
				return true;
			}
			return false;
		}

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		locationManager.removeUpdates(locationListener);
	}

	// Carga la Lista de Alertas
	public final void loadAlerts() {
		// Clearing first makes the list hold only the rows of this load, ordered newest
		// insert_date_db first.
		alerts.clear();

		String[] selectionColumns = {
			"_id",
			"version",
			"title",
			"description",
			"range",
			"insert_date_db",
			"is_new"
		};

		Cursor cursorAlerts = null;
		try {
			ContentResolver contentResolver = getContentResolver();

			cursorAlerts = contentResolver.query(
					AlertsContract.CONTENT_URI, selectionColumns, null, null,
					"insert_date_db desc");

			// A null cursor throws here and is only logged by the catch below, which leaves the
			// list empty.
			while (cursorAlerts.moveToNext()) {
				Alert alert = new Alert();

				alert.set_id(cursorAlerts.getString(cursorAlerts
						.getColumnIndex("_id")));
				alert.setTitle(cursorAlerts.getString(cursorAlerts
						.getColumnIndex("title")));
				alert.setDescription(cursorAlerts.getString(cursorAlerts
						.getColumnIndex("description")));
				alert.setRange(cursorAlerts.getString(cursorAlerts
						.getColumnIndex("range")));
				alert.setDate_insert_bd(cursorAlerts.getString(cursorAlerts
						.getColumnIndex("insert_date_db")));
				alert.setVersionCode(cursorAlerts.getInt(cursorAlerts
						.getColumnIndex("version")));
				// is_new is stored as an integer, and any positive value reads as true.
				alert.isNew((cursorAlerts.getInt(cursorAlerts
						.getColumnIndex("is_new")) > 0));

				alerts.add(alert);
			}

		} catch (Exception e) {
			// A failure partway through keeps the alerts already added, and the finally still
			// closes the cursor.
			DebugLog.logException(e);
		} finally {
			if (cursorAlerts != null) {
				cursorAlerts.close();
			}
		}
	}
	
	/**
	 * Returns a raw List of AlertLocation with latitude and longitude kept as strings, empty
	 * rather than null when the alert has no rows.
	 */
	public static List queryAlertLocations(LocationService service, String alertId) {
		List alertLocations = new ArrayList();
		String[] projection = {
			"latitude",
			"longitude"
		};
		ContentResolver contentResolver = service.getContentResolver();
		Cursor cursor = contentResolver.query(AlertLocationsContract.CONTENT_URI,
												projection, 
												"id_alert = ?",
												new String[] { alertId }, 
												null);
		
		if (cursor != null && cursor.getCount() > 0) {
			DebugLog.log("Hay localizaciones disponibles");
			while (cursor.moveToNext()) {
				AlertLocation alertLocation = new AlertLocation();
				
				alertLocation.setLatitude(cursor.getString(cursor.getColumnIndex(projection[0])));
				alertLocation.setLongitude(cursor.getString(cursor.getColumnIndex(projection[1])));
				alertLocations.add(alertLocation);
			}
			cursor.close();
		} else {
			DebugLog.log("NO hay localizaciones disponibles");
			if (cursor != null) {
				cursor.close();
			}
		}
		return alertLocations;
	}
	
	/**
	 * Unlike queryAlertLocations, this returns null rather than an empty list when the alert has
	 * no image rows; no sort order is given, so the provider decides the order.
	 */
	public static ArrayList queryAlertImageUrls(LocationService service, String alertId) {
		String[] projection = { "image_url" };
		ContentResolver contentResolver = service.getContentResolver();
		Cursor cursor = contentResolver.query(AlertImagesContract.CONTENT_URI, 
											  projection, 
											  "id_alert = ?", 
											  new String[] { alertId },
											  null);
		DebugLog.log("Recuperar las imagenes de la id " + alertId);
		ArrayList<String> imageUrls = null;
		if (cursor != null && cursor.getCount() > 0) {
			imageUrls = new ArrayList<String>();
			while (cursor.moveToNext()) {
				String imageUrl = cursor.getString(cursor.getColumnIndex(projection[0]));
				imageUrls.add(imageUrl);
			}
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		return imageUrls;
	}
	
	/**
	 * Downloads on the calling thread and blocks until done, returning null on IOException or
	 * undecodable data; the finally disconnects any opened connection.
	 */
	public static Bitmap downloadBitmap(String bitmapUrl) {
		Bitmap bitmap;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(bitmapUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream inputStream = connection.getInputStream();
			try {
				bitmap = BitmapFactory.decodeStream(inputStream);
			} finally {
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
