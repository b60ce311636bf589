/*
 * Animation listener set on the fade-in in FidelizacionLoadTask.onPostExecute; its three callbacks
 * are empty, so it changes nothing at start, repeat or end.
 */
package unnamed;

import android.view.animation.Animation;

final class FidelizacionAnimationListener implements Animation.AnimationListener {
	final FidelizacionLoadTask owner;
	
	FidelizacionAnimationListener(FidelizacionLoadTask owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
	}
}
