/*
 * Lifecycle states recorded by StatefulMediaPlayer after each call it wraps.
 */
package unnamed;

public enum PlayerState {
	EMPTY,
	CREATED,
	PREPARED,
	STARTED,
	PAUSED,
	STOPPED,
	ERROR
}
