package unnamed;

/**
 * Notified by MediaPlayerService while it opens a stream: when it starts preparing, when playback
 * has started and when the stream could not be opened.
 */
public interface PlayerCallbacks {
    public abstract void onInitializePlayerStart();
    public abstract void onInitializePlayerSuccess();
    public abstract void onInitializePlayerFailure();
}
