/*
 * Feeds a list view with one row per alert. Each row shows the alert's title and description, a
 * navigation icon tinted with the theme colour, and a strip of photos read from the alert-images
 * content provider. getView builds the row and queries that provider through loadImageUrls. It
 * then hands each photo and its frame to a ViewPairAdder posted on the adapter's handler.
 * ImageClickListener and NavigateClickListener call back into loadImageUrls and loadLocations when
 * tapped, so they see the same rows the list was built from.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.geomarketing.Alert;
import net.welnetix.core.v2.geomarketing.AlertLocation;

import static unnamed.ColorThemeUtils.createDefaultRoundedDrawable;
import static unnamed.ColorThemeUtils.getAppConfig;
import static unnamed.ConnectivityUtils.dpToPx;
import static unnamed.ConnectivityUtils.getImageUrl;
import static unnamed.TypefaceHelper.applyFont;

/**
 * Adaptador para la lista de alertas.
 */
public final class AlertListAdapter extends ArrayAdapter<Alert> {
    private final List<Alert> alerts;
    final Activity activity;
    private FragmentManager fragmentManager;
    private Handler handler;
    private HashMap<String, SoftReference<String>> urlCache = new HashMap<String, SoftReference<String>>();
    /**
     * Process-wide Universal Image Loader singleton, shared by every adapter instance.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Overwritten by each getView call with the URLs of the row being built.
     */
    private ArrayList<String> imageUrls;


    /**
     * Built once in the constructor and reused for every thumbnail.
     */
    DisplayImageOptions displayOptions;
    View.OnClickListener clickListener = new TagClickListener2(this);


    @Override
    public Filter getFilter() {
        return super.getFilter();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Constructor
     */
    public AlertListAdapter(Activity activity, List<Alert> alerts, FragmentManager fgm) {
        super(activity, R.layout.list_item_alerta, R.id.title, alerts);
        // Bound to the looper of the thread that creates the adapter; getView posts its view
        // insertions through it.
        handler = new Handler();

        this.activity = activity;
        fragmentManager = fgm;
        this.alerts = alerts;

        // Cargador de imagenes
        imageLoader.init(ImageLoaderConfiguration.createDefault(this.activity));
        // A default image replaces thumbnails whose URL is empty or whose download fails; decoded
        // images are cached both in memory and on disk, and EXIF orientation is applied.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.default_img);
        builder.showImageOnFail(R.drawable.default_img);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel, halving bitmap
        // memory.
        displayOptions = builder
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }


    /**
     * Inflates a new row for every position, so no views or images from an earlier alert carry
     * over into this row.
     */
    @Override
    public View getView(int position, View convertView2, ViewGroup parent) {

        Alert alert = this.getItem(position);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_item_alerta, parent, false);

        // The holder is stored as the view's tag and read straight back below, so the later steps
        // use this same instance.
        LayoutHolder holder = new LayoutHolder(this);
        ViewGroup rootNode = (ViewGroup) view.findViewById(R.id.rootNode);
        holder.topLayout = (LinearLayout) view.findViewById(R.id.layoutParentContainer);
        holder.bottomLayout = (LinearLayout) view.findViewById(R.id.media_container);
        holder.titleView = (TextView) view.findViewById(R.id.titleAlerta);
        holder.descriptionView = (TextView) view.findViewById(R.id.textDescripcion);
        holder.coverImage = (ImageView) view.findViewById(R.id.textTakeMe);
        view.setTag(holder);

        // A fontStyle of 3 selects Roboto Light; 1, 2, 4, 7 and 9 select Roboto Regular; any other
        // value keeps the layout's own font.
        switch (getAppConfig(activity).fontStyle) {
            case 1:
                applyFont(activity, rootNode, FontType.ROBOTO_REGULAR);
                break;

            case 2:
                applyFont(activity, rootNode, FontType.ROBOTO_REGULAR);
                break;

            case 3:
                applyFont(activity, rootNode, FontType.ROBOTO_LIGHT);
                break;

            case 4:
                applyFont(activity, rootNode, FontType.ROBOTO_REGULAR);
                break;

            case 7:
                applyFont(activity, rootNode, FontType.ROBOTO_REGULAR);
                break;

            case 9:
                applyFont(activity, rootNode, FontType.ROBOTO_REGULAR);
                break;
        }

        // REcuperar el holder
        holder = (LayoutHolder) view.getTag();
        holder.titleView.setText(alert.getTitle());
        holder.descriptionView.setText(alert.getDescription());

        // Color.parseColor throws IllegalArgumentException if mainColor is not a colour string it
        // recognises, such as #RRGGBB.
        holder.coverImage.setColorFilter(Color.parseColor(getAppConfig(activity).mainColor));
        // A new listener per row captures this row's alert, so a tap looks up that alert's own
        // locations.
        holder.coverImage.setOnClickListener(new NavigateClickListener(this, alert));

        createDefaultRoundedDrawable(activity, getAppConfig(activity).mainColor,
                getAppConfig(activity).secondaryColor);

        // Cargar las imagenes de esta alerta.
        imageUrls = loadImageUrls(alert.get_id());


        // Thumbnails are 150x130 dp and their frames are 160x140 dp, which leaves 5 dp on every
        // side.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(dpToPx(activity, 150),
                dpToPx(activity, 130));
        LinearLayout.LayoutParams placeholderParams = new LinearLayout.LayoutParams(dpToPx(activity, 160),
                dpToPx(activity, 140));

        // Suppose the frame is laid out just before its image, left to right. The frame spans 0 to
        // 160 dp, and its 9 dp right margin puts the next start at 169. The -164 dp left margin
        // moves the image back to 5, and the 5 dp top margin drops it by 5. The 150x130 image
        // therefore sits 5 dp inside every edge of the frame. Its own 9 dp right margin then
        // starts the next frame at 164.
        imageParams.setMargins(dpToPx(activity, -164), dpToPx(activity, 5), dpToPx(activity, 9), 0);

        placeholderParams.setMargins(0, 0, dpToPx(activity, 9), 0);


        // loadImageUrls returns null rather than an empty list when the alert has no images; in
        // that case no strip is built.
        if (imageUrls != null) {
            // crear vistas para cada imagen
            for (int i = 0; i < imageUrls.size(); i++) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setClickable(true);
                // ImageClickListener splits this tag at ':' and ',' to recover the alert id and
                // the index. For alert 42 and its third image the tag is image:42,2.
                imageView.setTag("image:" + alert.get_id() + "," + i);

                // The stored URL goes through getImageUrl before loading; displayOptions supplies
                // the fallback image and the caching.
                imageLoader.displayImage(getImageUrl(imageUrls.get(i)), imageView, displayOptions,
                        new AlertImageLoadListener(this), new ImageLoadCallback2(this));
                imageView.setOnClickListener(new ImageClickListener(this));


                // Transparent frame that fills the 160x140 slot the thumbnail is drawn over.
                ImageView imageViewFramed = new ImageView(activity);
                imageViewFramed.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViewFramed.setBackgroundColor(Color.TRANSPARENT);


                // Posting defers the insertion to a later pass of the handler's queue, after this
                // call has already returned the row.
                handler.post(new ViewPairAdder(this , holder, imageViewFramed, placeholderParams, imageView, imageParams ));
            }
        }

        return view;
    }
    /**
     * Recupera las imagenes que haya asignadas a esta alerta.
     */
    final ArrayList<String> loadImageUrls(String idAlert) {
        // Stays null when the query gives no cursor or no rows; callers test for null, not for
        // emptiness.
        ArrayList<String> imageUrls = null;

        // Construir el projection
        String[] projection = {"image_url"};

        // Consultar las imagenes
        Cursor cursor = activity.getContentResolver().query(AlertImagesContract.contentUri, projection,
                "id_alert = ?",
                new String[]{idAlert}, "_id asc");


        DebugLog.log("Recuperar las imagenes de la id " + idAlert);
        // Comprobar el resultado de la consulta
        if (cursor != null && cursor.getCount() > 0) {
            imageUrls = new ArrayList<String>();

            // Rows come in ascending _id order, so index i here matches the index that getView put
            // in the tag, because both calls run this same query.
            while (cursor.moveToNext()) {
                // Removes every "_thumb", so a thumbnail path such as pic_thumb.jpg becomes
                // pic.jpg.
                imageUrls.add(cursor.getString(cursor.getColumnIndex(projection[0])).replace("_thumb", ""));
            }
        }
        // The cursor is closed on both the empty and the filled path.
        if (cursor != null) {
            cursor.close();
        }
        return imageUrls;
    }

    /**
     * Recupera las localizaciones que haya asignadas a esta alerta.
     */
    final List<AlertLocation> loadLocations(String idAlert) {
        AlertLocation notificationLocation = null;

        // Returned even when nothing matches, so callers get an empty list, never null.
        List<AlertLocation> locationsAux = new ArrayList<AlertLocation>();

        // Construir el projection
        String[] projection = {"latitude",
                "longitude"};

        // Consultar las localizaciones
        Cursor cursor = activity.getContentResolver().query(AlertLocationsContract.contentUri, projection,
                "id_alert = ?", new String[]{idAlert},
                null);

        // Comprobar el resultado de la consulta
        if (cursor != null && cursor.getCount() > 0) {
            DebugLog.log("Hay localizaciones disponibles");

            while (cursor.moveToNext()) {
                notificationLocation = new AlertLocation();
                // Coordinates are kept as the strings the provider returns.
                notificationLocation.setLatitude(cursor.getString(cursor.getColumnIndex(projection[0])));
                notificationLocation.setLongitude(cursor.getString(cursor.getColumnIndex(projection[1])));
                locationsAux.add(notificationLocation);
            }
            cursor.close();
        } else {

            DebugLog.log("NO hay localizaciones disponibles");
            // A non-null cursor with zero rows is still closed here.
            if (cursor != null) {
                cursor.close();
            }
        }
        return locationsAux;
    }


}
