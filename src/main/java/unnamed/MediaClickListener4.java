/*
 * Opens the media behind a clicked view whose tag is a "type:path" string. A video path is opened
 * with an ACTION_VIEW intent in a new task. An image path is an index into the activity's image
 * URL list: the gallery activity opens at that position with custom transition animations.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;
import net.welnetix.core.v2.ui.DetailAlertActivity;

public final class MediaClickListener4 implements View.OnClickListener{
	final DetailAlertActivity activity;
	
	public MediaClickListener4(DetailAlertActivity act) {
		activity = act;
	}
	
	public final void onClick(View v) {
		String url = (String)v.getTag();
		// The split is at the first colon only, so the path may contain further colons. A tag with
		// no colon makes indexOf return -1 and substring throw.
		String typeMedia = url.substring(0, url.indexOf(":"));
		String path = url.substring(url.indexOf(":")+1);
		
		if (typeMedia.compareTo("video") == 0) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
			browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(browserIntent);
		} else if (typeMedia.compareTo("image") == 0) {
			Intent intent = new Intent(activity, ImageGalleryActivity.class);
			intent.putStringArrayListExtra("com.welnetix.puublix2.extra.images_paths", DetailAlertActivity.getImageUrls(activity));
			// For images the path must parse as an integer, the index of the selected image in the
			// list passed above.
			intent.putExtra("com.welnetix.puublix2.extra.pos_image_selected", Integer.parseInt(path));
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
		}
	}
}
