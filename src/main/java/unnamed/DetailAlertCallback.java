/*
 * Holds a detail alert activity as a FragmentCallback and adds no behaviour of its own.
 */
package unnamed;

import net.welnetix.core.v2.ui.DetailAlertActivity;

public final class DetailAlertCallback implements FragmentCallback {
	final DetailAlertActivity activity;
	
	public DetailAlertCallback(DetailAlertActivity act) {
		activity = act;
	}	
}
