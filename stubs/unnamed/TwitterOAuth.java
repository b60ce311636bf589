package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Twitter OAuth and status-update service (can't be had here), used by
 * TwitterClient. Nobody can sign in unless a test sets grantedToken: then the authorization URL
 * is the callback URL carrying that token as verifier. A signed-in client's statuses are kept in
 * statuses; posting the same text twice fails as a duplicate.
 */
public class TwitterOAuth {
	/** Token the sign-in hands out; null: nobody can sign in. */
	public static String grantedToken;
	/** Statuses posted so far. */
	public static final List<String> statuses = new ArrayList<String>();

	private String accessToken;

	public String createRequestToken() {
		return UUID.randomUUID().toString();
	}

	public String getAuthorizationUrl(String requestToken, String callbackUrl) throws Exception {
		if (grantedToken == null)
			throw new IllegalStateException("Twitter sign-in is not available");
		return Uri.parse(callbackUrl).buildUpon().appendQueryParameter("oauth_token", requestToken)
				.appendQueryParameter("oauth_verifier", grantedToken).build().toString();
	}

	public void retrieveAccessToken(String requestToken, String verifier) throws Exception {
		if (verifier == null || !verifier.equals(grantedToken))
			throw new IllegalStateException("Twitter sign-in refused");
		accessToken = verifier;
	}

	public boolean hasAccessToken() {
		return accessToken != null;
	}

	public void clearAccessToken() {
		accessToken = null;
	}

	public void updateStatus(String status) throws Exception {
		if (accessToken == null)
			throw new IllegalStateException("Not signed in to Twitter");
		synchronized (statuses) {
			if (statuses.contains(status))
				throw new IllegalStateException("Status is a duplicate.");
			statuses.add(status);
		}
	}
}
