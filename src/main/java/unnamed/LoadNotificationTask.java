/*
 * Loads one notification's detail screen. onPreExecute resets the media flags and swaps the
 * content for a progress bar; doInBackground checks that the notification row still exists, marks
 * it read and cancels its system notification if it is new, then queues the text, link icons and
 * gallery on the activity's handler and fills the location list; onPostExecute either sends the
 * user to MainActivity when the row is gone, or shows the media frame and link list according to
 * the flags and fades the content in. The state it shares with the screen is read and written
 * through static accessors of the activity.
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

import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.NotificationLocation;
import net.welnetix.core.v1.m1.ui.DetailFidelizacionNotificationActivity;
import net.welnetix.core.v2.ui.MainActivity;

public final class LoadNotificationTask extends AsyncTask<Object, Void, Boolean> {
	final DetailFidelizacionNotificationActivity activity;

	public LoadNotificationTask(final DetailFidelizacionNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The flags start equal to the image flag; loadVideos only ORs in the video flag and
		// onPostExecute compares against the image flag, so this reset must run first, and a rerun
		// drops an earlier run's video bit.
		DetailFidelizacionNotificationActivity.setMediaFlags(activity, DetailFidelizacionNotificationActivity.getImageFlag(activity));
		// Old gallery views are removed so a rerun does not stack them, and the content stays
		// hidden until onPostExecute fades it in.
		DetailFidelizacionNotificationActivity.getGalleryContainer(activity).removeAllViews();
		DetailFidelizacionNotificationActivity.getViewContainer(activity).setVisibility(View.GONE);
		DetailFidelizacionNotificationActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
	}

	@Override
	protected final Boolean doInBackground(Object... params) {
		// Stays false when the query returns null or no rows, which makes onPostExecute leave the
		// screen.
		boolean notification_still_exists = false;
		Cursor c;
		// Comprobar si existe la notificacion en la bd
		final Uri uri = ContentUris.withAppendedId(NotificationsContract.CONTENT_URI, Long.parseLong(DetailFidelizacionNotificationActivity.getNotification(activity).get_id()));
		// Only _id is projected because only the row count matters.
		c = activity.getContentResolver().query(uri, new String[] { "_id" }, null, null, null);
		if (c != null && c.getCount() > 0)
			notification_still_exists = true;

		// The cursor is closed whether or not a row was found.
		if (c != null)
			c.close();

		if (notification_still_exists) {
			// Comprobar si es nueva para marcarla como leida
			if (DetailFidelizacionNotificationActivity.getNotification(activity).isNew()) {
				DebugLog.log("NUEVA NOTIFICACION. Marcarla como leida");
				final ContentValues values = new ContentValues();
				// is_new is set to 0 on the row whose _id matches, selected through an argument on
				// the table URI.
				values.put("is_new", 0);
				DetailFidelizacionNotificationActivity
						.getContext(activity)
						.getContentResolver()
						.update(NotificationsContract.CONTENT_URI, values, "_id = ?",
								new String[] { DetailFidelizacionNotificationActivity.getNotification(activity).get_id() });

				NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
				// Integer.valueOf also needs the id to fit in an int; the system notification
				// posted under that id, if any, is removed once the item is read.
				notificationManager.cancel(Integer.valueOf(DetailFidelizacionNotificationActivity.getNotification(activity).get_id()));
			} else {
				DebugLog.log("NO ES nueva notificacion");
			}

			// The handler runs posts in the order they arrive, so title, description and date are
			// set before the link icons and gallery queued next.
			DetailFidelizacionNotificationActivity.getHandler(activity).post(new UpdateDetailsPostRunnable(this));

			// All three loaders run before doInBackground returns, so the video bit is settled
			// before onPostExecute reads the flags.
			loadVideos(); // Recuperar los videos
			setupGallery();
			loadLocations();
		}

		return notification_still_exists;
	}

	private void setupGallery() {
		// The URL list is stored before showGallery is posted so the posted code reads it;
		// GalleryAdapter2 and TagClickListener read the same list.
		DetailFidelizacionNotificationActivity.setImageUrls(activity, DetailFidelizacionNotificationActivity.fetchImageUrls(activity));
		// The pager and the dots belong to the screen, so they are set up on the UI thread.
		DetailFidelizacionNotificationActivity.getHandler(activity).post(new Runnable() {
			@Override
			public void run() {
				showGallery();
			}
		});
	}

	private void showGallery() {
		// A null or empty list hides both pager and dots.
		if (DetailFidelizacionNotificationActivity.getImageUrls(activity) != null) {
			if (DetailFidelizacionNotificationActivity.getImageUrls(activity).size() != 0) {

				// The adapter gets the list size as its page count and the URL list as page
				// titles.
				DetailFidelizacionNotificationActivity.setPagerAdapter(
						activity,
						new ImagePagerAdapter2(activity, activity.getSupportFragmentManager(), DetailFidelizacionNotificationActivity.getImageUrls(activity).size(), DetailFidelizacionNotificationActivity
								.getImageUrls(activity)));
				DetailFidelizacionNotificationActivity.getPager(activity).setAdapter(DetailFidelizacionNotificationActivity.getPagerAdapter(activity));
				// The page margin is the result of ConnectivityUtils.dpToPx for 80.
				DetailFidelizacionNotificationActivity.getPager(activity).setPageMargin(ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 80));
				DetailFidelizacionNotificationActivity.getPager(activity).setOnPageChangeListener(DetailFidelizacionNotificationActivity.getPageListener(activity));
				DetailFidelizacionNotificationActivity.getPager(activity).setCurrentItem(0); // Comenzar la galery por la pos 0
				// One dot per image; three images give dots tagged image:0, image:1 and image:2,
				// with only the first lit.
				for (int i = 0; i < DetailFidelizacionNotificationActivity.getImageUrls(activity).size(); i++) {
					final ImageView img = new ImageView(DetailFidelizacionNotificationActivity.getContext(activity));
					img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					img.setTag("image:" + i);

					if (i == 0) {
						img.setImageResource(R.drawable.dot_on);
						// The first dot is lit to match setCurrentItem(0); mainColor must be a
						// string Color.parseColor accepts, or it throws IllegalArgumentException.
						img.setColorFilter(Color.parseColor(ColorThemeUtils.getAppConfig(DetailFidelizacionNotificationActivity.getContext(activity)).mainColor));
					} else {
						img.setImageResource(R.drawable.dot_off);
						img.setColorFilter(Color.parseColor("#808080"));
					}
					// The 5 px right padding spaces the dots apart.
					img.setPadding(0, 0, 5, 0);
					// showGallery already runs from the handler, so each dot is queued behind it
					// and added in index order, which keeps child index equal to page index as
					// DotPageChangeListener needs.
					DetailFidelizacionNotificationActivity.getHandler(activity).post(new AddDotPostRunnable(this, img));
				}
			} else {
				DetailFidelizacionNotificationActivity.getPager(activity).setVisibility(View.GONE);
				DetailFidelizacionNotificationActivity.getDotsContainer(activity).setVisibility(View.GONE);
			}

		} else {
			DetailFidelizacionNotificationActivity.getPager(activity).setVisibility(View.GONE);
			DetailFidelizacionNotificationActivity.getDotsContainer(activity).setVisibility(View.GONE);
		}
	}

	/**
	 * Recuperar los videos de la notificacion
	 */
	private void loadVideos() {
		final String[] productions = { "url_video" };

		Cursor cur = activity
				.getContentResolver()
				.query(VideosContract.CONTENT_URI, productions, "id_notification = ?", new String[] { DetailFidelizacionNotificationActivity.getNotification(this.activity).get_id() },
						null);
		DebugLog.log("Recuperar los videos de la id " + DetailFidelizacionNotificationActivity.getNotification(this.activity).get_id());
		// l stays null when the cursor is null or empty, which routes to the no-videos branch; a
		// non-null list has at least one entry.
		List<String> l = null;
		if (cur != null && cur.getCount() > 0) {
			l = new ArrayList<String>();
			// Loop through the cursor
			while (cur.moveToNext()) {
				l.add(cur.getString(cur.getColumnIndex(productions[0]))); // Recuperar todos los videos a traves de columnindex
			}
		}
		if (cur != null)
			cur.close(); // Cerrar la conexion despues del recorrido del cursor

		if (l != null) {
			DebugLog.log("Hay videos disponibles");
			// The OR keeps the image bit and adds the video bit; the cast back to byte is needed
			// because | yields an int.
			DetailFidelizacionNotificationActivity.setMediaFlags(
					this.activity,
					(byte) (DetailFidelizacionNotificationActivity.getMediaFlags(this.activity) | DetailFidelizacionNotificationActivity
							.getVideoFlag(this.activity)));

			int i = 0;
			for (final String url : l) {
				// A 5 px full-width separator is built on every pass but posted only from the
				// second link on, so three links give icon, separator, icon, separator, icon.
				LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
				final View separator = new View(DetailFidelizacionNotificationActivity.getContext(this.activity));
				separator.setBackgroundColor(Color.parseColor("#FFFFFF"));
				separator.setLayoutParams(par);

				if (i > 0) {
					DetailFidelizacionNotificationActivity.getHandler(this.activity).post(new AddVideoPostRunnable(this, separator));
				}

				par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				par.gravity = Gravity.CENTER;

				final ImageView icon = new ImageView(DetailFidelizacionNotificationActivity.getContext(this.activity));
				icon.setClickable(true);
				// The activity's clickListener receives the tap and reads the tag set below.
				icon.setOnClickListener(this.activity.clickListener);

				// The lower-case copy is used only for matching; the tag keeps the URL's original
				// case.
				final String urlLower = url.toLowerCase();
				// The tag is "video:" plus the URL; TagClickListener splits it at the first colon.
				icon.setTag("video:" + url);

				// The first matching check wins, so a vimeo URL that contains .pdf gets the PDF
				// icon.
				if (urlLower.contains(".xls") || urlLower.contains(".xlsx")) {
					icon.setImageResource(R.drawable.url_xls);
				} else if (urlLower.contains(".doc") || urlLower.contains(".docx")) {
					icon.setImageResource(R.drawable.url_doc);
				} else if (urlLower.contains(".ppt") || urlLower.contains(".pptx")) {
					icon.setImageResource(R.drawable.url_ppt);
				} else if (urlLower.contains(".pdf")) {
					icon.setImageResource(R.drawable.url_pdf);
				} else if (urlLower.contains("youtube") || urlLower.contains("youtu.be")) {
					icon.setImageResource(R.drawable.url_youtube);
					icon.setTag("video:" + url);
				} else if (urlLower.contains("vimeo")) {
					icon.setImageResource(R.drawable.url_vimeo);
				} else {
					// A URL that matches none of the checks gets the generic web icon.
					icon.setImageResource(R.drawable.url_www);
				}

				icon.setPadding(5, 5, 10, 5);
				icon.setLayoutParams(par);
				// The icon is posted after its separator, so the container keeps the loop's order.
				DetailFidelizacionNotificationActivity.getHandler(this.activity).post(new AddVideoPostRunnable(this, icon));

				i++;
			}

		} else {
			DebugLog.log("NO hay videos disponibles");
		}
	}

	// go and fetch locations for the notification
	// Store it into locations list
	private void loadLocations() {
		final String[] productions = { "country", "city", "address", "alias", "latitude",
				"longitude" };

		final Cursor cur = activity
				.getContentResolver()
				.query(LocationsContract.CONTENT_URI, productions, "id_notification = ?",
						new String[] { DetailFidelizacionNotificationActivity.getNotification(activity).get_id() }, null);
		if (cur != null && cur.getCount() > 0) {
			DebugLog.log("Hay localizaciones disponibles");
			// A fresh list is made only when rows exist; with no rows the activity's list is left
			// as it was.
			DetailFidelizacionNotificationActivity.setLocations(activity, new ArrayList<NotificationLocation>());
			// Loop through the cursor
			NotificationLocation location;
			while (cur.moveToNext()) {
				location = new NotificationLocation();
				location.setCountry(cur.getString(cur.getColumnIndex("country")));
				location.setCity(cur.getString(cur.getColumnIndex("city")));
				location.setAddress(cur.getString(cur.getColumnIndex("address")));
				location.setAlias(cur.getString(cur.getColumnIndex("alias")));
				// Latitude and longitude are kept as the strings read from the cursor.
				location.setLatitude((cur.getString(cur.getColumnIndex("latitude"))));
				location.setLongitude((cur.getString(cur.getColumnIndex("longitude"))));
				DetailFidelizacionNotificationActivity.getLocations(activity).add(location);
			}
		} else {
			DebugLog.log("NO hay localizaciones disponibles");
		}
		if (cur != null)
			cur.close(); // Cerrar la conexion despues del recorrido del cursor
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		// false means the row is gone: MainActivity is opened with FLAG_ACTIVITY_CLEAR_TOP and
		// this screen is closed.
		if (!result) {
			final Intent apIntent = new Intent(DetailFidelizacionNotificationActivity.getContext(activity), MainActivity.class);
			apIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(apIntent);
			DetailFidelizacionNotificationActivity.closeActivity(activity);
		} else {
			// Flags equal to the image flag mean no video bit was added, so the media frame is
			// hidden; any other value shows it.
			if (DetailFidelizacionNotificationActivity.getMediaFlags(activity) == DetailFidelizacionNotificationActivity.getImageFlag(activity))
				DetailFidelizacionNotificationActivity.getMediaFrame(activity).setVisibility(View.GONE);
			else
				DetailFidelizacionNotificationActivity.getMediaFrame(activity).setVisibility(View.VISIBLE);
			// the link list shows only when there are videos
			DetailFidelizacionNotificationActivity.getDataContainer(activity).setVisibility(
					(DetailFidelizacionNotificationActivity.getMediaFlags(activity) & DetailFidelizacionNotificationActivity.getVideoFlag(activity)) != 0 ? View.VISIBLE : View.GONE);

			// INVISIBLE keeps the progress bar's layout space, unlike GONE.
			DetailFidelizacionNotificationActivity.getProgressBar(activity).setVisibility(View.INVISIBLE);

			final Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
			animation.setAnimationListener(new FadeInListener(this));
			DetailFidelizacionNotificationActivity.getViewContainer(activity).startAnimation(animation);
			// The platform fade-in is started on the container and the container is then made
			// visible.
			DetailFidelizacionNotificationActivity.getViewContainer(activity).setVisibility(View.VISIBLE);
		}
	}
}
