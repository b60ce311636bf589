/*
 * Callback that holds a reference to its image detail fragment and declares nothing else.
 */
package unnamed;

import net.welnetix.core.v1.commons.ui.ImageDetailFragment;

public final class ImageDetailListener implements FragmentCallback {

	final ImageDetailFragment fragment;
	
	public ImageDetailListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}
	
}
