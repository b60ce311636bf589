package unnamed;

import android.view.View;

import net.welnetix.core.v2.util.ProgressWheel;

/**
 * Shows the wheel when loading starts; both finishing and restarting hide it.
 */
final class SecondImageProgressCallback extends ImageLoadCallback {
	
	final ProductListTask owner;
	private final ProgressWheel wheel;
	
	
	SecondImageProgressCallback(ProductListTask owner, ProgressWheel wheel) {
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
		this.wheel.setVisibility(View.GONE);
	}
	
	
}
