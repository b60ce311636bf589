package start;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * Robolectric's ViewAnimator divides by the child count on showNext; on a device an empty flipper (the
 * hub's banner with no banners) just stays empty.
 */
@Implements(ViewAnimator.class)
public class EmptyViewAnimatorShadow extends ShadowViewAnimator {

	@RealObject
	private ViewAnimator view;

	@Implementation
	@Override
	protected void showNext() {
		if (view.getChildCount() > 0)
			super.showNext();
	}
}
