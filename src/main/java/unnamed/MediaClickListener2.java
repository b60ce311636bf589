/*
 * Click handler for media thumbnails on the detail screens. It splits the clicked view's tag into
 * a kind and a value and routes on the kind. Video links open a YouTube dialog with the extracted
 * id or, for other links, a generic VIEW intent. Image tags open the image gallery at the tagged
 * index. A tag with any other kind does nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;
import net.welnetix.core.v1.m3.ui.DetailNotificationActivity;
import net.welnetix.core.v2.ui.YoutubeDialog;

public final class MediaClickListener2 implements View.OnClickListener {

	final DetailNotificationActivity activity;

	public MediaClickListener2(final DetailNotificationActivity actividad) {
		activity = actividad;
	}

	@Override
	public final void onClick(final View view)
	{
		// tags have the form "type:value"
		String s = (String)view.getTag();
		// Splitting at the first colon keeps later colons inside the value, so a full URL after
		// "video:" stays whole.
		String s1 = s.substring(0, s.indexOf(":"));
		String s2 = s.substring(s.indexOf(":") + 1);
		if(s1.compareTo("video") == 0)
		{
			if(s2.contains("youtube"))
			{
				// 20 is the length of "youtube.com/watch?v=", so the id is everything after that
				// marker, including any trailing query parameters.
				String s3 = s2.substring(20 + s2.indexOf("youtube.com/watch?v="), s2.length());
				Intent intent1 = new Intent(DetailNotificationActivity.getContext(activity), YoutubeDialog.class);
				intent1.putExtra("idVideo", s3);
				activity.startActivity(intent1);
			} else
			if(s2.contains("youtu.be"))
			{
				// 9 skips "youtu.be" plus the one character after it, normally a slash, so
				// "youtu.be/abc" yields "abc".
				String s4 = s2.substring(9 + s2.indexOf("youtu.be"), s2.length());
				Intent intent = new Intent(DetailNotificationActivity.getContext(activity), YoutubeDialog.class);
				intent.putExtra("idVideo", s4);
				activity.startActivity(intent);
			} else
			{
				Intent intent2 = new Intent("android.intent.action.VIEW");
				intent2.setData(Uri.parse(s2));
				// 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK.
				intent2.setFlags(0x10000000);
				activity.startActivity(intent2);
			}
		} else
		if(s1.compareTo("image") == 0)
		{
			Intent intent3 = new Intent(activity, ImageGalleryActivity.class);
			intent3.putStringArrayListExtra("com.welnetix.puublix2.extra.images_paths", DetailNotificationActivity.getImagePaths(activity));
			// The value is the list index written into "image:j" tags by
			// NotificationLoadTask2.loadImages, so it points into the same path list passed above.
			intent3.putExtra("com.welnetix.puublix2.extra.pos_image_selected", Integer.parseInt(s2));
			activity.startActivity(intent3);
			activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
			return;
		}
	}
}
