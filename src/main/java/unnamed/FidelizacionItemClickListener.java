package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;
import net.welnetix.core.v1.m2.ui.DetailFidelizacionNotificationActivity;
import net.welnetix.core.v2.ui.YoutubeDialog;

/**
 * The view tag holds "type:value"; "video" opens YouTube or a browser and "image" opens the
 * gallery at an index.
 */
public final class FidelizacionItemClickListener implements View.OnClickListener {
	final DetailFidelizacionNotificationActivity activity;
	
	public FidelizacionItemClickListener(DetailFidelizacionNotificationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The tag must be a String containing ':'. With no colon, indexOf gives -1 and substring
		// throws.
		String data = (String) v.getTag();
		String type = data.substring(0, data.indexOf(":"));
		String value = data.substring(data.indexOf(":") + 1);

		/* Obtener el tipo de evento */
		if (type.compareTo("video") == 0) {
			/* Se comprueba si es un video de Youtube */
			if (value.contains("youtube")) {
				/* Recuperar el id */
				// youtube.com/watch?v=9bZkp7q19f0
				value = value.substring(value.indexOf("youtube.com/watch?v=") + 20, value.length());
				// Se lanza el cuadro de diálogo con la aplicación de youtube
				Intent showYoutubeIntent = new Intent(DetailFidelizacionNotificationActivity.getAppContext(activity),
						YoutubeDialog.class);
				// value is now everything after "youtube.com/watch?v=" (20 chars), so any later
				// query parameters are still part of it.
				showYoutubeIntent.putExtra("idVideo", value);
				activity.startActivity(showYoutubeIntent);
			} else if (value.contains("youtu.be")) {
				/* Recuperar el id */
				// youtu.be/9bZkp7q19f0
				value = value.substring(value.indexOf("youtu.be") + 9, value.length());
				// Se lanza el cuadro de diálogo con la aplicación de youtube
				Intent showYoutubeIntent = new Intent(DetailFidelizacionNotificationActivity.getAppContext(activity),
						YoutubeDialog.class);
				// value is everything after "youtu.be/"; index + 9 skips the 8-char host and its
				// slash.
				showYoutubeIntent.putExtra("idVideo", value);
				activity.startActivity(showYoutubeIntent);
			} else {
				/* En cualquier otro caso se abre un navegador web */
				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setData(Uri.parse(value));
				// NEW_TASK lets the browser start in its own task.
				browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(browserIntent);
			}
		} else if (type.compareTo("image") == 0) {
			Intent galleryIntent = new Intent(activity, ImageGalleryActivity.class);
			galleryIntent.putStringArrayListExtra("com.welnetix.puublix2.extra.images_paths", DetailFidelizacionNotificationActivity.getSelectedItems(activity));
			// value is the index written as "image:" + i in FidelizacionLoadTask, and it points
			// into the list passed above. A non-numeric value makes parseInt throw.
			galleryIntent.putExtra("com.welnetix.puublix2.extra.pos_image_selected", Integer.parseInt(value));
			activity.startActivity(galleryIntent);
			// Called right after startActivity so the transition applies to this launch.
			activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
		}
	}
}
