package net.welnetix.core.v1.m3.ui;

import android.content.BroadcastReceiver;
import android.view.View;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.AbstractImageLoader;
import unnamed.FidelizacionCallbackImpl;
import unnamed.FidelizacionMediaClickListener;
import unnamed.NotificationLoadTask2;
import unnamed.NotificationUpdateReceiver2;
import unnamed.TwitterClient;

/**
 * Loyalty twin of DetailNotificationActivity: the same screen, loaded by its own task and kept up
 * to date by its own receiver. Twitter posts go through the in-app Twitter client, and a Twitter
 * or Facebook share earns loyalty points (SharePointsTask with the notification's version code).
 * Its helpers see the media frame as the "description container" and the no-media frame as the
 * "media frame container".
 */
public class DetailFidelizacionNotificationActivity extends DetailNotificationActivity {

	private final TwitterClient twitterClient = new TwitterClient(this, new FidelizacionCallbackImpl(this));
	public View.OnClickListener shareClickListener = new FidelizacionMediaClickListener(this);

	@Override
	protected void startLoader() {
		new NotificationLoadTask2(this).execute();
	}

	@Override
	protected BroadcastReceiver createReceiver() {
		return new NotificationUpdateReceiver2(this);
	}

	@Override
	protected String getShareMessage() {
		return String.valueOf(getNotification(this).getVersionCode());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnTwitter) {
			twitterClient.authorize();
		} else {
			super.onClick(v);
		}
	}

	public final void sendInterest(String name, String phone) {
		sendInterestEmail(name, phone);
	}

	public static void finishActivity(DetailFidelizacionNotificationActivity activity) {
		closeFromOutside(activity);
	}

	public static View getDescriptionContainer(DetailFidelizacionNotificationActivity activity) {
		return getMediaFrame(activity);
	}

	public static View getMediaFrameContainer(DetailFidelizacionNotificationActivity activity) {
		return getNoMediaFrame(activity);
	}

	public static byte getDialogState(DetailFidelizacionNotificationActivity activity) {
		return getDisplayMode(activity);
	}

	public static void setDialogState(DetailFidelizacionNotificationActivity activity, byte state) {
		setDisplayMode(activity, state);
	}

	public static byte getDialogTypeCode(DetailFidelizacionNotificationActivity activity) {
		return getStateNone(activity);
	}

	public static byte getSecondaryCode(DetailFidelizacionNotificationActivity activity) {
		return getStateActive(activity);
	}

	public static byte getTertiaryCode(DetailFidelizacionNotificationActivity activity) {
		return getStateDone(activity);
	}

	public static AbstractImageLoader getActivityState(DetailFidelizacionNotificationActivity activity) {
		return getRefreshTask(activity);
	}

	public static void setActivityState(DetailFidelizacionNotificationActivity activity, AbstractImageLoader imageLoader) {
		setImageLoader(activity, imageLoader);
	}

	public static TwitterClient getTwitterClient(DetailFidelizacionNotificationActivity activity) {
		return activity.twitterClient;
	}
}
