/*
 * Shows one image, picked by index, from a list of image URLs that newInstance packs into the
 * fragment's arguments. onCreate reads the index and list back and builds the display options, and
 * onCreateView picks a layout and click listener by the host activity's type. onActivityCreated
 * then starts the load through the shared ImageLoader, so imageUrls, options and imageView must
 * all be set by that point. releaseImage cancels a pending load and drops the view.
 */
package net.welnetix.core.v2.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;
import net.welnetix.core.v1.m1.ui.DetailFidelizacionNotificationActivity;
import net.welnetix.core.v1.m1.ui.DetailNotificationActivity;
import net.welnetix.core.v2.ui.shop.DetailProductoActivity;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.ImageDetailHolder;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import unnamed.OpenGalleryAltListener;
import unnamed.OpenGalleryListener;
import unnamed.OpenGalleryThirdListener;

public class ImageDetailFragmentM1 extends Fragment {

    /**
     * Position in imageUrls of the image to show; -1 when the fragment has no arguments bundle.
     */
    private int resId;
    private ImageView imageView;
    private ArrayList<String> imageUrls = new ArrayList<String>();

    /**
     * Singleton shared by every fragment instance.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    /**
     * Proveedor del Id. del recurso.
     *
     * @param fragment El fragmento
     * @return El Id. del recurso
     */
    public static int getResId(ImageDetailFragmentM1 fragment) {
        return fragment.resId;
    }

    /**
     * Proveedor de las URLs de las imágenes.
     *
     * @param fragment El fragmento
     * @return Las URLs de las imágenes
     */
    public static ArrayList getImageUrls(ImageDetailFragmentM1 fragment) {
        return fragment.imageUrls;
    }

    /**
     * Crea una nueva instancia.
     *
     * @param imageId El identificador de la imagen
     * @param images  Las imágenes
     * @return Una nueva instancia de ImageDetailFragmentM1
     */
    public static ImageDetailFragmentM1 newInstance(int imageId, ArrayList<String> images) {

        ImageDetailFragmentM1 f = new ImageDetailFragmentM1();
        Bundle args = new Bundle();

        // These keys must match the ones onCreate reads back.
        args.putInt("resId", imageId);
        args.putStringArrayList("resArray", images);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        resId = getArguments() != null ? getArguments().getInt("resId") : -1;
        imageUrls = getArguments().getStringArrayList("resArray");

        // Initialises the loader with the library's default configuration for the host activity
        // before any display call.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
        // default_img covers three cases: an empty URI, a failed load, and the time while loading.
        displayOptionsBuilder.showImageForEmptyUri(R.drawable.default_img);
        displayOptionsBuilder.showImageOnFail(R.drawable.default_img);
        displayOptionsBuilder.showImageOnLoading(R.drawable.default_img);
        displayOptionsBuilder.cacheInMemory(true);
        displayOptionsBuilder.cacheOnDisk(true);
        displayOptionsBuilder.considerExifParams(true);

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000x1000 image takes
        // about 2 MB instead of 4 MB.
        options = displayOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Stays null when the host is none of the four activity types. Each check is a separate
        // if, so when more than one matches, the last one wins.
        View v = null;

        if (ImageGalleryActivity.class.isInstance(getActivity())) {

            v = inflater.inflate(R.layout.fragment_image_detail, container, false);
            imageView = (ImageView) v.findViewById(R.id.imageView);
        }

        // The three detail screens share the second layout and differ only in the listener that
        // opens the gallery.
        if (DetailNotificationActivity.class.isInstance(getActivity())) {

            v = inflater.inflate(R.layout.fragment_image_detail_2, container, false);
            imageView = (ImageView) v.findViewById(R.id.imageView);
            imageView.setOnClickListener(new OpenGalleryListener(this));
        }

        if (DetailFidelizacionNotificationActivity.class.isInstance(getActivity())) {

            v = inflater.inflate(R.layout.fragment_image_detail_2, container, false);
            imageView = (ImageView) v.findViewById(R.id.imageView);
            imageView.setOnClickListener(new OpenGalleryAltListener(this));
        }

        if (DetailProductoActivity.class.isInstance(getActivity())) {

            v = inflater.inflate(R.layout.fragment_image_detail_2, container, false);
            imageView = (ImageView) v.findViewById(R.id.imageView);
            imageView.setOnClickListener(new OpenGalleryThirdListener(this));
        }

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // resId must be a valid position in imageUrls; for example, resId 2 needs at least three
        // URLs. The holder gets this fragment so the load callbacks can reach it.
        imageLoader
                .displayImage(imageUrls.get(resId), imageView, options, new SimpleImageLoadingListener(),
                        new ImageDetailHolder(this));
    }

    /**
     * Cancela la descarga pendiente de la imagen y libera la vista.
     */
    public final void releaseImage() {

        // Gives null when no load is pending for this view, and only then is cancelling skipped.
        String url = imageLoader.getLoadingUriForView(imageView);
        if (url != null) {

            imageLoader.cancelDisplayTask(imageView);
            String message = "cancelWork - cancelled work for " + url;
        }

        // Clearing the drawable and the field stops the fragment from keeping the image and view
        // alive.
        imageView.setImageDrawable(null);
        imageView = null;
    }
}
