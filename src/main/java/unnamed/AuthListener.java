package unnamed;

/**
 * Result of the Twitter sign-in started by TwitterClient: onCallback once the client may post,
 * onError when the sign-in failed.
 */
public interface AuthListener {

	void onError();

	void onCallback(String value);
}
