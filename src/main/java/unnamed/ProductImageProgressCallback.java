package unnamed;

import android.view.View;

import net.welnetix.core.v2.util.ProgressWheel;

/**
 * Shows the wheel while an image loads or restarts, and hides it when loading finishes.
 */
final class ProductImageProgressCallback extends ImageLoadCallback {
	final ProductListTask owner;
	private final ProgressWheel wheel;
	
	ProductImageProgressCallback(ProductListTask owner, ProgressWheel wheel) {
		this.owner = owner;
		this.wheel = wheel;
	}



	@Override
	public final void onLoadStarted() {
		this.wheel.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onLoadFinished() {
		this.wheel.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadRestarted() {
		this.wheel.setVisibility(View.VISIBLE);
	}
	
	
}
