/*
 * Toggles a sliding drawer when a view is clicked, unless the drawer is locked, and animates the
 * toggle only when the drawer asks for animation on click.
 */
package unnamed;

import android.view.View;

import net.welnetix.core.v1.commons.customcontrols.MultiDirectionSlidingDrawer;

public final class DrawerClickListener implements View.OnClickListener {

	final MultiDirectionSlidingDrawer drawer;
	
	private DrawerClickListener(final MultiDirectionSlidingDrawer drawer) {
		
		super();
		this.drawer = drawer;
	}

	// The byte argument only tells this constructor apart from the private one
	public DrawerClickListener(final MultiDirectionSlidingDrawer drawer, final byte marker) {

		this(drawer);
	}
	
	@Override
	public final void onClick(final View view) {
		
		if(!MultiDirectionSlidingDrawer.isLocked(this.drawer)) {	

			// Without click animation, toggle switches the state at once.
			if(MultiDirectionSlidingDrawer.shouldAnimateOnClick(this.drawer)) {
				
				this.drawer.animateToggle();
			} else {
				
				this.drawer.toggle();
			}
		}
	}
	
}
