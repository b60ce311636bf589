/*
 * Ties the progress wheel in an odd-column row to the image loader's events for that row's
 * thumbnail.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.welnetix.core.v2.util.ProgressWheel;

/**
 * Shows the wheel while an image loads or restarts, and hides it when loading finishes or fails.
 */
final class ProductImageProgressCallback extends SimpleImageLoadingListener {
	final ProductListTask owner;
	/**
	 * Wheel inside the row being loaded; each row gets its own callback, so one row's load never
	 * toggles another row's wheel.
	 */
	private final ProgressWheel wheel;
	
	ProductImageProgressCallback(ProductListTask owner, ProgressWheel wheel) {
		this.owner = owner;
		this.wheel = wheel;
	}



	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		this.wheel.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// GONE rather than INVISIBLE, so the wheel also gives up its layout space.
		this.wheel.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		this.wheel.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		this.wheel.setVisibility(View.VISIBLE);
	}
	
	
}
