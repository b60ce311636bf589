/*
 * Stand-in for the YouTube Android Player API's thumbnail view (the API can't be had here): an
 * ImageView whose loader initializes at once and reports each video id it is set to as loaded,
 * keeping the image the app put in the view.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

	public YouTubeThumbnailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(String developerKey, final OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new YouTubeThumbnailLoader() {
			private OnThumbnailLoadedListener loadedListener;

			@Override
			public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener l) {
				loadedListener = l;
			}

			@Override
			public void setVideo(String videoId) {
				setContentDescription(videoId);
				if (loadedListener != null)
					loadedListener.onThumbnailLoaded(YouTubeThumbnailView.this, videoId);
			}

			@Override
			public void release() {
				loadedListener = null;
			}
		});
	}

	public interface OnInitializedListener {
		void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

		void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
	}
}
