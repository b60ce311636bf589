/*
 * Receives the outcome of a Facebook publish from a FacebookButton. A success carrying a post_id
 * shows a confirmation toast. For a non-empty message it also starts a SharePointsTask with that
 * message as version code, network "FB" and the stored context. Error and cancel both show the
 * facebook_error toast.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.customcontrols.FacebookButton;

public final class FacebookButtonPublishListener implements FacebookRequestListener {

	final private Context context;
	final private String message;
	final FacebookButton button;

	public FacebookButtonPublishListener(final FacebookButton button,
			final String message, final Context context) {

		this.button = button;
		this.message = message;
		this.context = context;
	}

	@Override
	public final void onSuccess(final Bundle values) {

		final String postId = values.getString("post_id");

		// A success without post_id shows nothing.
		if (postId != null) {

			this.button
					.showToast(R.string.facebook_confirm_publish);

			// The message must not be null here; an empty one skips the task.
			if (!this.message.equals("")) {

				final SharePointsTask task = new SharePointsTask();
				task.setVersionCode(this.message);
				task.setNetwork("FB");
				task.setContext(this.context);
				task.execute(new String[] {});
			}
		}
	}

	@Override
	public final void onError(final FacebookCallbackException error) {

		this.button
				.showToast(R.string.facebook_error);
	}

	@Override
	public final void onCancel() {

		this.button
				.showToast(R.string.facebook_error);
	}
}
