/*
 * Runnable posted by FidelizacionLoadTask.loadVideos for each media icon. It adds one icon view to
 * the activity's gallery container with the shared layout params, so the view is attached on the
 * handler's thread rather than inside doInBackground.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

import net.welnetix.core.v1.m2.ui.DetailFidelizacionNotificationActivity;

final class FidelizacionVideoRunnable implements Runnable {
	final FidelizacionLoadTask owner;
	private final LinearLayout.LayoutParams params;
	private final ImageView imageView;

	FidelizacionVideoRunnable(FidelizacionLoadTask owner, ImageView imageView, LinearLayout.LayoutParams params) {
		this.owner = owner;
		this.imageView = imageView;
		this.params = params;
	}
	
	@Override
	public final void run() {
		DetailFidelizacionNotificationActivity.getGalleryContainer(owner.activity).addView(imageView, params);
	}
}
