/*
 * Looks up the channel name for the category in the app config, then shows the thumbnail list and
 * a hidden player box. The nested list fragment downloads that channel's videos once the activity
 * exists. Tapping a thumbnail calls play, which shows the box and loads the video if the player is
 * ready. The close button hides the box through a runnable posted to it.
 */
package net.welnetix.core.v2.ui;

import android.app.ListFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.List;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.BaseYouTubeActivity;
import unnamed.ColorThemeUtils;
import unnamed.HideViewRunnable;
import unnamed.VideoItem;
import unnamed.VideoListFetchTask;
import unnamed.VideoThumbnailAdapter;

/**
 * Video list of a "youtube" category (extra category_id; its "user" attribute names the channel)
 * with a player box that plays the tapped video.
 */
public class VideosActivity extends BaseYouTubeActivity implements View.OnClickListener {

	public static ProgressDialog progressDialog;

	private View videoBox;
	private YouTubePlayerView playerView;
	private YouTubePlayer player;
	private String user = "";

	public static View getVideoBox(VideosActivity activity) {
		return activity.videoBox;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is missing, this defaults to 0, and that category is the one looked up in
		// the config.
		int categoryId = getIntent().getIntExtra("com.welnetix.puublix2.extra.category_id", 0);
		Object value = ColorThemeUtils.getAppConfig(this).categories.get(categoryId).params.get("user");
		// Without a "user" attribute, user stays "", and the list URL gets an empty user segment.
		if (value != null)
			user = value.toString();
		setContentView(R.layout.activity_videos);
		videoBox = findViewById(R.id.video_box);
		// The box stays hidden until a thumbnail is tapped.
		videoBox.setVisibility(View.INVISIBLE);
		findViewById(R.id.close_button).setOnClickListener(this);
		playerView = (YouTubePlayerView) findViewById(R.id.player);
		playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
	}

	@Override
	protected Provider getPlayerProvider() {
		return playerView;
	}

	@Override
	public void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored) {
		// Stored for play; until initialization succeeds it is null, and play only shows the box.
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		// Hiding is posted to the box's message queue, so it runs on the UI thread after the
		// current click has been handled.
		videoBox.post(new HideViewRunnable(this));
	}

	/**
	 * If the player is not ready yet, the box appears empty and the tap does not start the video.
	 */
	private void play(String videoId) {
		videoBox.setVisibility(View.VISIBLE);
		if (player != null)
			player.loadVideo(videoId);
	}

	/**
	 * The thumbnails list; VideoListFetchTask fills it from the channel's video list.
	 */
	public static class VideoListFragment extends ListFragment {

		/**
		 * Static, so it is shared by every instance of the fragment; onListItemClick indexes it by
		 * row position, so its order must match the adapter's rows.
		 */
		private static List<VideoItem> videos;
		private VideoThumbnailAdapter adapter;

		public static void setVideos(List<VideoItem> list) {
			videos = list;
		}

		public static List<VideoItem> getVideos() {
			return videos;
		}

		public static void setAdapter(VideoListFragment fragment, VideoThumbnailAdapter adapter) {
			fragment.adapter = adapter;
		}

		public static VideoThumbnailAdapter getAdapter(VideoListFragment fragment) {
			return fragment.adapter;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// onActivityCreated runs after the activity's onCreate has set user, so the URL is
			// built with the channel name already in place.
			new VideoListFetchTask(this).execute("http://cdn.example/api/videos/getvideos/user/"
					+ ((VideosActivity) getActivity()).user + "/format/json");
		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			((VideosActivity) getActivity()).play(videos.get(position).videoId);
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// The adapter is set from outside and is still null if the view goes before the list
			// arrives; otherwise its loaders are released here.
			if (adapter != null)
				adapter.releaseLoaders();
		}
	}
}
