/*
 * Builds nothing itself. It reads the category's list URL from the app config and hands it to
 * OldVideoListFetchTask. The static accessors give that task and other helpers the list view, the
 * item list, the adapter and the activity.
 */
package net.welnetix.core.v2.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.ColorThemeUtils;
import unnamed.OldVideoListFetchTask;
import unnamed.VideoInfo;
import unnamed.VideoListAdapter;

/**
 * Video list of a "video" category (extra category_id; its "url" attribute is the list URL). A
 * tapped row opens the video in whichever app handles it.
 */
public class VideosActivityOld extends Activity {

	public static ProgressDialog progressDialog;

	/**
	 * Set at construction to the activity itself, so getContext returns the same object as
	 * getActivity.
	 */
	private Context context = this;
	/**
	 * Starts out empty rather than null, so getVideoItems always returns a list that can be
	 * filled.
	 */
	private ArrayList<VideoInfo> videoItems = new ArrayList<VideoInfo>();
	private VideoListAdapter videoAdapter;
	private ListView videoList;

	public static Context getContext(VideosActivityOld activity) {
		return activity.context;
	}

	public static Activity getActivity(VideosActivityOld activity) {
		return activity;
	}

	public static ArrayList<VideoInfo> getVideoItems(VideosActivityOld activity) {
		return activity.videoItems;
	}

	public static void setVideoAdapter(VideosActivityOld activity, VideoListAdapter adapter) {
		activity.videoAdapter = adapter;
	}

	public static VideoListAdapter getVideoAdapter(VideosActivityOld activity) {
		return activity.videoAdapter;
	}

	public static ListView getVideoList(VideosActivityOld activity) {
		return activity.videoList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videos_old);
		videoList = (ListView) findViewById(R.id.videoList);
		// If the extra is missing, this defaults to 0, and that category's parameters are used.
		int categoryId = getIntent().getIntExtra("com.welnetix.puublix2.extra.category_id", 0);
		// String.valueOf turns a missing "url" attribute into the text "null", and that is what
		// the task receives.
		new OldVideoListFetchTask(this).execute(String.valueOf(
				ColorThemeUtils.getAppConfig(this).categories.get(categoryId).params.get("url")));
	}
}
