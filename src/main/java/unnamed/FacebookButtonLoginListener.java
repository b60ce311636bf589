/*
 * Receives the outcome of a Facebook login started from a FacebookButton. On success it copies the
 * session's access token and expiry into the button's preferences under access_token and
 * access_expires and applies them. It then calls the button's login again with the content,
 * message and context it was built with. Error and cancel both show the facebook_error toast.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.customcontrols.FacebookButton;

public final class FacebookButtonLoginListener implements FacebookRequestListener {

	final private Context context;
	final private String message;
	final private ShareContent2 target;
	final FacebookButton button;

	public FacebookButtonLoginListener(final FacebookButton button,
			final ShareContent2 content, final String message,
			final Context context) {

		this.button = button;
		this.target = content;
		this.message = message;
		this.context = context;
	}

	@Override
	public final void onSuccess(final Bundle values) {

		// Token and expiry are stored before login is called again.
		SharedPreferences.Editor editor = FacebookButton.getPreferences(this.button).edit();
		editor.putString("access_token", FacebookButton.getSession(this.button).getAccessToken());
		editor.putLong("access_expires", FacebookButton.getSession(this.button).getAccessExpires());
		PreferencesEditorUtils.apply(editor);
		this.button.login(this.target, this.message, this.context);
	}

	@Override
	public final void onError(final FacebookCallbackException error) {

		this.button
				.showToast(R.string.facebook_error);
		error.getMessage();
	}

	@Override
	public final void onCancel() {

		this.button
				.showToast(R.string.facebook_error);
	}
}
