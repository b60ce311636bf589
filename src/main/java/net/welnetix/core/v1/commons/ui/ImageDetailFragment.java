/*
 * Shows one image inside a pager and picks its loading path from the host activity. In
 * ImageGalleryActivity, it passes resId to the gallery's shared loader. In DetailProductoActivity,
 * it loads the URL through Universal Image Loader with options built in onCreate. newInstance
 * stores both values as arguments, onCreate reads them back, onCreateView inflates a layout that
 * matches the host, and onActivityCreated starts the load. clearImage cancels any pending load
 * task on the view and drops the reference.
 */
package net.welnetix.core.v1.commons.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.customcontrols.ScaleImageView;
import net.welnetix.core.v2.ui.shop.DetailProductoActivity;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.ImageDetailListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageLoadTask;
import unnamed.AbstractImageLoader;

public class ImageDetailFragment extends Fragment {
	private String url;
	private int resId;
	private ImageView imageView;
	private AbstractImageLoader galleryLoader;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;


	/**
	 * Both values go into the argument bundle, so they are restored when the framework recreates
	 * the fragment.
	 */
	public static ImageDetailFragment newInstance(int resId, String url) {
		final ImageDetailFragment f = new ImageDetailFragment();
		final Bundle args = new Bundle();
		args.putInt("resId", resId);
		args.putString("url", url);
		f.setArguments(args);
		return f;
	}

	/**
	 * The framework recreates fragments through a public no-argument constructor; state comes only
	 * from the arguments.
	 */
	public ImageDetailFragment() {
	}
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, resId falls back to -1 and url to null.
		resId = getArguments() != null ? getArguments().getInt("resId") : -1;
		url = getArguments() != null ? getArguments().getString("url") : null;


        // default_img is shown while loading, on failure and for an empty URI. Images are cached
        // in memory and on disk, EXIF orientation is applied, and RGB_565 stores 2 bytes per pixel
        // instead of the 4 used by ARGB_8888.
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        b.showImageOnLoading(R.drawable.default_img);
        b.showImageOnFail(R.drawable.default_img);
        b.showImageForEmptyUri(R.drawable.default_img);
        b.cacheInMemory(true);
        b.cacheOnDisk(true);
        b.considerExifParams(true);
        displayOptions = b.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();
		
	}


    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = null;

		// The two host checks are independent; under any other activity neither matches, v stays
		// null and the fragment has no view.
		if (ImageGalleryActivity.class.isInstance(getActivity())){

			 v = inflater.inflate(R.layout.fragment_image_detail, container, false);
			 imageView = (ImageView) v.findViewById(R.id.imageView);
		}
		
		if (DetailProductoActivity.class.isInstance(getActivity())){

			 v = inflater.inflate(R.layout.fragment_image_detail_2, container, false);
			 imageView = (ImageView) v.findViewById(R.id.imageView);
		}
		
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (ImageGalleryActivity.class.isInstance(getActivity())) {
			galleryLoader = ((ImageGalleryActivity) getActivity())
					.getImageLoader();
			// resId is handed to the gallery's shared loader, which puts the loaded bitmap into
			// imageView.
			galleryLoader.loadImage(resId, imageView);
		}

		if (DetailProductoActivity.class.isInstance(getActivity())) {
             imageLoader.displayImage(url, imageView, displayOptions,new SimpleImageLoadingListener(),
					               new ImageDetailListener(this));
        }
	}

	/**
	 * This cast assumes both layouts declare imageView as a ScaleImageView; the gallery's zoom
	 * buttons rely on it.
	 */
	public final ScaleImageView getScaleImageView() {
		return (ScaleImageView) this.imageView;
	}

	/**
	 * Once clearImage has run, getScaleImageView returns null, and the gallery's zoom handlers
	 * check for that.
	 */
	public final void clearImage() {
		ImageLoadTask bmpWorkerTask = AbstractImageLoader
				.getTask(imageView);

        if (bmpWorkerTask != null) {
            bmpWorkerTask.cancel(true);
        }
		imageView.setImageDrawable(null);
		imageView = null;
	}

}
