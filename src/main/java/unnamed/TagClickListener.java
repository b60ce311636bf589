/*
 * Click handler that reads a view's String tag as type:value, split at the first colon. For a
 * video, a youtube.com/watch?v= or youtu.be link opens YoutubeDialog with the id cut from it, and
 * any other link goes to an ACTION_VIEW intent; LoadNotificationTask tags every link icon,
 * documents included, as video. For an image, the value is parsed as an index and opens
 * ImageGalleryActivity on the activity's full image URL list at that position; any other type does
 * nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;
import net.welnetix.core.v1.m1.ui.DetailFidelizacionNotificationActivity;
import net.welnetix.core.v2.ui.YoutubeDialog;

public final class TagClickListener implements View.OnClickListener {
	final DetailFidelizacionNotificationActivity activity;

	public TagClickListener(final DetailFidelizacionNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final String data = (String) v.getTag();
		// The tag must be a String containing a colon, because indexOf returns -1 otherwise and
		// substring throws; a tag video:a:b gives type video and value a:b, the later colon kept.
		final String type = data.substring(0, data.indexOf(":"));
		final String value = data.substring(data.indexOf(":") + 1);

		if (type.compareTo("video") == 0) {
			if (type.compareTo("video") == 0) {
				if (value.contains("youtube")) {// Si el video es de youtube
					// Adding 20 skips the 20 characters of youtube.com/watch?v=, so a link ending
					// watch?v=ABC gives the id ABC.
					final String idvideo = value.substring(value.indexOf("youtube.com/watch?v=") + 20, value.length());
					final Intent intent = new Intent(DetailFidelizacionNotificationActivity.getContext(activity), YoutubeDialog.class);
					intent.putExtra("idVideo", idvideo);
					activity.startActivity(intent);
				} else if (value.contains("youtu.be")) {// Si el video es de
														// youtube-2
					final String idvideo = value.substring(value.indexOf("youtu.be") + 9, value.length());
					final Intent intent = new Intent(DetailFidelizacionNotificationActivity.getContext(activity), YoutubeDialog.class);
					intent.putExtra("idVideo", idvideo);
					activity.startActivity(intent);
				} else {
					final Intent intentLauncher = new Intent(Intent.ACTION_VIEW);
					intentLauncher.setData(Uri.parse(value));
					intentLauncher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intentLauncher);
				}
			}

		} else if (type.compareTo("image") == 0) {
			
			final Intent intent = new Intent(activity, ImageGalleryActivity.class);
			intent.putStringArrayListExtra("com.welnetix.puublix2.extra.images_paths", DetailFidelizacionNotificationActivity.getImageUrls(activity));
			// The value must be a decimal index, since parseInt throws otherwise; it sets the
			// image the gallery starts on.
			intent.putExtra("com.welnetix.puublix2.extra.pos_image_selected", Integer.parseInt(value));
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
		}

	}

}
