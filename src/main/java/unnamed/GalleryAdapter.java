/*
 * Exposes the activity's image path list as the gallery's data: each position maps to that path,
 * and the count is the list's size, read on every call.
 */
package unnamed;

import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;

public final class GalleryAdapter extends ImageSource {

	final ImageGalleryActivity activity;
	
	public GalleryAdapter(ImageGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public Object getItem(int position) {
		return ImageGalleryActivity.getImagePaths(activity).get(position);
	}

	@Override
	public int getCount() {
		return ImageGalleryActivity.getImagePaths(activity).size();
	}
	
}
