package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.welnetix.EscolapiosSevilla.R;

/**
 * Signs in to Twitter through OAuth and posts statuses. authorize calls back at once when the
 * client already holds an access token; otherwise it fetches the authorization page
 * (OAuthTokenThread), shows it, and on the callback URL trades the verifier for an access token.
 * The outcome reaches the callback through the handler (FilterResultHandler).
 */
public final class TwitterClient {
	static final String CALLBACK_URL = "x-oauthflow-twitter://callback";

	final Activity activity;
	final AuthListener callback;
	final Handler handler = new FilterResultHandler(this);
	final TwitterOAuth oauth = new TwitterOAuth();
	ProgressDialog progressDialog;
	String requestToken;

	public TwitterClient(Activity activity, AuthListener callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void authorize() {
		if (oauth.hasAccessToken()) {
			callback.onCallback("");
			return;
		}
		progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.twitter_connecting), true);
		requestToken = oauth.createRequestToken();
		new OAuthTokenThread(this).start();
	}

	void openAuthorizationPage(String url) {
		if (url.startsWith(CALLBACK_URL)) {
			retrieveAccessToken(url);
			return;
		}
		final Dialog dialog = new Dialog(activity);
		WebView page = new WebView(activity);
		page.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String target) {
				if (!target.startsWith(CALLBACK_URL))
					return false;
				dialog.dismiss();
				retrieveAccessToken(target);
				return true;
			}
		});
		page.loadUrl(url);
		dialog.setContentView(page);
		dialog.show();
	}

	private void retrieveAccessToken(String callbackUrl) {
		final String verifier = Uri.parse(callbackUrl).getQueryParameter("oauth_verifier");
		new Thread() {
			@Override
			public void run() {
				int what = 0;
				try {
					oauth.retrieveAccessToken(requestToken, verifier);
				} catch (Exception e) {
					e.printStackTrace();
					what = 1;
				}
				handler.sendMessage(handler.obtainMessage(what, 0, 0, ""));
			}
		}.start();
	}

	public void postStatus(String status) throws Exception {
		oauth.updateStatus(status);
	}

	public void reset() {
		oauth.clearAccessToken();
	}
}
