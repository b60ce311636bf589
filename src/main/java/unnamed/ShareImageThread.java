package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.io.IOException;

import net.welnetix.EscolapiosSevilla.R;

/**
 * Builds a share intent off the main thread, because building it may download an image, then opens
 * the "share" chooser on the main thread. An IOException while building calls onShareFailed there
 * instead.
 */
public abstract class ShareImageThread extends Thread {
	private final Activity activity;

	protected ShareImageThread(Activity activity) {
		this.activity = activity;
	}

	/** Builds the ACTION_SEND intent; runs off the main thread. */
	protected abstract Intent buildShareIntent() throws IOException;

	/** Tells the user that the share could not be built; runs on the main thread. */
	protected abstract void onShareFailed();

	@Override
	public final void run() {
		try {
			final Intent share = buildShareIntent();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.startActivity(Intent.createChooser(share,
							activity.getResources().getString(R.string.share)));
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onShareFailed();
				}
			});
		}
	}
}
