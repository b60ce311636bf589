/*
 * Runs one fetch for one view. The background step waits while the loader is paused and then
 * fetches through the loader. The main-thread step hands the bitmap to the loader's show. Both
 * steps first check that AbstractImageLoader.getTask still maps the view to this task, so a view
 * since given to another URL is left alone.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads one image for one ImageView of an AbstractImageLoader. The result is shown only if the view
 * still waits for this task.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

	final String url;
	private final AbstractImageLoader loader;
	private final WeakReference<ImageView> imageViewReference;

	ImageLoadTask(AbstractImageLoader loader, ImageView imageView, String url) {
		this.loader = loader;
		this.imageViewReference = new WeakReference<ImageView>(imageView);
		this.url = url;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		// Polls every 100 ms, and cancelling also ends the wait.
		while (loader.paused && !isCancelled()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt gives null, so nothing is shown.
				return null;
			}
		}
		if (isCancelled() || getAttachedImageView() == null) {
			return null;
		}
		return loader.fetch(url);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView imageView = getAttachedImageView();
		if (bitmap != null && imageView != null && !isCancelled()) {
			loader.show(imageView, bitmap);
		}
	}

	private ImageView getAttachedImageView() {
		ImageView imageView = imageViewReference.get();
		return this == AbstractImageLoader.getTask(imageView) ? imageView : null;
	}
}
