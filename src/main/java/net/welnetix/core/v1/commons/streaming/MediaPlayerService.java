/*
 * Plays one audio stream for bound clients. A client binds, sets a PlayerCallbacks listener and
 * calls initializePlayer with a URL. That releases the old player, builds a new
 * StatefulMediaPlayer for the track and prepares it asynchronously. onPrepared starts playback,
 * puts the service in the foreground and reports success, while onError reports failure. pause and
 * stop leave the foreground, and onDestroy releases the player.
 */
package net.welnetix.core.v1.commons.streaming;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.DebugLog;
import unnamed.MediaTrack;
import unnamed.PlayerBinder;
import unnamed.PlayerCallbacks;
import unnamed.StatefulMediaPlayer;

/**
 * Plays the audio stream. Clients bind to it (PlayerBinder), open a stream with initializePlayer
 * and then start, pause or stop it. While the stream plays the service runs in the foreground with
 * an ongoing notification.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener {

	private static final int NOTIFICATION_ID = 1;

	/**
	 * The same binder instance is returned to every client.
	 */
	private final IBinder binder = new PlayerBinder(this);
	private StatefulMediaPlayer mediaPlayer;
	/**
	 * Only one listener is kept; a later setListener replaces it, and it is null-checked before
	 * every callback.
	 */
	private PlayerCallbacks listener;

	@Override
	public void onCreate() {
		super.onCreate();
		// Created so initializePlayer and onDestroy always have a player to release, even before
		// any stream is opened.
		mediaPlayer = new StatefulMediaPlayer();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public StatefulMediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public void setListener(PlayerCallbacks listener) {
		this.listener = listener;
	}

	public void initializePlayer(String url) {
		if (listener != null) {
			listener.onInitializePlayerStart();
		}
		// The previous player is released before it is replaced, so two streams never run at once.
		mediaPlayer.release();
		mediaPlayer = new StatefulMediaPlayer(new MediaTrack(getString(R.string.app_name), url));
		// Both listeners are set before prepareAsync so the result of preparing reaches this
		// service.
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		try {
			mediaPlayer.prepareAsync();
		} catch (IllegalStateException e) {
			DebugLog.logException(e);
			// A synchronous failure goes through the same path as an asynchronous one, so the
			// listener hears of failure either way.
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		// Playback starts before success is reported, so onInitializePlayerSuccess runs with sound
		// already playing.
		startMediaPlayer();
		if (listener != null) {
			listener.onInitializePlayerSuccess();
		}
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		DebugLog.log("Error del reproductor: " + what + ", " + extra);
		if (listener != null) {
			listener.onInitializePlayerFailure();
		}
		// Returning true marks the error handled, so MediaPlayer does not go on to call an
		// OnCompletionListener.
		return true;
	}

	public void startMediaPlayer() {
		mediaPlayer.start();
		Notification notification = new Notification.Builder(getApplicationContext())
				.setSmallIcon(R.drawable.ic_launcher_app)
				.setContentTitle(getString(R.string.app_name))
				.setOngoing(true).build();
		// Foreground with a fixed id; calling start again replaces the same notification instead
		// of adding one.
		startForeground(NOTIFICATION_ID, notification);
	}

	public void pauseMediaPlayer() {
		mediaPlayer.pause();
		// true also removes the ongoing notification.
		stopForeground(true);
	}

	public void stopMediaPlayer() {
		// reset is allowed in every state, also after an error.
		mediaPlayer.reset();
		stopForeground(true);
	}

	@Override
	public void onDestroy() {
		mediaPlayer.release();
		super.onDestroy();
	}
}
