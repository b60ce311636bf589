/*
 * Shows a rotating banner of notification images in a ViewFlipper. onCreateView inflates the
 * layout, sets the slide animations and posts a BannerLoadTask to run five seconds later. The
 * static accessors expose the fragment's flipper, handler, video list, context and rotate runnable
 * to that task and to the click listener. loadNotifications fills imageUrls and a parallel
 * videoUrls list from content providers, and addImageViews turns each image URL into a clickable
 * ImageView inside the flipper. The container is set visible only once a notification with an
 * image is found.
 */
package net.welnetix.core.v1.commons.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.Notification;

import unnamed.AbstractImageLoader;
import unnamed.BannerLinkClickListener;
import unnamed.BannerLoadTask;
import unnamed.BannerRotateTask;
import unnamed.ConnectivityUtils;
import unnamed.DebugLog;
import unnamed.ImageLoader2;
import unnamed.ImagesContract;
import unnamed.NotificationFilter;
import unnamed.NotificationsContract;
import unnamed.VideosContract;

public class BannerActivity extends Fragment {

	private AbstractImageLoader imageLoader;
	private Context context;
	private ViewFlipper bannerFlipper;
	private ViewGroup bannerContainer;
	/**
	 * imageUrls and videoUrls are kept index-aligned: videoUrls entry i belongs to the banner at
	 * flipper position i, and holds "" when that banner has no video.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private ArrayList<String> videoUrls = new ArrayList<String>();
	ArrayList<Integer> notificationIds = new ArrayList<Integer>();
	/**
	 * This handler is shared through getHandler, so helper tasks can schedule and cancel rotation
	 * on it.
	 */
	private Handler handler = new Handler();
	private Runnable flipRunnable = new BannerRotateTask(this);
	
	public static ViewFlipper getFlipper(BannerActivity b) {
		return b.bannerFlipper;
	}

	public static ArrayList getVideoUrls(BannerActivity b) {
		return b.videoUrls;
	}

	public static Context getBannerContext(BannerActivity b) {
		return b.context;
	}

	/**
	 * Every banner ImageView shares this one listener, which is built with a reference to the
	 * fragment.
	 */
	View.OnClickListener clickListener = new BannerLinkClickListener(this);
	public static Handler getHandler(BannerActivity b) {
		return b.handler;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
													 Bundle savedInstanceState) {


		bannerContainer = (ViewGroup) inflater.inflate(R.layout.activity_banner, container, false);
		bannerFlipper = (ViewFlipper) bannerContainer.findViewById(R.id.banner_flipper);
		// context is assigned only here, so the static helpers that read b.context depend on
		// onCreateView having already run.
		context = getActivity();
		this.bannerFlipper.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slidein_right_to_left));
		this.bannerFlipper.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slideout_right_to_left));

		// The first load is delayed by 5000 ms on a fresh Handler, separate from the handler field
		// used for rotation.
		new Handler().postDelayed(new BannerLoadTask(this), 5000);

		return bannerContainer;
	}

	public static void addImageViews(BannerActivity b) {

		for (int i = 0; i < b.imageUrls.size(); i++) {

			ImageView mImageView = new ImageView(b.context);
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageView.setClickable(true);
			mImageView.setOnClickListener(b.clickListener);
			// A new ImageLoader2 is built for each image, sized to the screen's largest dimension,
			// and the field ends up holding the loader of the last image.
			b.imageLoader = new ImageLoader2(b.context, ConnectivityUtils.getMaxScreenDimension(b.context));
			b.imageLoader.setLoadingImage(R.drawable.translucent_background);
			b.imageLoader.cacheEnabled = true;
			b.imageLoader.loadImage(ConnectivityUtils.getImageUrl(b.imageUrls.get(i)), mImageView);
			// add the ImageView to the flipper
			b.bannerFlipper.addView(mImageView);
		}
	}

	public static Runnable getFlipRunnable(BannerActivity b) {
		return b.flipRunnable;
	}

	/**
	 * Rebuilds all three lists from the content provider. Notifications come in ascending _id
	 * order. Each one with an image adds its first image URL and its first video URL, or "" when
	 * it has none, so videoUrls lines up with the flipper's image views. Example: notifications 4
	 * and 9, where 4 has one image and two videos and 9 has neither, give imageUrls of size 1 and
	 * videoUrls [v1].
	 */
	public static void loadNotifications(BannerActivity b, NotificationFilter filter) {

		// All three lists are cleared first, so a repeated call rebuilds them instead of appending
		// duplicates.
		b.imageUrls.clear();
		b.videoUrls.clear();
		b.notificationIds.clear();

		String[] selectedColumns = { "_id" };
		// Any exception from this query is logged and swallowed, leaving notificationIds with
		// whatever was read before the failure, possibly nothing, in which case no banners are
		// built.
		try {
			Cursor cursor = b.context.getContentResolver().query(
					NotificationsContract.CONTENT_URI, selectedColumns,
					filter.getSelection(), filter.getSelectionArgs(),

					"_id asc");

			while (cursor.moveToNext()) {
				Notification data = new Notification();

				data.set_id(cursor.getString(cursor
						.getColumnIndex("_id")));

				int idNotification = cursor.getInt(cursor
						.getColumnIndex("_id"));

				b.notificationIds.add(idNotification);
			}
			cursor.close();
		} catch (Exception e) {
			DebugLog.logException(e);
		}

		for (int i = 0; i < b.notificationIds.size(); i++) {

			// hasImage is reset for each notification and decides whether that notification
			// contributes a video entry at all.
			boolean hasImage = false;
			String[] projection = {"image_url"};
			Cursor c = b.context.getContentResolver().query(ImagesContract.CONTENT_URI, projection, "id_notification = ?", new String[] {b.notificationIds.get(i).toString()},  null);
			c.getCount();
			if (c != null && c.getCount() > 0) {
				b.bannerContainer.setVisibility(View.VISIBLE);
				// Only the first image row of a notification is used, even when the query returns
				// several.
				if (c.moveToNext()) {
					b.imageUrls.add(c.getString(c.getColumnIndex(projection[0])));
					hasImage = true;
				}
			}
			c.close();


			String[] vidProjection = {"url_video"};
			Cursor v = b.context.getContentResolver()
					.query(VideosContract.CONTENT_URI, vidProjection,
							"id_notification = ?",
							new String[]{b.notificationIds.get(i).toString()},
							null);


			int numVideos = v.getCount();
			if (v != null && v.getCount() > 0) {
				// A video URL is taken only when this notification also produced an image, and
				// only its first video row is used. This keeps at most one videoUrls entry per
				// image.
				if (hasImage && v.moveToNext()) {
					b.videoUrls.add(v.getString(v.getColumnIndex(vidProjection[0])));
				}
			}
			v.close();

			// An empty entry marks a banner image without video.
			if (hasImage && numVideos == 0) {
				// Together with the branch above, each added image gets exactly one videoUrls
				// entry, either its first video or "".
				b.videoUrls.add("");
			}
		}
	}
}
