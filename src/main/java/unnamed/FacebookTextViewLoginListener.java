/*
 * Receives the outcome of a Facebook login started from a FacebookTextView. On success it copies
 * the session's access token and expiry into the view's preferences under access_token and
 * access_expires and applies them. It then calls the view's login again with the content, message
 * and context it was built with. Error and cancel both show the facebook_error toast.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.customcontrols.FacebookTextView;

public final class FacebookTextViewLoginListener implements FacebookRequestListener {

	final private Context context;
	final private String message;
	final private ShareContent2 target;
	final FacebookTextView view;

	public FacebookTextViewLoginListener(final FacebookTextView view,
			final ShareContent2 content, final String message,
			final Context context) {

		this.view = view;
		this.target = content;
		this.message = message;
		this.context = context;
	}

	@Override
	public final void onSuccess(final Bundle values) {

		// Token and expiry are stored before login is called again.
		SharedPreferences.Editor editor = FacebookTextView.getPreferences(this.view).edit();
		editor.putString("access_token", FacebookTextView.getSession(this.view).getAccessToken());
		editor.putLong("access_expires", FacebookTextView.getSession(this.view).getAccessExpires());
		PreferencesEditorUtils.apply(editor);
		this.view.login(this.target, this.message, this.context);
	}

	@Override
	public final void onError(final FacebookCallbackException error) {

		this.view
				.showToast(R.string.facebook_error);
		error.getMessage();
	}

	@Override
	public final void onCancel() {

		this.view
				.showToast(R.string.facebook_error);
	}
}
