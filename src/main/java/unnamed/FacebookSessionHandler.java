package unnamed;

import android.content.Context;

/**
 * Facebook session operations. Login and publish each take a session, a message and a context.
 */
public interface FacebookSessionHandler {

	/**
	 * @return true if the session is valid, false otherwise
	 */
	public boolean isLoggedIn();

	public void login(FacebookSession session, String message, final Context context);

	public void publish(FacebookSession session, String message, final Context context);
}
