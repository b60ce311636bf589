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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.NotificationLocation;
import net.welnetix.core.v1.m4.ui.DetailFidelizacionNotificationActivity;
import net.welnetix.core.v2.ui.MainActivity;

/**
 * Loads one notification's detail in the background. It checks that the row still exists and marks
 * it read, then posts the text, video and image views to the activity's handler. onPostExecute
 * then either closes the screen or fades the content in.
 */
public final class NotificationLoadTask3 extends AsyncTask {

	/**
	 * Fecha para temas de calendario
	 */
	Calendar calendar;
	
	/**
	 * Formateador de fecha
	 */
	final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
	
	/**
	 * Referencia a la activity que usa este task para cargar la vista
	 */
	final DetailFidelizacionNotificationActivity activity;

	/**
	 * Constructor
	 * @param detailNotificationActivity
	 */
	public NotificationLoadTask3(DetailFidelizacionNotificationActivity detailNotificationActivity) {
		activity = detailNotificationActivity;

	}
	
	/**
	 * Runs on the UI thread before the load. It resets the pending state to idle and empties the
	 * gallery, so a reload does not stack a second set of thumbnails. loadVideos and loadImages
	 * later OR their flags into this state.
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		//reiniciar el estado de la galeria
		DetailFidelizacionNotificationActivity.setPendingState(activity, DetailFidelizacionNotificationActivity.getStateIdle(activity));
		//borrar todas las vistas de la galeria
		DetailFidelizacionNotificationActivity.getGalleryContainer(activity).removeAllViews();
		//ocultar el contenido
		DetailFidelizacionNotificationActivity.getContentContainer(activity).setVisibility(RelativeLayout.GONE);
		//mostrar el progreso
		DetailFidelizacionNotificationActivity.getProgressView(activity).setVisibility(LinearLayout.VISIBLE);
	}
	
	/**
	 * Returns Boolean true when the notification row still exists and false when it has been
	 * deleted. get_id must parse as a long here and as an int for the cancel below, or a
	 * NumberFormatException ends the task.
	 */
	@Override
	protected final Object doInBackground(Object... params) {

		//comprobar si la noticia todavía existe dentro de la base de datos
		Uri noticeUri = ContentUris.withAppendedId(NotificationsContract.CONTENT_URI, Long.parseLong(DetailFidelizacionNotificationActivity.getNotification(activity).get_id()));
		// Only the row count matters, so just _id is projected.
		Cursor cursor = activity.getContentResolver().query(noticeUri, new String[]{"_id"},null, null, null);

		// A null cursor is treated the same as a deleted notification, so the detail screen
		// closes.
		boolean isNoticeAlive = (cursor != null) && (cursor.getCount() > 0);
		if (cursor != null) {
			cursor.close();
		}

		if (isNoticeAlive) {
			
			//si viene de una nueva notificacion, marcarla como leida
			if (DetailFidelizacionNotificationActivity.getNotification(activity).isNew()) {
				DebugLog.log("NUEVA NOTIFICACION. Marcarla como leida");
				ContentValues values = new ContentValues();
				values.put("is_new", 0);
				// Setting is_new to 0 means this notification is no longer treated as new on later
				// loads.
				DetailFidelizacionNotificationActivity.getContext(activity).getContentResolver().update(NotificationsContract.CONTENT_URI, values, "_id = ?", new String[]{DetailFidelizacionNotificationActivity.getNotification(activity).get_id()});

				//eliminar las notificaciones que ya han sido leidas de la barra de notificaciones de android
				NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
				// The row _id is used as the status bar notification id. Integer.valueOf throws if
				// the id does not fit in an int.
				notificationManager.cancel(Integer.valueOf(DetailFidelizacionNotificationActivity.getNotification(activity).get_id()));
			} else {
				DebugLog.log("NO ES nueva notificacion");
			}


			//Cargar textos
			DetailFidelizacionNotificationActivity.getHandler(activity).post(new SetDetailTextRunnable(this));

			//cargar videos
			loadVideos();

			//cargar imagenes
			loadImages();

			//cargar localizaciones
			loadLocations();

			// Text, video and image runnables were posted in that order, so video icons come
			// before images in the gallery.
			return true;
		} else {
			// False makes onPostExecute go back to MainActivity and close this screen.
			return false;
		}
	}

	/**
	 * result is the Boolean from doInBackground, which never returns null, so the unboxing cast
	 * cannot throw.
	 */
	@Override
	protected final void onPostExecute(Object result) {

		//datos cargados

		if (!(Boolean) result) {

			//la notificacion ya no existe
			//cerrar el detalle y volver a la principal

			Intent intent = new Intent(DetailFidelizacionNotificationActivity.getContext(activity), MainActivity.class);
			// CLEAR_TOP reuses an existing MainActivity in the back stack and finishes the
			// activities above it, instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);

			DetailFidelizacionNotificationActivity.closeActivity(activity);
		} else {

			// A state still equal to idle means neither videos nor images added a flag, so the
			// empty placeholder is shown instead of the gallery.
			if (DetailFidelizacionNotificationActivity.getPendingState(activity) == DetailFidelizacionNotificationActivity.getStateIdle(activity)) {
				//la galeria esta vacia, no mostrarla
				DetailFidelizacionNotificationActivity.getMediaContainer(activity).setVisibility(LinearLayout.GONE);
				DetailFidelizacionNotificationActivity.getNoMediaContainer(activity).setVisibility(LinearLayout.VISIBLE);
			} else {
				//mostramos el layout de la galeria
				DetailFidelizacionNotificationActivity.getMediaContainer(activity).setVisibility(LinearLayout.VISIBLE);
			} 

			//poner el progreso invisible
			DetailFidelizacionNotificationActivity.getProgressView(activity).setVisibility(RelativeLayout.INVISIBLE);

			//cargar esa animacion
			Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
			animation.setAnimationListener(new EmptyAnimationListener2(this));
			DetailFidelizacionNotificationActivity.getContentContainer(activity).startAnimation(animation);
			DetailFidelizacionNotificationActivity.getContentContainer(activity).setVisibility(RelativeLayout.VISIBLE);
		}
	}
	/**
	 * Metodo encargado de recoger las imagenes relacionadas con la notificacion de la base de datos
	 * y de cargarlas una a una para mostrarlas en el layout de abajo ( mediaContainer )
	 * Las url de las imagenes se guardan en la activity para que el Listener del onClick pueda recogerlas.
	 * 
	 */
	private void loadImages() {
		// Images are sorted by _id descending, and the index i in each "image:i" tag refers to
		// this same order in tags.
		String[] projection = new String[]{"image_url"};
		Cursor cursor =activity.getContentResolver().query(ImagesContract.CONTENT_URI, 
				projection, 
				"id_notification = ?",
				new String[] {DetailFidelizacionNotificationActivity.getNotification(activity).get_id()}, 
				"_id desc");

		DebugLog.log("Recuperar las imagenes de la id " + DetailFidelizacionNotificationActivity.getNotification(activity).get_id());
		// tags stays null when there are no rows, never an empty list. The null check further down
		// relies on this.
		ArrayList<String> tags = null;
		if(cursor != null &&  cursor.getCount() > 0 ) {
			//Crear el array que contendra las url de las imagenes
			tags = new ArrayList<String>();
			while (cursor.moveToNext()){
				//meter en el array los path de la imagen
				tags.add(cursor.getString(cursor.getColumnIndex(projection[0]))); 
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		
		//inicializar el tag donde se meteran las imagenes

		DetailFidelizacionNotificationActivity.setTags(activity, tags);
		DetailFidelizacionNotificationActivity.setImageLoader(activity, new ImageLoader2(DetailFidelizacionNotificationActivity.getContext(activity), ConnectivityUtils.getMaxScreenDimension(DetailFidelizacionNotificationActivity.getContext(activity))));
		//"Error" de imagen por defecto
		DetailFidelizacionNotificationActivity.getRefreshTask(activity).setLoadingImage(R.drawable.default_img);
		DetailFidelizacionNotificationActivity.getRefreshTask(activity).diskCache = CacheUtils
				.getDiskCache(DetailFidelizacionNotificationActivity.getContext(activity), "welnetixCache");
		DetailFidelizacionNotificationActivity.getRefreshTask(activity).cacheEnabled = true;


		// Non-null here means at least one image row was read.
		if(DetailFidelizacionNotificationActivity.getTags(activity) != null) {//se generan visualmente las imagenes para seleccionar la imagen grande
			//El layout no se podra mostrar hasta que no haya una imagen como minimo
			DebugLog.log("Hay imagenes disponibles");
			//Indicar que hay una imagen
			DetailFidelizacionNotificationActivity.setPendingState(activity, (byte) (DetailFidelizacionNotificationActivity.getPendingState(activity) | DetailFidelizacionNotificationActivity.getStateActive(activity)));
			//ancho y alto de la vista
			LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 150), ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 130));
			//ancho y alto del borde de la vista
			LinearLayout.LayoutParams lpBorder = new LinearLayout.LayoutParams(ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 160), ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 140));
			//Con su separacion margen derecho
			lpImage.setMargins(ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), -164),ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 5), ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 9), 0);
			// Worked example: the border is 160dp wide with a 9dp right margin, so the next view
			// starts 169dp after it. The image's -164dp left margin moves it back to 5dp inside
			// the border. A 150x130 image with a 5dp top margin then leaves a 5dp frame on every
			// side of the 160x140 border.
			lpBorder.setMargins(0,0, ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 9),0);
			
			for (int i = 0; i < DetailFidelizacionNotificationActivity.getTags(activity).size(); i++) {
				
				//imagen
				ImageView imageView = new ImageView(activity);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				imageView.setClickable(true);
				// The tag's text after the colon is this image's index in tags.
				imageView.setTag("image:" + i);
				imageView.setOnClickListener(activity.clickListener);
				//borde
				ImageView imageBorder = new ImageView(activity);
				imageBorder.setScaleType(ScaleType.CENTER_CROP);
				imageBorder.setBackgroundColor(Color.WHITE);
				imageBorder.setBackgroundResource(R.drawable.image_border);
				
				
				DetailFidelizacionNotificationActivity.getRefreshTask(activity).loadImage(ConnectivityUtils.getImageUrl(DetailFidelizacionNotificationActivity.getTags(activity).get(i)), imageView);
				final ImageView finalImageView = imageView;
				final LinearLayout.LayoutParams finalLpImage = lpImage;
				final ImageView finalImageBorder = imageBorder;
				final LinearLayout.LayoutParams finalLpBorder = lpBorder;
				
				
				//primero el borde y encima la imagen
				AddImageViewsRunnable3 addImageViewsRunnable = new AddImageViewsRunnable3(this, finalImageBorder, finalLpBorder, finalImageView, finalLpImage);
				
				// The border is added before the image, so the image is drawn on top of it.
				DetailFidelizacionNotificationActivity.getHandler(activity).post(addImageViewsRunnable);
			}
		}else{
			DebugLog.log("No hay imagenes disponibles");
		}
	}

	/**
	 * Metodo encargado de recoger los videos relacionados con la notificacion de la base de datos
	 * y de cargarlos uno por uno para mostrarlos en el layout de abajo ( mediaContainer )
	 * 
	 */
	private void loadVideos() {
		//coger los videos de la notificacion
		String[] projection = new String[]{"url_video"};
		Cursor cursor = activity.getContentResolver().query(VideosContract.CONTENT_URI, 
				projection,
				"id_notification = ?",
				new String[] {DetailFidelizacionNotificationActivity.getNotification(activity).get_id()}, 
				null);

		DebugLog.log("Recuperar los videos de la id " + DetailFidelizacionNotificationActivity.getNotification(activity).get_id());
		List<String> videos = null;
		if(cursor != null &&  cursor.getCount() > 0 ) {

			//meter videos en la lista
			videos = new ArrayList<String>();
			while (cursor.moveToNext()){
				//meter en el array los videos

				videos.add(cursor.getString(cursor.getColumnIndex(projection[0]))); 
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		// Videos OR a different flag than images, and either flag makes onPostExecute show the
		// media section.
		if(videos != null) {
			DebugLog.log("Hay videos disponibles");
			//Indicar que hay videos disponibles
			DetailFidelizacionNotificationActivity.setPendingState(activity, (byte) (DetailFidelizacionNotificationActivity.getPendingState(activity) | DetailFidelizacionNotificationActivity.getStateDone(activity)));
			//ancho y alto de la vista
			LinearLayout.LayoutParams lpVideo = new LinearLayout.LayoutParams(ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 140), ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 110));
			//Con su separacion
			lpVideo.setMargins(0,0, ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 6), 0);
			// Centred vertically because the 110dp video icons are shorter than the 140dp image
			// borders.
			lpVideo.gravity = Gravity.CENTER_VERTICAL;

			for (String str : videos) {
				ImageView videoView = new ImageView(activity);
				videoView.setScaleType(ScaleType.FIT_CENTER);

				//cambiarle el icono segun la extension
				//los enlaces de youtube conservan las mayusculas del id del video
				String lowerStr = str.toLowerCase();

				// Checks run in order, so a URL containing both ".pdf" and "vimeo" gets the PDF
				// icon. The tag keeps the URL's original case.
				if (lowerStr.contains(".xls") || lowerStr.contains(".xlsx")) {
					videoView.setImageResource(R.drawable.url_xls);
				} else if (lowerStr.contains(".doc") || lowerStr.contains(".docx")) {
					videoView.setImageResource(R.drawable.url_doc);
				} else if (lowerStr.contains(".ppt") || lowerStr.contains(".pptx")) {
					videoView.setImageResource(R.drawable.url_ppt);
				} else if (lowerStr.contains(".pdf")) {
					videoView.setImageResource(R.drawable.url_pdf);
				} else if (lowerStr.contains("youtube") || lowerStr.contains("youtu.be")) {//youtube
					videoView.setImageResource(R.drawable.url_youtube);
				} else if (lowerStr.contains("vimeo")) {//vimeo
					videoView.setImageResource(R.drawable.url_vimeo);
				} else {
					videoView.setImageResource(R.drawable.url_www);
				}
				videoView.setClickable(true);
				videoView.setOnClickListener(activity.clickListener);
				// The tag is "video:" plus the full URL. The URL itself contains colons, so
				// readers must split at the first colon only.
				videoView.setTag("video:" + str);
				
				final ImageView finalVideoView = videoView;
				final LinearLayout.LayoutParams finalLpVideo = lpVideo;
				
				AddVideoViewRunnable3 addVideoViewRunnable = new AddVideoViewRunnable3(this, finalVideoView, finalLpVideo);
				
				DetailFidelizacionNotificationActivity.getHandler(activity).post(addVideoViewRunnable);
			}
		} else {
			DebugLog.log("NO hay videos disponibles");
		}

	}

	/**
	 * Metodo encargado de recoger la informacion de las localizaciones relacionadas con la
	 * notificacion de la base de datos
	 * 
	 */
	private void loadLocations() {
		// The projection order must match the indices 0 to 5 used by the setters below. Latitude
		// and longitude are read as strings.
		String[] projection = new String[]{"country",
				"city",
				"address",
				"alias",
				"latitude",
				"longitude"
		};
		//obtener las localizaciones segun la notificacion
		Cursor cursor = activity.getContentResolver().query(LocationsContract.CONTENT_URI, 
				projection, 
				"id_notification = ?",
				new String[] {DetailFidelizacionNotificationActivity.getNotification(activity).get_id()}, 
				null);

		// With no rows, setLocations is not called, so any list stored by an earlier load is kept.
		if(cursor != null &&  cursor.getCount() > 0 ) {
			DebugLog.log("Hay localizaciones disponibles");

			// A fresh list replaces the previous one, so a reload does not duplicate entries.
			DetailFidelizacionNotificationActivity.setLocations(activity, new ArrayList<NotificationLocation>());
			
			while (cursor.moveToNext()){
				NotificationLocation location = new NotificationLocation();
				
				location.setCountry(cursor.getString(cursor.getColumnIndex(projection[0])));
				location.setCity(cursor.getString(cursor.getColumnIndex(projection[1])));
				location.setAddress(cursor.getString(cursor.getColumnIndex(projection[2])));
				location.setAlias(cursor.getString(cursor.getColumnIndex(projection[3])));
				location.setLatitude(cursor.getString(cursor.getColumnIndex(projection[4])));
				location.setLongitude(cursor.getString(cursor.getColumnIndex(projection[5])));

				DetailFidelizacionNotificationActivity.getLocations(activity).add(location); 
			}

			cursor.close();
		} else {
			DebugLog.log("NO hay localizaciones disponibles");
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
