/*
 * Specialises the notification detail screen for loyalty notifications by overriding the loader,
 * the update receiver, the share message and the Twitter button, and inheriting everything else.
 * The static methods take the activity as an argument and forward to inherited static helpers,
 * often under different names. They expose the title and description text views, the content,
 * progress and media containers, a mode byte with its none and closed values, the image loader and
 * the image URL list.
 */
package net.welnetix.core.v1.m4.ui;

import android.content.BroadcastReceiver;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.AbstractImageLoader;
import unnamed.AttachmentClickListener;
import unnamed.DetailRefreshCallback;
import unnamed.NotificationLoadTask3;
import unnamed.NotificationUpdateReceiver4;
import unnamed.TwitterClient;

/**
 * Loyalty twin of DetailNotificationActivity: the same screen, loaded by its own task and kept up
 * to date by its own receiver. Twitter posts go through the in-app Twitter client, and a Twitter
 * or Facebook share earns loyalty points (SharePointsTask with the notification's version code).
 */
public class DetailFidelizacionNotificationActivity extends DetailNotificationActivity {

	/**
	 * Built with the activity itself, so it exists before any click reaches onClick.
	 */
	private final TwitterClient twitterClient = new TwitterClient(this, new DetailRefreshCallback(this));

	{
		// An instance initializer runs after the superclass constructor, so this replaces any
		// value the superclass left in the inherited clickListener field.
		clickListener = new AttachmentClickListener(this);
	}

	@Override
	protected void startLoader() {
		new NotificationLoadTask3(this).execute();
	}

	@Override
	protected BroadcastReceiver createReceiver() {
		return new NotificationUpdateReceiver4(this);
	}

	@Override
	protected String getShareMessage() {
		// The share text is only the version code in decimal, e.g. version 3 gives "3"; a null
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

	public final void sendInterestEmail(String name, String phone) {
		// Passes name and phone unchanged to the parent's sendInquiryEmail; being final,
		// subclasses cannot reroute it.
		sendInquiryEmail(name, phone);
	}

	public static void closeActivity(DetailFidelizacionNotificationActivity activity) {
		// Lets code holding the activity close it through the parent's closeFrom helper.
		closeFrom(activity);
	}

	public static TextView getTitleView(DetailFidelizacionNotificationActivity activity) {
		return getTitleText(activity);
	}

	public static TextView getDescriptionView(DetailFidelizacionNotificationActivity activity) {
		return getDescriptionText(activity);
	}

	public static View getContentContainer(DetailFidelizacionNotificationActivity activity) {
		return getViewContainer(activity);
	}

	public static View getProgressView(DetailFidelizacionNotificationActivity activity) {
		return getProgressBar(activity);
	}

	public static View getMediaContainer(DetailFidelizacionNotificationActivity activity) {
		return getMediaFrame(activity);
	}

	public static View getNoMediaContainer(DetailFidelizacionNotificationActivity activity) {
		return getNoMediaFrame(activity);
	}

	public static byte getPendingState(DetailFidelizacionNotificationActivity activity) {
		// getPendingState and setPendingState read and replace the parent's mode byte;
		// getStateIdle and getStateDone return the parent's none and closed values.
		return getMode(activity);
	}

	public static void setPendingState(DetailFidelizacionNotificationActivity activity, byte state) {
		setMode(activity, state);
	}

	public static byte getStateIdle(DetailFidelizacionNotificationActivity activity) {
		return getStateNone(activity);
	}

	public static byte getStateDone(DetailFidelizacionNotificationActivity activity) {
		return getStateClosed(activity);
	}

	public static AbstractImageLoader getRefreshTask(DetailFidelizacionNotificationActivity activity) {
		// getRefreshTask and setImageLoader both go through the parent's tracker helpers, which
		// hold an AbstractImageLoader.
		return getTracker(activity);
	}

	public static void setImageLoader(DetailFidelizacionNotificationActivity activity, AbstractImageLoader imageLoader) {
		setTracker(activity, imageLoader);
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<String> getTags(DetailFidelizacionNotificationActivity activity) {
		// getTags and setTags read and replace the parent's image URL list.
		return getImageUrls(activity);
	}

	public static void setTags(DetailFidelizacionNotificationActivity activity, ArrayList<String> tags) {
		setImageUrls(activity, tags);
	}

	public static TwitterClient getSocialApi(DetailFidelizacionNotificationActivity activity) {
		// The same client that the Twitter button authorises in onClick.
		return activity.twitterClient;
	}
}
