/*
 * Concrete gallery adapter that shows each item's image through Universal Image Loader, with a
 * photo-count badge and a themed title. It gets image counts and paths from the images content
 * provider by querying on the item's notification id. Tapping an image goes through
 * ItemClickListener, which uses queryImagePaths to open the full gallery. All theme colours come
 * from the primaryColor of ColorThemeUtils' app config.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.welnetix.EscolapiosSevilla.R;

public final class ImageGalleryAdapter extends GalleryAdapter3 {

    /**
     * Shared ImageLoader singleton, initialised in the constructor with a default configuration
     * for this context.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;
    Context context2;
    private StateListDrawable stateDrawable = new StateListDrawable();

    public ImageGalleryAdapter(Context context) {
        super(context);
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        /* Display options for the gallery images */
        final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // One default image covers loading, an empty URI and failure, so an image slot always
        // shows a picture.
        builder.showImageOnLoading(R.drawable.default_img);
        builder.showImageForEmptyUri(R.drawable.default_img);
        builder.showImageOnFail(R.drawable.default_img);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        // RGB_565 uses two bytes per pixel, half of ARGB_8888, and has no alpha channel; EXIF
        // orientation is honoured when decoding.
        this.displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();
        // Same context as the base class's field; the queries, theming and ItemClickListener use
        // it.
        this.context2 = context;

        /* Create the selector */
        this.stateDrawable.addState(new int[] {android.R.attr.state_focused}, new ColorDrawable(Color.parseColor(ColorThemeUtils.getAppConfig(context).primaryColor)));
        // Color.parseColor throws IllegalArgumentException if primaryColor is not a valid colour
        // string, which would fail construction.
        this.stateDrawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(ColorThemeUtils.getAppConfig(context).primaryColor)));
        // The empty state set matches any state, so it must be added after the focused and pressed
        // entries for those entries to take effect.
        this.stateDrawable.addState(new int[] {}, new ColorDrawable(Color.parseColor(ColorThemeUtils.getAppConfig(context).primaryColor)));
    }



    @Override
    public final View createItemView(GalleryItem item, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given; otherwise inflates the layout without attaching it
        // to parent, because the adapter's caller attaches it.
        final View view = (convertView != null) ? convertView : LayoutInflater.from(this.context).inflate(R.layout.fragment_image_detail_gallery, parent, false);
        assert view != null;

        // Starts an asynchronous load of item.imageUrl into the imageView using the shared display
        // options.
        this.imageLoader.displayImage(item.imageUrl, (ImageView) view.findViewById(R.id.imageView), this.displayOptions, new SimpleImageLoadingListener(), new ImageLoadCallback3(this));

        /* Click on image to open image gallery */
        ((ImageView) view.findViewById(R.id.imageView)).setOnClickListener(new ItemClickListener(this, item));

        /* Count num of photos */
        final LinearLayout layoutCount = (LinearLayout) view.findViewById(R.id.layoutCount);
        final TextView countPhotos = (TextView) view.findViewById(R.id.countPhotos);
        final TextView numPhoto = (TextView) view.findViewById(R.id.photo);
        final TextView txtPhoto = (TextView) view.findViewById(R.id.title);
        // Every bind runs a content provider query to count this notification's images.
        int numImages = countPhotos(item.notificationId);

        // A count of zero, which also results from a null or empty cursor, hides the whole badge.
        if (numImages == 0) {
            layoutCount.setVisibility(LinearLayout.GONE);
        }
        else {
            layoutCount.setVisibility(LinearLayout.VISIBLE);
        }

        /* Background of the photo count: normal and pressed drawables */
        Drawable back1 = ColorThemeUtils.createDefaultRoundedDrawable(this.context2, ColorThemeUtils.getAppConfig(this.context2).primaryColor, ColorThemeUtils.getAppConfig(this.context2).primaryColor);
        // Both calls take the same arguments, so the normal and pressed badge backgrounds are
        // identical; createPressableDrawable combines them.
        Drawable back2 = ColorThemeUtils.createDefaultRoundedDrawable(this.context2, ColorThemeUtils.getAppConfig(this.context2).primaryColor, ColorThemeUtils.getAppConfig(this.context2).primaryColor);

        StateListDrawable back = ColorThemeUtils.createPressableDrawable(back1, back2);

        numPhoto.setTypeface(ColorThemeUtils.getCategoriesFont(this.context2));
        // Shows the count as, for example, "x3" for three images.
        countPhotos.setText("x" + String.valueOf(numImages));

        /* Rounded corner for layout count */
        layoutCount.setBackgroundDrawable(back);

		/* Title of the item */
        txtPhoto.setText(item.title);
        // The title takes the theme's primaryColor; parseColor throws on a malformed colour
        // string.
        txtPhoto.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.context2).primaryColor));

        return view;
    }



    /**
     * Returns the image_url values for a notification, highest _id first, or null when the
     * provider returns no cursor or no rows, so callers must treat null as having no images. The
     * cursor is closed on both paths.
     */
    ArrayList queryImagePaths(String idNotification) {
        // define the columns I want the query to return
        final String[] projection = new String[] {"image_url"};
        final ContentResolver contentResolver = this.context2.getContentResolver();

        // the Cursor
        final Cursor cursor = contentResolver.query(ImagesContract.CONTENT_URI, // which content provider I am querying
                                                    projection, // fields to return
                                                    "id_notification = ?", // selection clause
                                                    new String[] {idNotification}, // selection arguments
                                                    "_id desc");// sort order

        DebugLog.log("Recuperar las imagenes de la id " + idNotification);
        // An empty result returns null rather than an empty list; ItemClickListener relies on this
        // to skip opening the gallery.
        if (cursor != null && cursor.getCount() > 0) {
            final ArrayList<String> imagePaths = new ArrayList<String>();
            while(cursor.moveToNext()) {
                // The column is always present because it is the only entry in the projection.
                imagePaths.add(cursor.getString(cursor.getColumnIndex(projection[0])));
            }
            cursor.close();
            return imagePaths;
        }
        else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    /* Count the images of a notification */
    private int countPhotos(String ID) {
        // Return value
        int countItems = 0;

        // define the columns I want the query to return
        final String[] projection = new String[] {"image_url"};
        // Uses the same selection as queryImagePaths but without a sort order, because only the
        // row count matters.
        final ContentResolver contentResolver = this.context2.getContentResolver();

        // the Cursor
        final Cursor cursor = contentResolver.query(ImagesContract.CONTENT_URI, // which content provider I am querying
                                                    projection, // fields to return
                                                    "id_notification = ?", // selection clause
                                                    new String[] {ID}, // selection arguments
                                                    null);

        DebugLog.log("Recuperar las imagenes de la id " + ID);
        if (cursor != null && cursor.getCount() > 0) {
            // Steps through every row to count them; once getCount is positive this equals
            // getCount.
            while(cursor.moveToNext()) {
                countItems++;
            }
            cursor.close();
        }
        else if (cursor != null) {
            cursor.close();
        }
        // Stays 0 when the cursor is null or empty.
        return countItems;
    }



}
