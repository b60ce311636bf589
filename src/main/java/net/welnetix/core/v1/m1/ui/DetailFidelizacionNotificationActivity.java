/*
 * Specialises the notification detail screen for loyalty notifications by overriding the loader,
 * the update receiver, the share message and the Twitter button, and inheriting everything else.
 * The static methods take the activity as an argument and either forward to inherited static
 * helpers or read and write this class's own fields. Code that holds an instance can use them to
 * reach its Twitter client, page listener, pager adapter, media flags and cover image. The pager
 * adapter starts null and is filled only through setPagerAdapter.
 */
package net.welnetix.core.v1.m1.ui;

import android.content.BroadcastReceiver;
import android.view.View;
import android.widget.ImageView;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.ActionCallbackImpl;
import unnamed.AdapterChangeListener;
import unnamed.DotPageChangeListener;
import unnamed.FidelizacionUpdateReceiver;
import unnamed.ImagePagerAdapter2;
import unnamed.LoadNotificationTask;
import unnamed.TagClickListener;
import unnamed.TwitterClient;
import unnamed.UpdateDetailsRunnable;

/**
 * Loyalty twin of DetailNotificationActivity: the same screen, loaded by its own task and kept up
 * to date by its own receiver. Twitter posts go through the in-app Twitter client, and a Twitter
 * or Facebook share earns loyalty points (SharePointsTask with the notification's version code).
 */
public class DetailFidelizacionNotificationActivity extends DetailNotificationActivity {

	/**
	 * Built with the activity itself, so it exists before any click reaches onClick; the callback
	 * also receives this activity.
	 */
	private final TwitterClient twitterClient = new TwitterClient(this, new ActionCallbackImpl(this));
	private final AdapterChangeListener pageListener = new DotPageChangeListener(this);
	/**
	 * Null until setPagerAdapter is called; getPagerAdapter returns whatever was last stored.
	 */
	private ImagePagerAdapter2 pagerAdapter;

	{
		// An instance initializer runs after the superclass constructor, so this replaces any
		// value the superclass left in the inherited clickListener field.
		clickListener = new TagClickListener(this);
	}

	@Override
	protected void startLoader() {
		new LoadNotificationTask(this).execute();
	}

	@Override
	protected BroadcastReceiver createReceiver() {
		return new FidelizacionUpdateReceiver(this);
	}

	@Override
	protected String getShareMessage() {
		// The share text is only the version code in decimal, e.g. version 12 gives "12"; a null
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

	public final void shareInterest(String name, String phone) {
		// Public and final: outside code can trigger the inherited email with a name and phone,
		// but subclasses cannot override this entry point.
		sendInterestEmail(name, phone);
	}

	public static void closeActivity(DetailFidelizacionNotificationActivity activity) {
		closeFromHost(activity);
	}

	public static byte getMediaFlags(DetailFidelizacionNotificationActivity activity) {
		return getDisplayFlags(activity);
	}

	public static void setMediaFlags(DetailFidelizacionNotificationActivity activity, byte flags) {
		setDisplayFlags(activity, flags);
	}

	public static AdapterChangeListener getPageListener(DetailFidelizacionNotificationActivity activity) {
		return activity.pageListener;
	}

	public static ImagePagerAdapter2 getPagerAdapter(DetailFidelizacionNotificationActivity activity) {
		return activity.pagerAdapter;
	}

	public static void setPagerAdapter(DetailFidelizacionNotificationActivity activity, ImagePagerAdapter2 adapter) {
		activity.pagerAdapter = adapter;
	}

	public static ImageView getSelectedImage(DetailFidelizacionNotificationActivity activity) {
		return getCoverView(activity);
	}

	public static void setSelectedImage(DetailFidelizacionNotificationActivity activity, ImageView view) {
		setCoverView(activity, view);
	}

	public static TwitterClient getTwitterClient(DetailFidelizacionNotificationActivity activity) {
		return activity.twitterClient;
	}

	public static void scheduleImageSetup(DetailFidelizacionNotificationActivity activity) {
		// Posting instead of running directly defers the work to the handler's thread, after the
		// message currently being handled.
		getHandler(activity).post(new UpdateDetailsRunnable(activity));
	}

	public static void setupImagePager(DetailFidelizacionNotificationActivity activity) {
		setupImageSlider(activity);
	}
}
