/*
 * Handles clicks on attachment views of DetailFidelizacionNotificationActivity by reading each
 * view's tag, shaped as a type, a colon and a value. Video tags carry a URL: YouTube links open
 * the YouTube dialog with the extracted video id, and any other URL goes to an external viewer.
 * Image tags carry an index that opens the image gallery at that position over the activity's full
 * tag list. Tags of any other type are ignored.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;
import net.welnetix.core.v1.m4.ui.DetailFidelizacionNotificationActivity;
import net.welnetix.core.v2.ui.YoutubeDialog;

public final class AttachmentClickListener implements View.OnClickListener {
	final DetailFidelizacionNotificationActivity activity;
	
	public AttachmentClickListener(DetailFidelizacionNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must be a String containing a colon. It is split at the first colon, so a URL
		// value keeps its own colons intact.
		String tag = (String) v.getTag();
		String type = tag.substring(0, tag.indexOf(":"));
		String value = tag.substring(tag.indexOf(":") + 1);

		// Los botones de vídeo abren las URL de youtube en un dialogo y el
		// resto de URL en el navegador. Los botones de imagen abren la
		// galeria en la posicion indicada.
		if (type.compareTo("video") == 0) {
			if (value.contains("youtube")) {
				// Everything after the 20-character marker becomes the id: a value ending in
				// watch?v=abc123 yields abc123.
				final int position = value.indexOf("youtube.com/watch?v=") + "youtube.com/watch?v=".length();
				final String idVideo = value.substring(position, value.length());
				final Intent mIntent = new Intent(DetailFidelizacionNotificationActivity.getContext(activity),
						YoutubeDialog.class);
				mIntent.putExtra("idVideo", idVideo);
				activity.startActivity(mIntent);
			} else if (value.contains("youtu.be")) {
				// The id starts one character past the host, which skips the slash, so
				// youtu.be/abc123 gives abc123.
				final int position = value.indexOf("youtu.be") + "youtu.be".length();
				final String idVideo = value.substring(position + 1, value
						.length());
				final Intent mIntent = new Intent(DetailFidelizacionNotificationActivity.getContext(activity),
						YoutubeDialog.class);
				mIntent.putExtra("idVideo", idVideo);
				activity.startActivity(mIntent);
			} else {
				// Other video URLs are started in a new task and go to whatever app handles
				// ACTION_VIEW for them.
				final Intent mIntent = new Intent(Intent.ACTION_VIEW);
				mIntent.setData(Uri.parse(value));
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(mIntent);
			}
		} else if (type.compareTo("image") == 0) {
			Intent mIntentView = new Intent(activity,
					ImageGalleryActivity.class);
			mIntentView
					.putStringArrayListExtra(
							"com.welnetix.puublix2.extra.images_paths",
							DetailFidelizacionNotificationActivity.getTags(activity));
			// The value is the image's position as text, and a non-numeric value makes parseInt
			// throw NumberFormatException.
			mIntentView.putExtra("com.welnetix.puublix2.extra.pos_image_selected",
					Integer.parseInt(value));
			activity.startActivity(mIntentView);
			activity.overridePendingTransition(R.anim.activity_open_enter,
					R.anim.activity_close_exit);
		}
	}
}
