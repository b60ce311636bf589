/*
 * Handles messages for a sliding drawer on the thread that created the handler. A message whose
 * what is 1000 advances the drawer's animation, and every other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.welnetix.core.v1.commons.customcontrols.MultiDirectionSlidingDrawer;

public final class DrawerHandler extends Handler {

	final MultiDirectionSlidingDrawer drawer;
	
	private DrawerHandler(final MultiDirectionSlidingDrawer drawer) {
		
		super();
		
		this.drawer = drawer;
	}

	// The byte argument only tells this constructor apart from the private one
	public DrawerHandler(final MultiDirectionSlidingDrawer drawer, final byte marker) {

		this(drawer);
	}
	
	@Override
	public final void handleMessage(final Message message) {
		
		switch (message.what) {
			
			case 1000:
				MultiDirectionSlidingDrawer.doAnimation(this.drawer);
		}
	}
	
}
