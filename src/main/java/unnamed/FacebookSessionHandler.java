package unnamed;

import android.content.Context;

/**
 * Facebook session operations. Login and publish each take the content to share, a message and a context.
 */
public interface FacebookSessionHandler {

	/**
	 * @return true if the session is valid, false otherwise
	 */
	public boolean isLoggedIn();

	public void login(ShareContent2 content, String message, final Context context);

	public void publish(ShareContent2 content, String message, final Context context);
}
