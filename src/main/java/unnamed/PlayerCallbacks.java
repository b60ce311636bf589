package unnamed;

/**
 * Notified when playback starts, stops or pauses.
 */
public interface PlayerCallbacks {
    public abstract void onStart();
    public abstract void onStop();
    public abstract void onPause2();
}
