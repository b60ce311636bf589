/*
 * Stand-in for the YouTube Android Player API's thumbnail loader (the API can't be had here): the
 * members the app calls.
 */
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {

	void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

	void setVideo(String videoId);

	void release();

	enum ErrorReason {
		NETWORK_ERROR
	}

	interface OnThumbnailLoadedListener {
		void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

		void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
	}
}
