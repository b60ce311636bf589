/*
 * Click handler for media views whose tag has the form "type:content". Tags starting with "video"
 * open either a YouTube player dialog, with the video id cut from the URL, or any other link
 * through ACTION_VIEW. Tags starting with "image" open the image gallery at the tapped index. Any
 * other type is ignored.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;
import net.welnetix.core.v1.m1.ui.DetailNotificationActivity;
import net.welnetix.core.v2.ui.YoutubeDialog;

public final class NotificationMediaClickListener implements View.OnClickListener {
	
	public NotificationMediaClickListener(DetailNotificationActivity a)
	{
		activity = a;
	}
	
	@SuppressWarnings("synthetic-access")
	@Override
	public final void onClick(View v) {
		
		String resourceData = (String) v.getTag();
		String resourceType = resourceData.substring(0, resourceData.indexOf(":"));
		String content = resourceData.substring(resourceData.indexOf(":") + 1);
		
		if (resourceType.compareTo("video") == 0)
		{	
			// buscar el codigo de youtube cuando se haya detectado que se trata de un video de youtube
			if (content.contains("youtube"))
			{
				String m_szYoutubeId = content.substring(content.indexOf("youtube.com/watch?v=") + 20, content.length());
				
				Intent youtubePlayer = new Intent(DetailNotificationActivity.getContext(activity), YoutubeDialog.class);
				youtubePlayer.putExtra("idVideo", m_szYoutubeId);
				activity.startActivity(youtubePlayer);
			}
			else if (content.contains("youtu.be"))
			{	
				String m_szYoutubeId = content.substring(content.indexOf("youtu.be") + 9, content.length());
				
				Intent youtubePlayer = new Intent(DetailNotificationActivity.getContext(activity), YoutubeDialog.class);
				youtubePlayer.putExtra("idVideo", m_szYoutubeId);
				activity.startActivity(youtubePlayer);
			}
			else 
			{
				// Any link that is not YouTube, such as documents, Vimeo or web pages, is handed
				// to whichever app handles ACTION_VIEW for that URI.
				Intent intent = new Intent(Intent.ACTION_VIEW);
	    		intent.setData(Uri.parse(content));
	    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		activity.startActivity(intent);
			}
		}
		else if (resourceType.compareTo("image") == 0)
		{
			Intent imageGallery = new Intent(activity, ImageGalleryActivity.class);
			imageGallery.putStringArrayListExtra("com.welnetix.puublix2.extra.images_paths", DetailNotificationActivity.getImageUrls(activity));
			// For image tags the content is the dot index from "image:x". It is parsed to an int
			// and used as the selected position in the full URL list.
			imageGallery.putExtra("com.welnetix.puublix2.extra.pos_image_selected", Integer.parseInt(content));
			activity.startActivity(imageGallery);
			activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
		}
	}
	
	/* PROPERTIES */
	final DetailNotificationActivity activity;
	/* END PROPERTIES */
}
