/*
 * MediaPlayer subclass that records a PlayerState after each lifecycle call it overrides, so
 * callers can query the player's stage through the is* methods. Asynchronous preparation is
 * tracked by sending prepared events through an internal callback that marks PREPARED before
 * passing them on to the caller's listener.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public final class StatefulMediaPlayer extends MediaPlayer {
	
	private PlayerState state;
	private MediaTrack track;
	private MediaPlayer.OnPreparedListener preparedListener;
	private final MediaPlayer.OnPreparedListener preparedCallback = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			state = PlayerState.PREPARED;
			if (preparedListener != null) {
				preparedListener.onPrepared(mp);
			}
		}
	};
	
	public StatefulMediaPlayer (MediaTrack track) {
		super();
		this.setAudioStreamType(AudioManager.STREAM_MUSIC);
		this.track = track;
		try {
			// A failing data source leaves the state ERROR instead of throwing from the
			// constructor; a null track also ends here, as its NullPointerException is caught too.
			this.setDataSource(this.track.url);
			state = PlayerState.CREATED;
		} catch (Exception e) {
			DebugLog.log("setDataSourceFailed");
			state = PlayerState.ERROR;
		}
	}
	
	public StatefulMediaPlayer () {
		super();
		// No data source is set by this constructor, yet the state reads CREATED.
		state = PlayerState.CREATED;
	}
	
	@Override
	public void reset() {
		super.reset();
		state = PlayerState.EMPTY;
	}
	
	@Override
	public void start() {
		super.start();
		// The state is set only after super returns, so a call that throws IllegalStateException
		// keeps the earlier state; the other overrides work the same way.
		state = PlayerState.STARTED;
	}
	
	@Override
	public void pause() {
		super.pause();
		state = PlayerState.PAUSED;
	}
	
	@Override
	public void stop() {
		super.stop();
		state = PlayerState.STOPPED;
	}
	
	@Override
	public void release() {
		super.release();
		state = PlayerState.EMPTY;
	}
	
	@Override
	public void prepare() throws IOException {
		super.prepare();
		state = PlayerState.PREPARED;
	}
	
	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		// The caller's listener is stored and the internal callback registered in its place, so
		// PREPARED is recorded before the caller hears of it.
		preparedListener = listener;
		super.setOnPreparedListener(preparedCallback);
	}
	
	@Override
	public void prepareAsync() {
		// Registering again here records PREPARED even when no listener was ever set.
		super.setOnPreparedListener(preparedCallback);
		super.prepareAsync();
	}
	
	public boolean isCreated() {
		return state == PlayerState.CREATED;
	}
	
	public boolean isEmpty() {
		return state == PlayerState.EMPTY;
	}
	
	public boolean isStopped() {
		return state == PlayerState.STOPPED;
	}
	
	public boolean isStarted() {
		// Also true while the underlying player reports playing, whatever state was recorded.
		return state == PlayerState.STARTED || this.isPlaying();
	}
	
	public boolean isPaused() {
		return state == PlayerState.PAUSED;
	}
	
	public boolean isPrepared() {
		return state == PlayerState.PREPARED;
	}
	
}
