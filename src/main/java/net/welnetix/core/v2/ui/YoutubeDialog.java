/*
 * Reads the video id from the intent and initializes the player view with this activity as the
 * listener. When initialization succeeds, that video is loaded.
 */
package net.welnetix.core.v2.ui;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.BaseYouTubeActivity;

/**
 * Dialog-themed screen that plays the YouTube video given in the "idVideo" extra.
 */
public class YoutubeDialog extends BaseYouTubeActivity {

	private YouTubePlayerView playerView;
	private String idVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_youtube);
		// Null when the intent has no "idVideo" extra.
		idVideo = getIntent().getStringExtra("idVideo");
		playerView = (YouTubePlayerView) findViewById(R.id.player);
		playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
	}

	@Override
	protected Provider getPlayerProvider() {
		return playerView;
	}

	@Override
	public void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored) {
		// A restored player keeps its own state, so the video is loaded only on a fresh start;
		// otherwise playback would restart from the beginning.
		if (!wasRestored)
			player.loadVideo(idVideo);
	}
}
