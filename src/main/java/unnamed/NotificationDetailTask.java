/*
 * Refreshes the detail screen for one notification off the UI thread. onPreExecute resets the
 * display mode, empties the gallery strip and shows the progress bar. doInBackground first checks
 * that the notification row still exists in the content provider. If it does, the task marks the
 * row read, cancels its status-bar notification and posts the text update. It then loads videos,
 * images and locations, each queried by notification id and posted to the activity's handler as
 * views. onPostExecute either returns to MainActivity when the row is gone, or picks the media
 * layout from the display-mode flags and fades the content in. All screen state is shared through
 * static accessors on the activity.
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
import net.welnetix.core.v1.m3.ui.DetailNotificationActivity;
import net.welnetix.core.v2.ui.MainActivity;

public final class NotificationDetailTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Display mode, image paths, locations, views and the handler are all read and written through
	 * static accessors on this activity, and the runnables this task posts share them.
	 */
	final DetailNotificationActivity activity;
	/**
	 * Formats the notification date as a two-digit day, an abbreviated month name in the default
	 * locale and a four-digit year; UpdateDetailsRunnable2 uses it on the UI thread.
	 */
	final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
	/**
	 * Written by UpdateDetailsRunnable2 when the notification carries a date string, and null
	 * until then.
	 */
	Calendar calendar;

	public NotificationDetailTask(DetailNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Resetting the mode to the none state lets loadVideos and loadImages OR their flags into
		// a fresh value. Emptying the strip stops a rerun after a remote update from duplicating
		// views.
		DetailNotificationActivity.setDisplayMode(activity,
				DetailNotificationActivity.getStateNone(activity));
		DetailNotificationActivity.getGalleryContainer(activity)
				.removeAllViews();
		DetailNotificationActivity.getViewContainer(activity).setVisibility(
				View.GONE);
		DetailNotificationActivity.getProgressBar(activity).setVisibility(
				View.VISIBLE);
	}

	/**
	 * Returns false only when the notification row is gone. Otherwise it marks the row read, posts
	 * the text update, loads media and locations, and returns true.
	 */
	@Override
	protected Boolean doInBackground(Void... arg0) {
		// Comprobar si la notificación todavia esta en la base de datos
		Uri notificationUri = ContentUris.withAppendedId(
				NotificationsContract.CONTENT_URI,
				Long.parseLong(DetailNotificationActivity.getNotification(
						activity).get_id()));
		// The row URI above is built with Long.parseLong on the notification id, so a non-numeric
		// id throws before the query runs. Only _id is fetched because the query just tests
		// whether the row exists.
		final String QUERY_NOTIFICATION_COLUMN = "_id";
		final Cursor mCursor = activity.getContentResolver()
				.query(notificationUri, new String[] { QUERY_NOTIFICATION_COLUMN }, null,
						null, null);

		boolean notificationExists = false;

		// A null cursor counts as a missing row, so the task returns false and onPostExecute
		// leaves the screen.
		if (mCursor != null && mCursor.getCount() > 0) {
			notificationExists = true;
		}
		if (mCursor != null) {
			mCursor.close();
		}

		if (!notificationExists) {
			return false;
		} else {
			// Comprobar si es una notificacion nueva
			if (DetailNotificationActivity.getNotification(activity).isNew()) {
				DebugLog.log("NUEVA NOTIFICACION. Marcarla como leida");
				// Sets is_new to 0 on the row with this id, so the notification is no longer
				// handled as new on later runs.
				ContentValues values = new ContentValues();
				values.put("is_new", 0);
				DetailNotificationActivity
						.getContext(activity)
						.getContentResolver()
						.update(NotificationsContract.CONTENT_URI, values,
								"_id = ?",
								new String[] { DetailNotificationActivity
										.getNotification(activity)
										.get_id() });

				NotificationManager nm = (NotificationManager) activity
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Cancels the status-bar notification whose int id equals the row id;
				// Integer.valueOf throws if the id is not a valid int.
				nm.cancel(Integer.valueOf(DetailNotificationActivity
						.getNotification(activity)
						.get_id()));
			} else {
				DebugLog.log("NO ES nueva notificacion");
			}

			// Title, description and date are set on the UI thread through the handler. This post
			// comes before any media post, so the text is filled first.
			DetailNotificationActivity.getHandler(activity).post(
					new UpdateDetailsRunnable2(this));

			// Order matters here. loadVideos posts its icons before loadImages posts its
			// thumbnails, and the handler runs posts in order, so link icons come first in the
			// strip. Both loaders OR a flag into the display mode that onPostExecute reads.
			loadVideos();
			loadImages();
			loadLocations();

			return true;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// False means the row vanished from the provider. CLEAR_TOP removes any activities above
		// an existing MainActivity in the task, and then the detail screen closes itself.
		if (!result) {
			/*
			 * La notificacion ya no esta en la base de datos, asi que
			 * volvemos a la pantalla principal y cerramos el detalle
			 */
			final Intent intent = new Intent(DetailNotificationActivity.getContext(activity),
					MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);

			DetailNotificationActivity.closeFromOutside(activity);
		} else {

			// The mode still equals the none value set in onPreExecute when neither loader added a
			// flag. In that case the no-media frame replaces both the media frame and the single
			// image view.
			if (DetailNotificationActivity.getDisplayMode(activity) == DetailNotificationActivity.getStateNone(activity)) {
				DetailNotificationActivity.getMediaFrame(activity)
						.setVisibility(View.GONE);
				DetailNotificationActivity.getNoMediaFrame(activity)
						.setVisibility(View.VISIBLE);
				DetailNotificationActivity.getSingleImage(activity)
						.setVisibility(View.GONE);
			} else {
				// A single image shows alone in the single image view; the strip is shown only
				// when it holds links or several images.
				boolean single = DetailNotificationActivity.getImagePaths(activity) != null
						&& DetailNotificationActivity.getImagePaths(activity).size() == 1;
				// The strip is hidden only when there is exactly one image and the mode equals the
				// active value. One image plus videos also carries the done flag from loadVideos,
				// so the strip stays visible for the link icons.
				DetailNotificationActivity.getMediaFrame(activity).setVisibility(
						single && DetailNotificationActivity.getDisplayMode(activity) == DetailNotificationActivity.getStateActive(activity)
								? View.GONE : View.VISIBLE);
				if (!single)
					DetailNotificationActivity.getSingleImage(activity).setVisibility(View.GONE);
			}
			DetailNotificationActivity.getProgressBar(activity).setVisibility(
					View.INVISIBLE);
			// Mostramos el layout que contiene los datos, con un efecto
			// fade-in.
			Animation myAnim;
			// The progress bar turns INVISIBLE, keeping its space, while the content fades in.
			myAnim = AnimationUtils.loadAnimation(activity,
					android.R.anim.fade_in);
			myAnim.setAnimationListener(new FadeInListener2(this));
			// The container was set to GONE in onPreExecute. Starting the animation and then
			// making it VISIBLE shows it fading in from transparent.
			DetailNotificationActivity.getViewContainer(activity).startAnimation(
					myAnim);
			DetailNotificationActivity.getViewContainer(activity).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * Recuperar las imagenes asociadas a la notificacion.
	 */
	private void loadImages() {
		// Rows are read newest first (_id desc). That order defines the index stored in each image
		// tag and the position the gallery opens at.
		final String columns[] = { "image_url" };
		// ¿La notificacion contiene imagenes?
		final Cursor mCursorImagesContains = activity
				.getContentResolver()
				.query(ImagesContract.CONTENT_URI,
						columns,
						"id_notification = ?",
						new String[] { DetailNotificationActivity.getNotification(activity).get_id() }, "_id desc");

		DebugLog.log("Recuperar las imagenes de la id "
				+ DetailNotificationActivity.getNotification(activity).get_id());
		// Stays null rather than empty when there are no images, so every later check on
		// getImagePaths tests for null.
		ArrayList<String> imagePaths = null;
		if (mCursorImagesContains != null
				&& mCursorImagesContains.getCount() > 0) {
			imagePaths = new ArrayList<String>();
			while (mCursorImagesContains.moveToNext()) {
				final int idx_url = mCursorImagesContains
						.getColumnIndex(columns[0]);
				imagePaths.add(mCursorImagesContains.getString(idx_url));
			}
		}
		if (mCursorImagesContains != null) {
			mCursorImagesContains.close();
		}

		DetailNotificationActivity.setImagePaths(activity, imagePaths);

		// A new loader, sized from the largest screen dimension, is installed on every run, even
		// when the notification has no images.
		DetailNotificationActivity
				.setImageLoader(
						activity,
						new ImageLoader2(
								DetailNotificationActivity.getContext(activity),
								ConnectivityUtils
										.getMaxScreenDimension(DetailNotificationActivity
												.getContext(activity))));
		
		// Thumbnails show a transparent placeholder while loading, and are cached on disk under
		// "welnetixCache".
		DetailNotificationActivity.getRefreshTask(activity).setLoadingImage(android.R.color.transparent);

		// These settings are applied before any loadImage call below, so every thumbnail load uses
		// the transparent placeholder and the disk cache.
		DetailNotificationActivity
				.getRefreshTask(activity).diskCache = CacheUtils.getDiskCache(
						DetailNotificationActivity.getContext(activity),
						"welnetixCache");
		DetailNotificationActivity.getRefreshTask(activity).cacheEnabled = true;

		if (DetailNotificationActivity.getImagePaths(activity) != null) {
			DebugLog.log("Hay imagenes disponibles");
			// Images OR the active flag into the display mode, and onPostExecute uses that flag to
			// choose the layout.
			DetailNotificationActivity.setDisplayMode(
							activity,
							(byte) (DetailNotificationActivity
									.getDisplayMode(activity) | DetailNotificationActivity
									.getStateActive(activity)));

			if (DetailNotificationActivity.getImagePaths(activity).size() == 1) {
				// Solamente hay una imagen.
				DetailNotificationActivity.getSingleImage(activity)
						.setClickable(true);
				// Index 0 is the only valid position with a single image; the click listener reads
				// this tag to open the gallery.
				DetailNotificationActivity.getSingleImage(activity).setTag(
						"image:0");
				DetailNotificationActivity.getSingleImage(activity)
						.setOnClickListener(activity.clickListener);
				// The single image view is on screen, so it is loaded on the UI thread.
				DetailNotificationActivity.getHandler(activity).post(new Runnable() {
					@Override
					public void run() {
						DetailNotificationActivity.getRefreshTask(activity)
								.loadImage(ConnectivityUtils
												.getImageUrl(DetailNotificationActivity
														.getImagePaths(activity).get(0)),
										DetailNotificationActivity.getSingleImage(activity));
					}
				});
			} else {
				// Hay varias imagenes.
				// Thumbnails are 150x130 dp and borders 160x140 dp. Each border plus its 9 dp
				// right margin spans 169 dp. The thumbnail's -164 dp left margin starts it 5 dp
				// inside the border. It ends at 155 dp with a 5 dp top margin, leaving a 5 dp
				// frame on every side.
				LinearLayout.LayoutParams leftMarginParams = new LinearLayout.LayoutParams(
						ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 150),
						ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 130));
				// Both params objects are created once and shared by every border and thumbnail,
				// so all pairs get identical size and spacing.
				LinearLayout.LayoutParams leftMarginParamsImg = new LinearLayout.LayoutParams(
						ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 160),
						ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 140));

				leftMarginParams.setMargins(
						ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), -164), 
						ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 5),
						ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 9), 0);
				leftMarginParamsImg.setMargins(
						0,
						0,
						ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity),
								9), 0);
				for (int i = 0; i < DetailNotificationActivity
						.getImagePaths(activity).size(); i++) {
					// Each thumbnail's tag carries its position in imagePaths, so a click opens
					// the gallery at that image.
					final ImageView thumb = new ImageView(activity);
					thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
					thumb.setClickable(true);
					thumb.setTag("image:" + i);
					thumb.setOnClickListener(activity.clickListener);
					// The border is a separate view with the image_border drawable as background.
					// It is added before its thumbnail, so the thumbnail draws on top of it.
					final ImageView imgBorder = new ImageView(activity);
					imgBorder.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imgBorder.setBackgroundColor(Color.WHITE);
					imgBorder
							.setBackgroundResource(R.drawable.image_border);
					// The load starts here on the background thread, before the views are
					// attached; they reach the strip only when the posted runnable runs.
					DetailNotificationActivity
							.getRefreshTask(activity)
							.loadImage(ConnectivityUtils
											.getImageUrl(DetailNotificationActivity
													.getImagePaths(activity).get(i)),
									thumb);

					// Each runnable adds one border and then one thumbnail, so attaching views
					// stays on the UI thread.
					DetailNotificationActivity.getHandler(activity).post(
							new AddImagePairRunnable(this, imgBorder,
									leftMarginParamsImg, thumb, leftMarginParams));
				}
			}
		} else {
			DebugLog.log("No hay imagenes disponibles");
		}
	}

	/**
	 * Recuperar los posibles videos asociados con la notificacion sobre la que
	 * se hizo el click.
	 */
	private void loadVideos() {
		// Each url_video row becomes one clickable icon. No sort order is given, so icons follow
		// the provider's row order.
		final String columns[] = { "url_video" };

		// ¿La notificacion contiene videos?
		final Cursor mCursorVideosContains = activity
				.getContentResolver()
				.query(VideosContract.CONTENT_URI,
						columns,
						"id_notification = ?",
						new String[] { DetailNotificationActivity.getNotification(activity).get_id() }, null);

		DebugLog.log("Recuperar los videos de la id "
				+ DetailNotificationActivity.getNotification(activity).get_id());
		List<String> videoPaths = null;
		if (mCursorVideosContains != null
				&& mCursorVideosContains.getCount() > 0) {
			videoPaths = new ArrayList<String>();
			while (mCursorVideosContains.moveToNext()) {
				final int idx_url = mCursorVideosContains
						.getColumnIndex(columns[0]);
				videoPaths.add(mCursorVideosContains.getString(idx_url));
			}
		}
		if (mCursorVideosContains != null) {
			mCursorVideosContains.close();
		}

		if (videoPaths != null) {
			DebugLog.log("Hay videos disponibles");
			final List<String> videos = videoPaths;
			// Videos OR the done flag into the display mode, so onPostExecute shows the media
			// frame even when there are no images.
			DetailNotificationActivity.setDisplayMode(
					activity,
					(byte) (DetailNotificationActivity
							.getDisplayMode(activity) | DetailNotificationActivity
							.getStateDone(activity)));

			// One params object, 140x110 dp with a 6 dp right margin and vertical centering, is
			// shared by every icon.
			LinearLayout.LayoutParams leftMarginParamsVid = new LinearLayout.LayoutParams(
					ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 140),
					ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 110));
			leftMarginParamsVid.setMargins(0, 0,
					ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 6), 0);
			leftMarginParamsVid.gravity = Gravity.CENTER_VERTICAL;
			// Recorremos la lista de videos y los asociamos a las vistas de las
			// imagenes.
			for (String currentVideoPath : videos) {
				final ImageView vidView = new ImageView(activity);
				vidView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Matching uses the lowercased URL and the first matching check wins: a link to
				// report.doc.pdf contains .doc, so it gets the doc icon rather than the pdf one.
				String url = currentVideoPath.toLowerCase();
				if (url.contains(".xls") || url.contains(".xlsx")) {
					vidView.setImageResource(R.drawable.url_xls);
				} else if (url.contains(".doc") || url.contains(".docx")) {
					vidView.setImageResource(R.drawable.url_doc);
				} else if (url.contains(".ppt") || url.contains(".pptx")) {
					vidView.setImageResource(R.drawable.url_ppt);
				} else if (url.contains(".pdf")) {
					vidView.setImageResource(R.drawable.url_pdf);
				} else if (url.contains("youtube") || url.contains("youtu.be")) {
					vidView.setImageResource(R.drawable.url_youtube);
					// Las URL de youtube conservan mayusculas y minusculas
					url = currentVideoPath;
				} else if (url.contains("vimeo")) {
					vidView.setImageResource(R.drawable.url_vimeo);
				} else {
					vidView.setImageResource(R.drawable.url_www);
				}
				// Every icon, whatever its kind, uses the activity's shared click listener, which
				// reads the video tag set below.
				vidView.setClickable(true);
				vidView.setOnClickListener(activity.clickListener);
				// The tag keeps the URL's original case.
				vidView.setTag("video:" + currentVideoPath);

				DetailNotificationActivity.getHandler(activity).post(
						new AddViewRunnable(this, vidView, leftMarginParamsVid));

			}
		} else {
			DebugLog.log("NO hay videos disponibles");
		}
	}

	/**
	 * Recuperamos las localizaciones asociadas a la notificacion.
	 */
	private void loadLocations() {
		// All six columns are read with getString, so latitude and longitude are kept as text in
		// each NotificationLocation.
		final String MAP_COLUMNS[] = { "country",
				"city",
				"address",
				"alias",
				"latitude",
				"longitude" };

		// ¿La notificacion contiene una localizacion en el mapa?
		final Cursor mCursorMapsContains = activity.getContentResolver().query(
				LocationsContract.CONTENT_URI,
				MAP_COLUMNS,
				"id_notification = ?",
				new String[] { DetailNotificationActivity.getNotification(
						activity).get_id() }, null);

		// A new list is stored only when rows exist. With no rows, the activity's stored location
		// list is left as it was.
		if (mCursorMapsContains != null && mCursorMapsContains.getCount() > 0) {
			DebugLog.log("Hay localizaciones disponibles");
			DetailNotificationActivity.setLocations(activity,
					new ArrayList<NotificationLocation>());
			while (mCursorMapsContains.moveToNext()) {
				NotificationLocation nl = new NotificationLocation();

				final int idx_country = mCursorMapsContains
						.getColumnIndex(MAP_COLUMNS[0]);
				nl.setCountry(mCursorMapsContains.getString(idx_country));

				final int idx_city = mCursorMapsContains
						.getColumnIndex(MAP_COLUMNS[1]);
				nl.setCity(mCursorMapsContains.getString(idx_city));

				final int idx_address = mCursorMapsContains
						.getColumnIndex(MAP_COLUMNS[2]);
				nl.setAddress(mCursorMapsContains.getString(idx_address));

				final int idx_alias = mCursorMapsContains
						.getColumnIndex(MAP_COLUMNS[3]);
				nl.setAlias(mCursorMapsContains.getString(idx_alias));

				final int idx_latitude = mCursorMapsContains
						.getColumnIndex(MAP_COLUMNS[4]);
				nl.setLatitude(mCursorMapsContains.getString(idx_latitude));

				final int idx_longitude = mCursorMapsContains
						.getColumnIndex(MAP_COLUMNS[5]);
				nl.setLongitude(mCursorMapsContains.getString(idx_longitude));

				DetailNotificationActivity.getLocations(activity).add(nl);
			}
			// The cursor is closed on both branches, including a non-null cursor with zero rows.
			mCursorMapsContains.close();
		} else {
			if (mCursorMapsContains != null) {
				mCursorMapsContains.close();
			}
			DebugLog.log("NO hay localizaciones disponibles");
		}
	}

}
