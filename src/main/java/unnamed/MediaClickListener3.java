package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;
import net.welnetix.core.v1.m4.ui.DetailNotificationActivity;
import net.welnetix.core.v2.ui.YoutubeDialog;

public final class MediaClickListener3 implements View.OnClickListener {

	/**
	 * Referencia a la activity que usa este listener
	 */
	final DetailNotificationActivity activity;

	/**
	 * Constructor
	 */
	public MediaClickListener3(DetailNotificationActivity detailNotificationActivity) {
		activity = detailNotificationActivity;
	}

	/**
	 * Al pulsar en algún elemento de la galeria
	 */
	@Override
	public final void onClick(View v) {

		//tag del elemento sobre el que se ha hecho click
		String posString = (String) v.getTag();

		//obtener tipo (video o imagen)
		String type = posString.substring(0,posString.indexOf(":"));
		//obtener la url del video o la posicion de la imagen
		String tag= posString.substring(posString.indexOf(":") +1);

		// The tag has the form "type:value", split at the first colon, so a URL value keeps its
		// own colons.
		if (type.compareTo("video") ==0) {//boton sobre un video
			// This branch expects the tag to contain "youtube.com/watch?v=", whose 20 characters
			// are skipped. Everything after them, including any further query, is taken as the id.
			if (tag.contains("youtube")) {//se trata de un video de youtube

				//obtener el id del video
				String id = tag.substring(tag.indexOf("youtube.com/watch?v=") +20, tag.length());

				//lanzar youtube
				Intent intent = new Intent(DetailNotificationActivity.getContext(activity), YoutubeDialog.class);
				intent.putExtra("idVideo", id);                    
				activity.startActivity(intent);
			} else if (tag.contains("youtu.be")) {//enlace corto de youtube

				//obtener el id del video
				String id = tag.substring(tag.indexOf("youtu.be") +9, tag.length());

				//lanzar youtube
				Intent intent = new Intent(DetailNotificationActivity.getContext(activity), YoutubeDialog.class);
				intent.putExtra("idVideo", id);                    
				activity.startActivity(intent);

			} else {
				//explorador por el enlace
				Intent intent = new Intent(Intent.ACTION_VIEW);//abrir navegador
				intent.setData(Uri.parse(tag));
				// NEW_TASK opens the link in its own task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		} else if (type.compareTo("image") ==0) {//boton sobre una imagen
			//abrir la imagen en la vista galeria
			Intent intent = new Intent(activity, ImageGalleryActivity.class);

			intent.putStringArrayListExtra("com.welnetix.puublix2.extra.images_paths",DetailNotificationActivity.getImageUrls(activity));
			// The tag's value must be an integer index into the image URL list, otherwise parseInt
			// throws.
			intent.putExtra("com.welnetix.puublix2.extra.pos_image_selected", Integer.parseInt(tag));

			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
		}
	}
}
