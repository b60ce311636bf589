/*
 * Loads one notification's detail screen. doInBackground runs off the UI thread and checks that
 * the notification row still exists in the provider. It then marks the row read and queries the
 * notification's videos, images and locations, attaching the views it builds through posts to the
 * activity handler. onPreExecute and onPostExecute run on the UI thread before and after that. The
 * activity's dialog state works as a bit set shared across the steps: onPreExecute resets it to
 * the type code, the loaders OR in the image and video codes, and onPostExecute reads it to pick
 * which containers to show.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.NotificationLocation;
import net.welnetix.core.v1.m3.ui.DetailFidelizacionNotificationActivity;
import net.welnetix.core.v2.ui.MainActivity;

public final class NotificationLoadTask2 extends AsyncTask{

	final DetailFidelizacionNotificationActivity activity;

	public NotificationLoadTask2(final DetailFidelizacionNotificationActivity detailFidelizacionNotificationActivity1) {
		super();
		activity = detailFidelizacionNotificationActivity1;

	}

	/**
	 * Shared with BindNotificationRunnable, which formats the parsed date with it on the UI
	 * thread.
	 */
	final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

	/**
	 * Written by BindNotificationRunnable when the notification's date parses; otherwise left as
	 * it was.
	 */
	Calendar calendar;

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		Uri uri = ContentUris.withAppendedId(NotificationsContract.CONTENT_URI, Long.parseLong(DetailFidelizacionNotificationActivity.getNotification(activity).get_id()));
		Cursor cursor = activity.getContentResolver().query(uri, new String[] {
				"_id"
		}, null, null, null);
		// A row count above zero is taken to mean the notification is still stored; the cursor is
		// closed either way.
		boolean exists = cursor != null && cursor.getCount() > 0;
		if(cursor != null)
			cursor.close();
		Boolean result;
		if(exists)
		{
			if(DetailFidelizacionNotificationActivity.getNotification(activity).isNew())
			{
				DebugLog.log("NUEVA NOTIFICACION. Marcarla como leida");
				ContentValues values = new ContentValues();
				// Clearing is_new marks the row read in the provider, and the cancel below removes
				// the status-bar notification whose id equals the row id.
				values.put("is_new", Integer.valueOf(0));
				DetailFidelizacionNotificationActivity.getContext(activity).getContentResolver().update(NotificationsContract.CONTENT_URI, values, "_id = ?", new String[] {
						DetailFidelizacionNotificationActivity.getNotification(activity).get_id()
				});
				((NotificationManager)activity.getSystemService("notification")).cancel(Integer.valueOf(DetailFidelizacionNotificationActivity.getNotification(activity).get_id()).intValue());
			} else
			{
				DebugLog.log("NO ES nueva notificacion");
			}
			// Text binding is queued to the UI thread before the media queries, so title and
			// description can show while the loaders still run.
			DetailFidelizacionNotificationActivity.getHandler(activity).post(new BindNotificationRunnable(this));
			loadVideos();
			loadImages();
			loadLocations();
			// The Boolean result is what onPostExecute unboxes to choose between leaving the
			// screen and revealing the content.
			result = true;
		} else
		{
			// the notification no longer exists
			result = false;
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		boolean flag = ((Boolean)obj).booleanValue();
		if(!flag)
		{
			Intent intent = new Intent(DetailFidelizacionNotificationActivity.getContext(activity), MainActivity.class);
			// 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP; when the notification is gone the user
			// returns to MainActivity and this screen finishes.
			intent.setFlags(0x4000000);
			activity.startActivity(intent);
			DetailFidelizacionNotificationActivity.finishActivity(activity);
		} else
		{
			// Equal to the bare type code means neither loader added a bit, so there are no images
			// and no videos.
			if(DetailFidelizacionNotificationActivity.getDialogState(activity) == DetailFidelizacionNotificationActivity.getDialogTypeCode(activity))
			{
				DetailFidelizacionNotificationActivity.getDescriptionContainer(activity).setVisibility(8);
				DetailFidelizacionNotificationActivity.getMediaFrameContainer(activity).setVisibility(0);
				DetailFidelizacionNotificationActivity.getSingleImage(activity).setVisibility(8);
			} else
			{
				// A single image shows alone in the single image view; the strip is shown only
				// when it holds links or several images.
				boolean single = DetailFidelizacionNotificationActivity.getImagePaths(activity) != null
						&& DetailFidelizacionNotificationActivity.getImagePaths(activity).size() == 1;
				// Trace: starting from type code T, one image and no videos gives T|S, so single
				// holds and the description container goes GONE (8). One image plus videos gives
				// T|S|V, which differs from T|S, so the container is shown.
				DetailFidelizacionNotificationActivity.getDescriptionContainer(activity).setVisibility(
						single && DetailFidelizacionNotificationActivity.getDialogState(activity) == (DetailFidelizacionNotificationActivity.getDialogTypeCode(activity) | DetailFidelizacionNotificationActivity.getSecondaryCode(activity))
								? 8 : 0);
				if (!single)
					DetailFidelizacionNotificationActivity.getSingleImage(activity).setVisibility(8);
			}
			// 4 is View.INVISIBLE, so the progress bar keeps its layout space while hidden.
			DetailFidelizacionNotificationActivity.getProgressBar(activity).setVisibility(4);
			Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
			animation.setAnimationListener(new AnimationEndListener(this));
			DetailFidelizacionNotificationActivity.getViewContainer(activity).startAnimation(animation);
			// The container becomes VISIBLE (0) as the fade-in starts; onPreExecute had set it to
			// GONE.
			DetailFidelizacionNotificationActivity.getViewContainer(activity).setVisibility(0);
		}
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		// Resetting to the bare type code drops the image and video bits of an earlier run, which
		// matters because NotificationUpdateReceiver2 runs a new task on the same activity.
		DetailFidelizacionNotificationActivity.setDialogState(activity, DetailFidelizacionNotificationActivity.getDialogTypeCode(activity));
		// Removing old thumbnails keeps a repeated load from adding duplicates to the gallery.
		DetailFidelizacionNotificationActivity.getGalleryContainer(activity).removeAllViews();
		DetailFidelizacionNotificationActivity.getViewContainer(activity).setVisibility(8);
		DetailFidelizacionNotificationActivity.getProgressBar(activity).setVisibility(0);
	}

	private void loadImages()
	{
		ArrayList arraylist;
		String as2[];
		DetailFidelizacionNotificationActivity detailnotificationactivity = activity;
		as2 = new String[] {
				"image_url"
		};
		// Sorting by "_id desc" lists the newest image rows first, and that order sets the gallery
		// positions used in the "image:j" tags.
		Cursor cursor1 = activity.getContentResolver().query(ImagesContract.CONTENT_URI, as2, "id_notification = ?", new String[] {
				DetailFidelizacionNotificationActivity.getNotification(activity).get_id()
		}, "_id desc");
		DebugLog.log((new StringBuilder("Recuperar las imagenes de la id ")).append(DetailFidelizacionNotificationActivity.getNotification(activity).get_id()).toString());
		if(cursor1 != null && cursor1.getCount() > 0)
		{
			arraylist = new ArrayList();
			do
			{
				if(!cursor1.moveToNext())
					break;
				String url = cursor1.getString(cursor1.getColumnIndex(as2[0]));
				arraylist.add(url);
			} while(true);
			cursor1.close();
		} else
		{
			if(cursor1 != null)
				cursor1.close();
			// A null list, not an empty one, is what the check below and onPostExecute treat as
			// having no images.
			arraylist = null;
		}
		DetailFidelizacionNotificationActivity.setImagePaths(detailnotificationactivity, arraylist);
		// A new image loader is created on every run, sized to the largest screen dimension, with
		// a transparent placeholder and the disk cache enabled.
		DetailFidelizacionNotificationActivity.setActivityState(activity, new ImageLoader2(DetailFidelizacionNotificationActivity.getContext(activity), ConnectivityUtils.getMaxScreenDimension(DetailFidelizacionNotificationActivity.getContext(activity))));
		DetailFidelizacionNotificationActivity.getActivityState(activity).setLoadingImage(android.R.color.transparent);
		DetailFidelizacionNotificationActivity.getActivityState(activity).diskCache = CacheUtils.getDiskCache(DetailFidelizacionNotificationActivity.getContext(activity), "welnetixCache");
		DetailFidelizacionNotificationActivity.getActivityState(activity).cacheEnabled = true;
		if(DetailFidelizacionNotificationActivity.getImagePaths(activity) != null)
		{
			DebugLog.log("Hay imagenes disponibles");
			DetailFidelizacionNotificationActivity detailfidelizacionnotificationactivity = activity;
			// mark that the notification has images
			DetailFidelizacionNotificationActivity.setDialogState(detailfidelizacionnotificationactivity, (byte)(DetailFidelizacionNotificationActivity.getDialogState(detailfidelizacionnotificationactivity) | DetailFidelizacionNotificationActivity.getSecondaryCode(activity)));
			// With exactly one image it shows in the single image view. Tag "image:0" lets the click
			// listener open the gallery at position 0.
			if(DetailFidelizacionNotificationActivity.getImagePaths(activity).size() == 1)
			{
				DetailFidelizacionNotificationActivity.getSingleImage(activity).setClickable(true);
				DetailFidelizacionNotificationActivity.getSingleImage(activity).setTag((new StringBuilder("image:")).append(0).toString());
				DetailFidelizacionNotificationActivity.getSingleImage(activity).setOnClickListener(activity.shareClickListener);
				// The single image view is on screen, so it is loaded on the UI thread.
				DetailFidelizacionNotificationActivity.getHandler(activity).post(new Runnable() {
					@Override
					public void run() {
						DetailFidelizacionNotificationActivity.getActivityState(activity).loadImage(ConnectivityUtils.getImageUrl((String)DetailFidelizacionNotificationActivity.getImagePaths(activity).get(0)), DetailFidelizacionNotificationActivity.getSingleImage(activity));
					}
				});
			} else
			{
				// Picture params are 150x130 dp and border params 160x140 dp, and each object is
				// shared by every pair in the loop.
				Object layoutparams = new LinearLayout.LayoutParams(ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 150), ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 130));
				// Trace: the border spans 0 to 160 dp and ends its 9 dp right margin at 169. The
				// picture's -164 dp left margin starts it at 5 dp, so it ends at 155, and the 5 dp
				// top margin centres the 130 dp height in 140. That leaves a 5 dp frame on every
				// side.
				Object layoutparams2 = new LinearLayout.LayoutParams(ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 160), ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 140));
				((android.view.ViewGroup.MarginLayoutParams) (layoutparams)).setMargins(ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), -164), ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 5), ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 9), 0);
				((android.view.ViewGroup.MarginLayoutParams) (layoutparams2)).setMargins(0, 0, ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 9), 0);
				for(int j = 0; j < DetailFidelizacionNotificationActivity.getImagePaths(activity).size(); j++)
				{
					ImageView imageview = new ImageView(activity);
					imageview.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
					imageview.setClickable(true);
					imageview.setTag((new StringBuilder("image:")).append(j).toString());
					imageview.setOnClickListener(activity.shareClickListener);
					ImageView imageview2 = new ImageView(activity);
					imageview2.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
					imageview2.setBackgroundColor(-1);
					imageview2.setBackgroundResource(R.drawable.image_border);
					// Loading is started on the picture view before it is attached; the view is
					// added to the container later, when the post runs.
					DetailFidelizacionNotificationActivity.getActivityState(activity).loadImage(ConnectivityUtils.getImageUrl((String)DetailFidelizacionNotificationActivity.getImagePaths(activity).get(j)), imageview);
					DetailFidelizacionNotificationActivity.getHandler(activity).post(new AddImageViewsRunnable2(this, imageview2, ((LinearLayout.LayoutParams) (layoutparams2)), imageview, ((LinearLayout.LayoutParams) (layoutparams))));
				}

			}
		} else
		{
			DebugLog.log("No hay imagenes disponibles");
		}
	}

	private void loadVideos()
	{
		// The list stays null when the query returns no rows, and that null decides whether the
		// video bit is set.
		List list = null;
		String as1[];
		as1 = new String[] {
				"url_video"
		};
		Cursor cursor = activity.getContentResolver().query(VideosContract.CONTENT_URI, as1, "id_notification = ?", new String[] {
				DetailFidelizacionNotificationActivity.getNotification(activity).get_id()
		}, null);
		DebugLog.log((new StringBuilder("Recuperar los videos de la id ")).append(DetailFidelizacionNotificationActivity.getNotification(activity).get_id()).toString());
		if(cursor != null && cursor.getCount() > 0)
		{
			list = new ArrayList();
			do
			{
				if(!cursor.moveToNext())
					break;
				String url = cursor.getString(cursor.getColumnIndex(as1[0]));
				list.add(url);
			} while(true);
			cursor.close();
		} else if(cursor != null)
			cursor.close();
		if(list != null)
		{
			DebugLog.log("Hay videos disponibles");
			DetailFidelizacionNotificationActivity detailfidelizacionnotificationactivity = activity;
			// mark that the notification has videos
			DetailFidelizacionNotificationActivity.setDialogState(detailfidelizacionnotificationactivity, (byte)(DetailFidelizacionNotificationActivity.getDialogState(detailfidelizacionnotificationactivity) | DetailFidelizacionNotificationActivity.getTertiaryCode(activity)));
			Object layoutparams = new LinearLayout.LayoutParams(ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 140), ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 110));
			((android.view.ViewGroup.MarginLayoutParams) (layoutparams)).setMargins(0, 0, ConnectivityUtils.dpToPx(DetailFidelizacionNotificationActivity.getContext(activity), 6), 0);
			((LinearLayout.LayoutParams) (layoutparams)).gravity = 16;
			for(Iterator iterator = list.iterator(); iterator.hasNext();)
			{
				String url = (String)iterator.next();
				// Matching uses the lowercased URL; the tag carries the URL as given.
				String s = url.toLowerCase();
				ImageView imageview = new ImageView(activity);
				imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
				// The tests are substring checks taken in order, so a URL containing both ".pdf"
				// and "youtube" gets the pdf icon.
				if(s.contains(".xls") || s.contains(".xlsx"))
					imageview.setImageResource(R.drawable.url_xls);
				else
				if(s.contains(".doc") || s.contains(".docx"))
					imageview.setImageResource(R.drawable.url_doc);
				else
				if(s.contains(".ppt") || s.contains(".pptx"))
					imageview.setImageResource(R.drawable.url_ppt);
				else
				if(s.contains(".pdf"))
					imageview.setImageResource(R.drawable.url_pdf);
				else
				if(s.contains("youtube") || s.contains("youtu.be"))
				{
					imageview.setImageResource(R.drawable.url_youtube);
					// youtube links keep their original case
					s = url;
				}
				else
				if(s.contains("vimeo"))
					imageview.setImageResource(R.drawable.url_vimeo);
				else
					imageview.setImageResource(R.drawable.url_www);
				imageview.setClickable(true);
				imageview.setOnClickListener(activity.shareClickListener);
				// Every link gets a "video:" tag whatever its icon, so MediaClickListener2 routes
				// document links through its generic VIEW branch.
				imageview.setTag((new StringBuilder("video:")).append(url).toString());
				DetailFidelizacionNotificationActivity.getHandler(activity).post(new AddVideoViewRunnable2(this, imageview, ((LinearLayout.LayoutParams) (layoutparams))));
			}

		} else
		{
			DebugLog.log("NO hay videos disponibles");
		}
	}

	/**
	 * Turns each location row for the notification into a NotificationLocation, keeping latitude
	 * and longitude as strings.
	 */
	private void loadLocations()
	{
		Cursor cursor;
		cursor = activity.getContentResolver().query(LocationsContract.CONTENT_URI, new String[] {
				"country", "city", "address", "alias", "latitude", "longitude"
		}, "id_notification = ?", new String[] {
				DetailFidelizacionNotificationActivity.getNotification(activity).get_id()
		}, null);
		if(cursor != null && cursor.getCount() > 0)
		{
			DebugLog.log("Hay localizaciones disponibles");
			// A fresh list is set only when rows exist; with no rows the activity's locations are
			// left as they were.
			DetailFidelizacionNotificationActivity.setLocations(activity, new ArrayList());
			while(cursor.moveToNext())
			{
				NotificationLocation notificationlocation = new NotificationLocation();
				notificationlocation.setCountry(cursor.getString(cursor.getColumnIndex("country")));
				notificationlocation.setCity(cursor.getString(cursor.getColumnIndex("city")));
				notificationlocation.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				notificationlocation.setAlias(cursor.getString(cursor.getColumnIndex("alias")));
				notificationlocation.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
				notificationlocation.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
				DetailFidelizacionNotificationActivity.getLocations(activity).add(notificationlocation);
			}
			cursor.close();
		} else
		{
			if(cursor != null)
				cursor.close();
			DebugLog.log("NO hay localizaciones disponibles");
		}
	}

}
