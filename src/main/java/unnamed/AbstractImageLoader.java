package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads images into ImageViews off the UI thread. Loaded bitmaps are kept in a memory cache; a view
 * shows the loading image while its ImageLoadTask runs, and a newer request for the same view
 * cancels the older one. Items are given as URLs, or as positions of the ImageSource. While paused
 * is set the tasks wait before loading. Subclasses fetch and decode the bitmap (processBitmap).
 */
public abstract class AbstractImageLoader {

	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	protected final Context context;
	protected final int maxImageSize;
	private ImageSource imageSource;
	private Bitmap loadingBitmap;

	public DiskCache diskCache;
	public boolean cacheEnabled = true;
	public boolean fadeIn = true;
	public volatile boolean paused;

	protected AbstractImageLoader(Context context, int maxImageSize) {
		this.context = context;
		this.maxImageSize = maxImageSize;
	}

	protected abstract Bitmap processBitmap(String url);

	public void setImageSource(ImageSource imageSource) {
		this.imageSource = imageSource;
	}

	public ImageSource getImageSource() {
		return imageSource;
	}

	public void setLoadingImage(int resId) {
		// a colour resource (android.R.color.transparent) is no bitmap: nothing shows while loading
		loadingBitmap = "drawable".equals(context.getResources().getResourceTypeName(resId))
				? BitmapFactory.decodeResource(context.getResources(), resId) : null;
	}

	public void addImageCache(FragmentManager fragmentManager, DiskCache diskCache) {
		this.diskCache = diskCache;
	}

	public void loadImage(int position, ImageView imageView) {
		loadImage(imageSource.getItem(position), imageView);
	}

	public void loadImage(Object data, ImageView imageView) {
		if (data == null) {
			imageView.setImageBitmap(loadingBitmap);
			return;
		}
		String url = String.valueOf(data);
		Bitmap bitmap = cacheEnabled ? memoryCache.get(url) : null;
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		ImageLoadTask task = getTask(imageView);
		if (task != null) {
			if (url.equals(task.url)) {
				return;
			}
			task.cancel(true);
		}
		task = new ImageLoadTask(this, imageView, url);
		imageView.setImageDrawable(new LoadingDrawable(context.getResources(), loadingBitmap, task));
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public boolean isLoaded(int position) {
		return memoryCache.get(String.valueOf(imageSource.getItem(position))) != null;
	}

	public void showLoaded(int position, ImageView imageView) {
		imageView.setImageBitmap(memoryCache.get(String.valueOf(imageSource.getItem(position))));
	}

	public static ImageLoadTask getTask(ImageView imageView) {
		if (imageView != null && imageView.getDrawable() instanceof LoadingDrawable) {
			return ((LoadingDrawable) imageView.getDrawable()).task.get();
		}
		return null;
	}

	final Bitmap fetch(String url) {
		Bitmap bitmap = processBitmap(url);
		if (bitmap != null && cacheEnabled) {
			memoryCache.put(url, bitmap);
		}
		return bitmap;
	}

	final void show(ImageView imageView, Bitmap bitmap) {
		if (fadeIn) {
			TransitionDrawable drawable = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(context.getResources(), bitmap) });
			imageView.setImageDrawable(drawable);
			drawable.startTransition(200);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * The loading image, holding the task that loads the view's real image.
	 */
	private static final class LoadingDrawable extends BitmapDrawable {

		final WeakReference<ImageLoadTask> task;

		LoadingDrawable(Resources res, Bitmap bitmap, ImageLoadTask task) {
			super(res, bitmap);
			this.task = new WeakReference<ImageLoadTask>(task);
		}
	}
}
