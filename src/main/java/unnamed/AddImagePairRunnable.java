/*
 * Adds one bordered thumbnail to the detail activity's gallery strip on the UI thread.
 * NotificationDetailTask builds the border view, the thumbnail view and their layout params on its
 * background thread. It then posts one instance per image to the activity's handler, which runs
 * them in posting order, so the pairs appear in list order.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

import net.welnetix.core.v1.m3.ui.DetailNotificationActivity;

final class AddImagePairRunnable implements Runnable {
	private final LinearLayout.LayoutParams leftMarginParams;
	private final ImageView thumb;
	private final LinearLayout.LayoutParams leftMarginParamsImg;
	private final ImageView imgBorder;
	final NotificationDetailTask task;

	AddImagePairRunnable(NotificationDetailTask task, ImageView imgBorder,
			LinearLayout.LayoutParams leftMarginParamsImg, ImageView thumb,
			LinearLayout.LayoutParams leftMarginParams) {
		this.task = task;
		
		this.thumb = thumb;
		this.leftMarginParams = leftMarginParams;
		this.imgBorder = imgBorder;
		this.leftMarginParamsImg = leftMarginParamsImg;
	}

	@Override
	public void run() {
		// El borde se añade primero y la miniatura se superpone con margen negativo
		DetailNotificationActivity.getGalleryContainer(task.activity)
				.addView(imgBorder, leftMarginParamsImg);
		DetailNotificationActivity.getGalleryContainer(task.activity)
				.addView(thumb, leftMarginParams);
	}

}
