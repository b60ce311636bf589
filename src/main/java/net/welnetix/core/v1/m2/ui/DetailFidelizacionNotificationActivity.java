/*
 * Specialises the notification detail screen for loyalty notifications by overriding the loader,
 * the update receiver, the share message and the Twitter button, and inheriting everything else.
 * Most of the class is static accessors that take the activity as an argument and forward to
 * inherited static helpers under different names. They expose the parent's views, its three media
 * flag values and the current flags byte, its image loader and its list of image paths. Only the
 * Twitter client and the click listener are fields of this class.
 */
package net.welnetix.core.v1.m2.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.AbstractImageLoader;
import unnamed.FidelizacionCallback;
import unnamed.FidelizacionItemClickListener;
import unnamed.FidelizacionLoadTask;
import unnamed.FidelizacionReceiver;
import unnamed.TwitterClient;

/**
 * Loyalty twin of DetailNotificationActivity: the same screen, loaded by its own task and kept up
 * to date by its own receiver. Twitter posts go through the in-app Twitter client, and a Twitter
 * or Facebook share earns loyalty points (SharePointsTask with the notification's version code).
 * Its helpers see the media frame as the "description container" and the no-media frame as the
 * "media frame container".
 */
public class DetailFidelizacionNotificationActivity extends DetailNotificationActivity {

	/**
	 * Built with the activity itself, so it exists before any click reaches onClick.
	 */
	private final TwitterClient twitterClient = new TwitterClient(this, new FidelizacionCallback(this));
	/**
	 * A public field of this class, assigned during field initialisation after the superclass
	 * constructor has run.
	 */
	public View.OnClickListener clickListener = new FidelizacionItemClickListener(this);

	@Override
	protected void startLoader() {
		new FidelizacionLoadTask(this).execute();
	}

	@Override
	protected BroadcastReceiver createReceiver() {
		return new FidelizacionReceiver(this);
	}

	@Override
	protected String getShareMessage() {
		// The share text is only the version code in decimal, e.g. version 7 gives "7"; a null
		// notification here would throw NullPointerException.
		return String.valueOf(getNotification(this).getVersionCode());
	}

	@Override
	public void onClick(View v) {
		// Only the Twitter button is handled here; every other id goes to the inherited handler
		// unchanged.
		if (v.getId() == R.id.btnTwitter) {
			twitterClient.authorize();
		} else {
			super.onClick(v);
		}
	}

	public static Context getAppContext(DetailFidelizacionNotificationActivity activity) {
		return getContext(activity);
	}

	public static void closeActivity(DetailFidelizacionNotificationActivity activity) {
		close(activity);
	}

	public static View getDescriptionContainer(DetailFidelizacionNotificationActivity activity) {
		// The name here is description container, but the view returned is the parent's media
		// section.
		return getMediaSection(activity);
	}

	public static View getMediaFrameContainer(DetailFidelizacionNotificationActivity activity) {
		// The name here is media frame container, but the view returned is the parent's no-media
		// view.
		return getNoMediaView(activity);
	}

	public static LinearLayout getGalleryContainer(DetailFidelizacionNotificationActivity activity) {
		return getMediaContainer(activity);
	}

	public static View getViewContainer(DetailFidelizacionNotificationActivity activity) {
		return getContentLayout(activity);
	}

	public static View getProgressBar(DetailFidelizacionNotificationActivity activity) {
		return getProgressView(activity);
	}

	public static byte getModeA(DetailFidelizacionNotificationActivity activity) {
		// getModeA, getModeB and getModeC return the parent's no-media, image and video flag
		// values, in that order.
		return getNoMediaFlag(activity);
	}

	public static byte getModeB(DetailFidelizacionNotificationActivity activity) {
		return getImageFlag(activity);
	}

	public static byte getModeC(DetailFidelizacionNotificationActivity activity) {
		return getVideoFlag(activity);
	}

	public static byte getState(DetailFidelizacionNotificationActivity activity) {
		// getState and setState read and replace the parent's current media flags byte.
		return getMediaFlags(activity);
	}

	public static void setState(DetailFidelizacionNotificationActivity activity, byte state) {
		setMediaFlags(activity, state);
	}

	public static AbstractImageLoader getRefreshTask(DetailFidelizacionNotificationActivity activity) {
		// The parent's image loader, exposed under the name refresh task; setRefreshTask replaces
		// it through the parent's setter.
		return getImageLoader(activity);
	}

	public static void setRefreshTask(DetailFidelizacionNotificationActivity activity, AbstractImageLoader imageLoader) {
		setImageLoader(activity, imageLoader);
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<String> getSelectedItems(DetailFidelizacionNotificationActivity activity) {
		// getSelectedItems and setSelectedItems read and replace the parent's list of image paths.
		return getImagePaths(activity);
	}

	public static void setSelectedItems(DetailFidelizacionNotificationActivity activity, ArrayList<String> items) {
		setImagePaths(activity, items);
	}

	public static TwitterClient getTwitterClient(DetailFidelizacionNotificationActivity activity) {
		// The same client that the Twitter button authorises in onClick.
		return activity.twitterClient;
	}
}
