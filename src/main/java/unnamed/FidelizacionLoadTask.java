/*
 * Loads a notification's detail screen in the background and reveals it when done. onPreExecute
 * resets the activity's state byte to mode A, clears the gallery and shows the progress bar.
 * doInBackground checks that the notification row still exists and marks it as read. It then posts
 * the header, video icons and images to the activity's handler, and collects the locations.
 * onPostExecute either returns to MainActivity or fades in the filled container. loadVideos and
 * loadImages OR mode bits into the shared state byte, and onPostExecute compares that byte with
 * mode A to choose which containers to show.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.NotificationLocation;
import net.welnetix.core.v1.m2.ui.DetailFidelizacionNotificationActivity;
import net.welnetix.core.v2.ui.MainActivity;

public final class FidelizacionLoadTask extends AsyncTask<Void, Void, Boolean> {
	final DetailFidelizacionNotificationActivity activity;

	public FidelizacionLoadTask(DetailFidelizacionNotificationActivity activity) {
		this.activity = activity;
	}

	/**
	 * Used by FidelizacionHeaderRunnable to print the parsed date as two-digit day, abbreviated
	 * month and four-digit year, in the default locale.
	 */
	final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
	/**
	 * Written by FidelizacionHeaderRunnable on the handler's thread; it stays null until that
	 * runnable sees a non-empty date string.
	 */
	Calendar date;

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The state is reset before every load, so mode bits from an earlier run
		// (FidelizacionReceiver starts a new task on each update) do not carry over.
		DetailFidelizacionNotificationActivity.setState(activity, DetailFidelizacionNotificationActivity.getModeA(activity));
		// The gallery is emptied so that a reload does not append a second set of icons and
		// images.
		DetailFidelizacionNotificationActivity.getGalleryContainer(activity).removeAllViews();
		// Inicio del proceso de carga. Se oculta el contenedor y se muestra la barra de carga
		DetailFidelizacionNotificationActivity.getViewContainer(activity).setVisibility(View.GONE);
		DetailFidelizacionNotificationActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		// Stays false unless the provider returns at least one row for this id; a null cursor also
		// counts as "gone".
		boolean continueUpdate = false;

		// Obtenemos la URI del content provider con el id de la notificación a actualizar,
		// para saber si todavía sigue en la base de datos.
		Uri updateUri = ContentUris.withAppendedId(NotificationsContract.CONTENT_URI,
				Long.parseLong(DetailFidelizacionNotificationActivity.getNotification(activity).get_id()));
		// Recuperamos las notificaciones que tengan el mismo identificador que la notificación a actualizar
		Cursor cursor = activity.getContentResolver().query(updateUri,
				new String[] { "_id" }, null, null, null);

		// Estará disponible y podrá actualizarse (o mostrarse por primera vez) cuando el cursor tenga filas
		if (cursor != null && cursor.getCount() > 0) {
			continueUpdate = true;
		}
		// The cursor is closed whether or not it had rows; only its count was needed.
		if (cursor != null) {
			cursor.close();
		}

		if (continueUpdate) {
			/* Hay que marcarla como leida y eliminarla de las notificaciones pendientes. */
			if (DetailFidelizacionNotificationActivity.getNotification(activity).isNew()) {
				DebugLog.log("NUEVA NOTIFICACION. Marcarla como leida");
				ContentValues values = new ContentValues();
				values.put("is_new", 0);
				// The update targets the base URI with an _id selection rather than updateUri, and
				// only the is_new column changes.
				DetailFidelizacionNotificationActivity.getAppContext(activity).getContentResolver().update(NotificationsContract.CONTENT_URI, values, "_id = ?", new String[] { DetailFidelizacionNotificationActivity.getNotification(activity).get_id() });

				NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
				// Cancels the status-bar notification whose id equals this notification's id as an
				// int; an id beyond int range makes Integer.valueOf throw.
				notificationManager.cancel(Integer.valueOf(DetailFidelizacionNotificationActivity.getNotification(activity).get_id()));
			} else {
				DebugLog.log("NO ES nueva notificacion");
			}

			// Se actualiza la cabezera
			DetailFidelizacionNotificationActivity.getHandler(activity).post(new FidelizacionHeaderRunnable(this));
			// Recuperar las propiedades (videos, imagenes y localizaciones)
			loadVideos();
			// Videos are loaded before images, and both post their views into the same gallery
			// container through the handler queue, so video icons appear before the images. The
			// header runnable is posted before either.
			loadImages();
			loadLocations();
		}

		// When the row has vanished, nothing is loaded and onPostExecute navigates away.
		return continueUpdate;
	}
	
	@Override
	protected final void onPostExecute(Boolean continueUpdate) {
		// Si la notificación ya no está disponible, se vuelve al activity principal
		if (!continueUpdate.booleanValue()) {
			// Se vuelve al activity principal
			Intent mainIntent = new Intent(DetailFidelizacionNotificationActivity.getAppContext(activity), MainActivity.class);
			// CLEAR_TOP brings an existing MainActivity in the task to the front and finishes the
			// activities above it, instead of stacking a new copy.
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(mainIntent);

			// Se cierra el activity
			DetailFidelizacionNotificationActivity.closeActivity(activity);
		} else {
			// Si no se han añadido imágenes ni vídeos
			if (DetailFidelizacionNotificationActivity.getState(activity) == DetailFidelizacionNotificationActivity.getModeA(activity)) {
				// Equality holds only when neither loadVideos nor loadImages changed the byte set
				// in onPreExecute.
				DetailFidelizacionNotificationActivity.getDescriptionContainer(activity).setVisibility(View.GONE);
				DetailFidelizacionNotificationActivity.getMediaFrameContainer(activity).setVisibility(View.VISIBLE);
			} else {
				DetailFidelizacionNotificationActivity.getDescriptionContainer(activity).setVisibility(View.VISIBLE);
			}

			// Se oculta la barra de carga
			DetailFidelizacionNotificationActivity.getProgressBar(activity).setVisibility(View.INVISIBLE);

			// The fade-in runs on the already filled container; its listener does nothing.
			Animation anim = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
			anim.setAnimationListener(new FidelizacionAnimationListener(this));
			// Finalmente se muestra el contenedor con todos los elementos
			DetailFidelizacionNotificationActivity.getViewContainer(activity).startAnimation(anim);
			DetailFidelizacionNotificationActivity.getViewContainer(activity).setVisibility(View.VISIBLE);
		}
	}

	private void loadImages() {
		final String[] imagesUrlsProjection = new String[] { "image_url" };

		// Rows come back newest _id first, and the index i put in each image tag below refers to
		// this order.
		Cursor imagesCursor = activity.getContentResolver().query(ImagesContract.CONTENT_URI,
				imagesUrlsProjection, "id_notification = ?",
				new String[] { DetailFidelizacionNotificationActivity.getNotification(activity).get_id() }, "_id desc");

		DebugLog.log("Recuperar las imagenes de la id " + DetailFidelizacionNotificationActivity.getNotification(activity).get_id());

		// Stays null rather than empty when there are no rows, so setSelectedItems receives null
		// and the image branch below is skipped without setting mode B.
		ArrayList<String> remoteImagesUrls = null;
		if (imagesCursor != null && imagesCursor.getCount() > 0) {
			remoteImagesUrls = new ArrayList<String>();

			while (imagesCursor.moveToNext()) {
				remoteImagesUrls.add(imagesCursor.getString(imagesCursor
						.getColumnIndex(imagesUrlsProjection[0])));
			}
		}
		if (imagesCursor != null) {
			imagesCursor.close();
		}
		DetailFidelizacionNotificationActivity.setSelectedItems(activity, remoteImagesUrls);

		// A new loader is built on every load. It is sized to the largest screen dimension and
		// uses the "welnetixCache" disk cache.
		DetailFidelizacionNotificationActivity.setRefreshTask(activity, new ImageLoader2(DetailFidelizacionNotificationActivity.getAppContext(activity),
				ConnectivityUtils.getMaxScreenDimension(DetailFidelizacionNotificationActivity.getAppContext(activity))));
		DetailFidelizacionNotificationActivity.getRefreshTask(activity).setLoadingImage(R.drawable.default_img);
		DetailFidelizacionNotificationActivity.getRefreshTask(activity).diskCache = CacheUtils.getDiskCache(DetailFidelizacionNotificationActivity.getAppContext(activity),
				"welnetixCache");
		DetailFidelizacionNotificationActivity.getRefreshTask(activity).cacheEnabled = true;

		if (DetailFidelizacionNotificationActivity.getSelectedItems(activity) != null) {
			DebugLog.log("Hay imagenes disponibles");
			// Marks that images were added; onPostExecute reads this bit through its comparison
			// with mode A.
			DetailFidelizacionNotificationActivity.setState(activity, (byte) (DetailFidelizacionNotificationActivity.getState(activity)
					| DetailFidelizacionNotificationActivity.getModeB(activity)));

			// Margen negativo para superponer cada imagen dentro de su marco
			LinearLayout.LayoutParams mediaParams = new LinearLayout.LayoutParams(
					ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getAppContext(activity), 150),
					ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getAppContext(activity), 130));
			LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams(
					ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getAppContext(activity), 160),
					ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getAppContext(activity), 140));
			// Worked layout: the frame is 160 dp wide with a 9 dp right margin, so the next child
			// starts at 169 dp. The image's -164 dp left margin moves it back to 5 dp inside the
			// frame, and its 5 dp top margin does the same vertically. This centres the 150x130
			// image in the 160x140 frame.
			mediaParams.setMargins(
					ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getAppContext(activity), -164),
					ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getAppContext(activity), 5),
					ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getAppContext(activity), 9), 0);
			borderParams.setMargins(
					0,
					0,
					ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getAppContext(activity), 9), 0);

			// Se añaden las fotos al contenedor
			for (int i = 0; i < DetailFidelizacionNotificationActivity.getSelectedItems(activity).size(); i++) {
				ImageView notificationImage = new ImageView(activity);
				notificationImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				notificationImage.setClickable(true);
				// The tag has the form "image:" plus the list index, such as image:0, so a click
				// can report which position in the selected items was tapped.
				notificationImage.setTag("image:" + i);
				notificationImage.setOnClickListener(activity.clickListener);
				ImageView mediaBg = new ImageView(activity);
				mediaBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mediaBg.setBackgroundColor(Color.WHITE);
				mediaBg.setBackgroundResource(R.drawable.image_border);
				// The load is started here on the background thread, before the view is attached;
				// attaching happens later when the posted runnable runs.
				DetailFidelizacionNotificationActivity.getRefreshTask(activity).loadImage(ConnectivityUtils.getImageUrl(DetailFidelizacionNotificationActivity.getSelectedItems(activity).get(i)),
						notificationImage);

				DetailFidelizacionNotificationActivity.getHandler(activity).post(new FidelizacionImagesRunnable(this, mediaBg, borderParams, notificationImage, mediaParams));
			}
		} else {
			DebugLog.log("No hay imagenes disponibles");
		}
	}

	private void loadVideos() {
		final String[] videosUrlsProjection = new String[] { "url_video" };

		Cursor videosCursor = activity.getContentResolver().query(VideosContract.CONTENT_URI,
				videosUrlsProjection, "id_notification = ?",
				new String[] { DetailFidelizacionNotificationActivity.getNotification(activity).get_id() }, null);

		DebugLog.log("Recuperar los videos de la id " + DetailFidelizacionNotificationActivity.getNotification(activity).get_id());

		// As with images, null means no rows, and then mode C is not set.
		List<String> remoteVideosUrls = null;
		if (videosCursor != null && videosCursor.getCount() > 0) {
			remoteVideosUrls = new ArrayList<String>();

			while (videosCursor.moveToNext()) {
				remoteVideosUrls.add(videosCursor.getString(videosCursor
						.getColumnIndex(videosUrlsProjection[0])));
			}
		}
		if (videosCursor != null) {
			videosCursor.close();
		}

		if (remoteVideosUrls != null) {
			DebugLog.log("Hay videos disponibles");
			// Marks that video or link icons were added, for the comparison in onPostExecute.
			DetailFidelizacionNotificationActivity.setState(activity, (byte) (DetailFidelizacionNotificationActivity.getState(activity)
					| DetailFidelizacionNotificationActivity.getModeC(activity)));
			// Tamaño de los iconos: 140 x 110 dp
			LinearLayout.LayoutParams mediaParams = new LinearLayout.LayoutParams(
					ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getAppContext(activity), 140),
					ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getAppContext(activity), 110));
			// Every icon shares these params: 140x110 dp, a 6 dp right gap and vertical centring.
			mediaParams.setMargins(0, 0, ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getAppContext(activity), 6), 0);
			mediaParams.gravity = Gravity.CENTER_VERTICAL;
			// Se añaden los videos al contenedor
			for (String videoURL : remoteVideosUrls) {
				ImageView notificationVideo = new ImageView(activity);
				notificationVideo.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The lower-case copy is used only for matching; the tag below keeps the original
				// URL, whose case a link may depend on.
				String videoURL2 = videoURL.toLowerCase();

				// The checks run in order and contains() matches anywhere in the URL, so ".xls"
				// already covers ".xlsx" and ".doc" covers ".docx". A URL containing both ".pdf"
				// and "youtube" gets the PDF icon.
				if (videoURL2.contains(".xls") || videoURL2.contains(".xlsx"))// Xls
				{
					notificationVideo.setImageResource(R.drawable.url_xls);
				} else if (videoURL2.contains(".doc") || videoURL2.contains(".docx"))// Word
				{
					notificationVideo.setImageResource(R.drawable.url_doc);
				} else if (videoURL2.contains(".ppt") || videoURL2.contains(".pptx"))// PowerPoint
				{
					notificationVideo.setImageResource(R.drawable.url_ppt);
				} else if (videoURL2.contains(".pdf"))// PDF
				{
					notificationVideo.setImageResource(R.drawable.url_pdf);
				} else if (videoURL2.contains("youtube") || videoURL2.contains("youtu.be"))// Youtube, se conserva la URL original
				{
					notificationVideo.setImageResource(R.drawable.url_youtube);
				} else if (videoURL2.contains("vimeo"))// Vimeo
				{
					notificationVideo.setImageResource(R.drawable.url_vimeo);
				} else// http / otros
				{
					// Any URL that matches none of the checks gets the generic web icon.
					notificationVideo.setImageResource(R.drawable.url_www);
				}

				notificationVideo.setClickable(true);
				notificationVideo.setOnClickListener(activity.clickListener);
				// The tag has the form "video:" plus the URL; the split happens at the first
				// colon, so any colons in the URL stay in the value part.
				notificationVideo.setTag("video:" + videoURL);

				DetailFidelizacionNotificationActivity.getHandler(activity).post(new FidelizacionVideoRunnable(this, notificationVideo, mediaParams));
			}
		} else {
			DebugLog.log("NO hay videos disponibles");
		}
	}

	private void loadLocations() {
		final String[] projection = new String[] { "country", "city", "address",
				"alias", "latitude", "longitude" };

		// Se recuperan las direcciones de la base de datos comprobando antes la id de la notificación
		Cursor locationsCursor = activity.getContentResolver().query(
				LocationsContract.CONTENT_URI, projection, "id_notification = ?",
				new String[] { DetailFidelizacionNotificationActivity.getNotification(activity).get_id() }, null);

		if (locationsCursor != null && locationsCursor.getCount() > 0) {
			DebugLog.log("Hay localizaciones disponibles");
			// Vaciamos la lista de localizaciones y agregamos las localizaciones recuperadas
			DetailFidelizacionNotificationActivity.setLocations(activity, new ArrayList<NotificationLocation>());
			while (locationsCursor.moveToNext()) {
				NotificationLocation locationItem = new NotificationLocation();

				locationItem.setCountry(locationsCursor.getString(locationsCursor
						.getColumnIndex(projection[0])));
				locationItem.setCity(locationsCursor.getString(locationsCursor
						.getColumnIndex(projection[1])));
				locationItem.setAddress(locationsCursor.getString(locationsCursor
						.getColumnIndex(projection[2])));
				locationItem.setAlias(locationsCursor.getString(locationsCursor
						.getColumnIndex(projection[3])));
				// Latitude and longitude are read and stored as strings, not parsed to numbers.
				locationItem.setLatitude(locationsCursor.getString(locationsCursor
						.getColumnIndex(projection[4])));
				locationItem.setLongitude(locationsCursor.getString(locationsCursor
						.getColumnIndex(projection[5])));

				DetailFidelizacionNotificationActivity.getLocations(activity).add(locationItem);
			}

		} else {
			DebugLog.log("NO hay localizaciones disponibles");
		}
		// The cursor is closed after both branches; the loop above needs it open.
		if (locationsCursor != null) {
			locationsCursor.close();
		}
	}
}
