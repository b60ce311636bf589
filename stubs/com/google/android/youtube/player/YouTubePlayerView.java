/*
 * Stand-in for the YouTube Android Player API's player view (the API can't be had here): a plain
 * player that initializes at once and shows the id of the video it was given to play.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider, YouTubePlayer {

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize(String developerKey, OnInitializedListener listener) {
		listener.onInitializationSuccess(this, this, false);
	}

	@Override
	public void loadVideo(String videoId) {
		setText("\u25B6 " + videoId);
	}
}
