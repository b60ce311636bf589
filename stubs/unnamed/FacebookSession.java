package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK session (sign-in and feed posting can't be had here). A session is
 * valid while it holds an unexpired access token. authorize signs in only when a test has set
 * grantedToken, otherwise it answers "cancelled" (not signed in). The "feed" dialog of a valid
 * session keeps the post in posts and answers its post_id.
 */
public class FacebookSession {
	/** Access token the sign-in hands out; null: nobody can sign in. */
	public static String grantedToken;
	/** What was posted through the feed dialog. */
	public static final List<Bundle> posts = new ArrayList<Bundle>();

	private final String appId;
	private String accessToken;
	private long expires;

	public FacebookSession(String appId) {
		this.appId = appId;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpires(long expires) {
		this.expires = expires;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return expires;
	}

	public boolean isValid() {
		return accessToken != null && (expires == 0 || System.currentTimeMillis() < expires);
	}

	public void authorize(Activity activity, String[] permissions, FacebookRequestListener listener) {
		if (grantedToken == null) {
			listener.onCancel();
			return;
		}
		accessToken = grantedToken;
		expires = 0;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onSuccess(values);
	}

	public void dialog(Activity activity, String action, Bundle parameters, FacebookRequestListener listener) {
		if (!isValid()) {
			listener.onError(new FacebookCallbackException("Not signed in to Facebook (" + appId + ")"));
			return;
		}
		Bundle values = new Bundle();
		synchronized (posts) {
			posts.add(parameters);
			values.putString("post_id", action + "_" + posts.size());
		}
		listener.onSuccess(values);
	}

	/** The stand-in starts no activity of its own, so there is no result to take. */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** The stand-in's token is not refreshed on resume. */
	public void resume(Activity activity) {
	}
}
