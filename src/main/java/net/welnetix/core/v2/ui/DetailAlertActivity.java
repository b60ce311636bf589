/*
 * Shows one stored alert: its title and description, a horizontal gallery of its videos and
 * images, and a button that opens navigation to its first stored location. onCreate reads the
 * alert id from the intent, loads the alert row, marks it read and cancels its system
 * notification. It then queries the video, image and location tables by that same id. Gallery
 * views are added through runnables posted to a Handler, so they run after onCreate returns, and
 * images are fetched by the Universal Image Loader with shared display options. mediaFlags records
 * which media kinds were found, and static getters expose views, image URLs and the notification
 * to other classes.
 */
package net.welnetix.core.v2.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.NotificationBase;
import net.welnetix.core.v2.geomarketing.Alert;
import net.welnetix.core.v2.geomarketing.AlertLocation;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import unnamed.AlertsContract;
import unnamed.AlertImagesContract;
import unnamed.AlertLocationsContract;
import unnamed.AlertVideosContract;
import unnamed.DebugLog;
import unnamed.ConnectivityUtils;
import unnamed.NotificationFilter;
import unnamed.MediaClickListener4;
import unnamed.SetTitleDescriptionRunnable;
import unnamed.ImageLoadSuccessListener;
import unnamed.DetailAlertCallback;
import unnamed.AddImagesRunnable;
import unnamed.AddImageRunnable;
import unnamed.TypefaceHelper;
import unnamed.FontType;
import unnamed.ColorThemeUtils;

/**
 * Detalle de una alerta.
 */
public class DetailAlertActivity extends Activity
        implements View.OnClickListener {

    // UI
    private ViewGroup           rootNode;
    /**
     * Description text; its size comes from textSizes, picked by the stored index.
     */
    private TextView            descriptionText;
    private TextView            titleText;

    private View                descriptionContainer;
    private View                mediaFrameContainer;
    private View                viewContainer;
    private View                noMediaFrameContainer;

    private LinearLayout        galleryContainer;

    /**
     * Tapping this icon starts navigation to the alert's first location; it is tinted with the
     * primary colour.
     */
    private ImageView           takeMeButton;

    private Context             context;

    /**
     * Image URLs in _id order with _thumb removed, or null when the alert has none; each image
     * view's tag stores an index into this list.
     */
    private ArrayList<String> imageUrls;

    private SharedPreferences preferences;

    /**
     * Bit set of the media kinds found, imageFlag (1) and videoFlag (2): 0 means none and 3 means
     * both. It starts at 0 and bits are only ORed in.
     */
    private byte mediaFlags;

    // Bases
    private NotificationBase notification;

    // Entidad
    private Alert alert;

    // Contenido
    private boolean fromStatusBar;      // Indica si se abre desde la barra de notificaciones del OS.

    // **********************************************************************************************
    // Gestión de las imágenes.
    // **********************************************************************************************

    private final int  baseFlag     = 1;

    // EMPTY = sin imágenes ni videos, IMAGE / VIDEO = imágenes / videos.
    private byte       emptyFlag    = 0;
    /**
     * Bit values derived from baseFlag: 1 << 0 = 1 marks images and 1 << 1 = 2 marks videos.
     */
    private byte       imageFlag    = baseFlag << 0;
    private byte       videoFlag    = baseFlag << 1;


    // Permite la carga de las imágenes en este contexto.
    protected  ImageLoader   imageLoader = ImageLoader.getInstance();

    // Handler para añadir las vistas de la galería.
    private Handler          handler = new Handler();

    // Opciones de las imágenes.
    DisplayImageOptions displayOptions;

    // **********************************************************************************************
    // Métodos relacionados con la descripción de la notificación.
    // **********************************************************************************************

    // Tamaño de la fuente.
    private int  textSizeIndex  = 1;
    /**
     * Description sizes in dip, chosen by the description_text_size preference: index 0 gives 15
     * and index 5 gives 20. A stored value outside 0..5 throws when onCreate indexes the array.
     */
    private byte[] textSizes     = {15, 16, 17, 18, 19, 20};

    private boolean ready = false;

    /**
     * Taken from the idalerta extra. It is the selection argument for every table query and,
     * parsed as an integer, the id of the notification to cancel.
     */
    private String alertId = "";

    /**
     * Static accessors for classes that hold the activity; the views stay null until onCreate sets
     * them, and imageUrls stays null when there are no images.
     */
    public static TextView getDescriptionText(DetailAlertActivity activity) {
        return activity.descriptionText;
    }

    public static TextView getTitleText(DetailAlertActivity activity) {
        return activity.titleText;
    }

    public static LinearLayout getGalleryContainer(DetailAlertActivity activity) {
        return activity.galleryContainer;
    }

    public static ArrayList getImageUrls(DetailAlertActivity activity) {
        return activity.imageUrls;
    }

    public static NotificationBase getNotification(DetailAlertActivity activity) {
        return activity.notification;
    }

    // **********************************************************************************************
    // onCreate.
    // **********************************************************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_alert);

        context = this;

        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        rootNode = (ViewGroup) findViewById(R.id.rootNode);

        descriptionText = (TextView) findViewById(R.id.txtDescription);

        // Layout de la galería.
        galleryContainer = (LinearLayout) findViewById(R.id.galleryContainer);

        // Descripción / Galería de imágenes..
        descriptionContainer = findViewById(R.id.descriptionContainer);
        mediaFrameContainer = findViewById(R.id.media_frame_container);
        noMediaFrameContainer = findViewById(R.id.aux_no_media_frame_container);

        // Título.
        titleText = (TextView) findViewById(R.id.txtTitle);
        titleText.setSelected(true);

        // Gestionar ruta.
        takeMeButton = (ImageView) findViewById(R.id.textTakeMe);
        takeMeButton.setOnClickListener(this);
        takeMeButton.setColorFilter(Color.parseColor(ColorThemeUtils.getAppConfig(context).primaryColor));

        viewContainer = findViewById(R.id.viewContainer);

        int sdk = Build.VERSION.SDK_INT;

        // Tamaño de la fuente.
        textSizeIndex = preferences.getInt("description_text_size", 0);
        // The preference default 0 overrides the field's initial 1, so without a saved choice the
        // description uses 15 dip.
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizes[textSizeIndex]);


        // Imagen y opciones.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // Crear opciones de la imagen.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        // Options shared by every gallery image: default_img while loading or for an empty URI,
        // memory and disk caching, EXIF orientation, and RGB_565 decoding at 2 bytes per pixel
        // instead of the 4 used by ARGB_8888.
        builder.showImageOnLoading(R.drawable.default_img);
        builder.showImageForEmptyUri(R.drawable.default_img);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);

        displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // *******************************************************************************************
        // Recuperación de intent.
        // *******************************************************************************************

        Intent intent = getIntent();
        // The notification parcel is only stored here, for getNotification.
        notification = (NotificationBase) intent.getParcelableExtra("com.welnetix.puublix2.extra.notification");

        alertId = getIntent().getStringExtra("idalerta");
        // "idalerta" must name a stored alert: loadAlert returns null otherwise, and the screen
        // closes.
        alert = loadAlert(alertId);
        if (alert == null) {
            finish();
            return;
        }
        // Reached only with a loaded alert, which receives the context before markAsRead is
        // called.
        alert.setContext(context);
        alert.markAsRead();

        // Cancelar notificación
        NotificationManager notMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The system notification id is the alert id, so alertId must be a decimal integer string,
        // or Integer.valueOf throws.
        notMgr.cancel(Integer.valueOf(alertId));

        fromStatusBar = intent.getBooleanExtra("com.welnetix.puublix2.extra.from_status_bar", false);

        // *******************************************************************************************
        // Descripción.
        // *******************************************************************************************

        handler.post(new SetTitleDescriptionRunnable(this));

        // *******************************************************************************************
        // Recuperar videos.
        // *******************************************************************************************

        // Galería de videos.
        String[] columns2 = { "url_video" };
        // Videos are looked up by the alert id, in the alert videos table.
        Cursor cursor2 = getContentResolver().query(
                AlertVideosContract.contentUri,
                columns2,
                "id_alert = ?",
                new String[] { alertId },
                null);

        DebugLog.log("Recuperar los videos de la id " + alertId);

        List<String> videoUrls = null;

        // videoUrls stays null unless the cursor has rows, so null rather than an empty list means
        // there are no videos.
        if (cursor2 != null && cursor2.getCount() > 0) {

            videoUrls = new ArrayList<String>();

            int index = 0;

            while (cursor2.moveToNext()) {
                String url = "";

                index = cursor2.getColumnIndex(columns2[0]);
                url = cursor2.getString(index);
                videoUrls.add(url);

            }
        }
        if (cursor2 != null) {
            cursor2.close();
        }

        if (videoUrls != null) {

            DebugLog.log("Hay videos disponibles");

            // Sets bit 2 of mediaFlags.
            mediaFlags |= videoFlag;

            // Videos.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    ConnectivityUtils.dpToPx(context, 246 - 106),
                    ConnectivityUtils.dpToPx(context, 210 - 100));

            // One params object is shared by all video thumbnails: 246 - 106 = 140 dp wide by 210
            // - 100 = 110 dp high, with a 6 dp right margin.
            params1.setMargins(0, 0, ConnectivityUtils.dpToPx(context, 6), 0);

            for (String url : videoUrls) {
                ImageView videoLogo = new ImageView(this);
                videoLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                videoLogo.setImageResource(R.drawable.video);

                videoLogo.setClickable(true);
                videoLogo.setOnClickListener(mediaClickListener);
                // A video tag carries the URL itself after the video: prefix, while an image tag
                // carries an index; the shared mediaClickListener receives both kinds.
                videoLogo.setTag("video:" + url);

                // Adding the view is posted, so it happens after onCreate returns and after the
                // title runnable posted earlier, since posts run in order.
                handler.post(new AddImageRunnable(this, videoLogo, params1));
            }
        }
        else {
            DebugLog.log("NO hay videos disponibles");
        }

        // Image runnables are posted after the video ones because loadImages runs after the video
        // loop.
        loadImages();
        // The returned list is not stored; onClick queries the table again when tapped.
        loadLocations(alertId);

        // *******************************************************************************************
        // Tipos de fuente.
        // *******************************************************************************************

        switch(ColorThemeUtils.getAppConfig(context).templateVersion) {
            // Fonts follow the template version: only 3 uses the light face, and versions not
            // listed keep the layout's own fonts.
            case 1:
                TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_REGULAR);
                break;
            case 2:
                TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_REGULAR);
                break;
            case 3:
                TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_LIGHT);
                break;
            case 4:
                TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_REGULAR);
                break;
            case 7:
                TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_REGULAR);
                break;
            case 9:
                TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_REGULAR);
                break;
        }
    }

    // **********************************************************************************************
    // load Alert.
    // **********************************************************************************************

    private Alert loadAlert(String alertId) {
        // Returns null when no row matches, the query fails or any exception is thrown, and such
        // exceptions are logged through DebugLog. With several rows the last one wins.
        Alert alert = null;
        try {
            NotificationFilter filter = new NotificationFilter();
            // IN with a single placeholder matches the one id passed in selectionArgs.
            String SELECTION = "_id IN (?)";
            filter.setSelection(SELECTION);
            String[] selectionArgs = { alertId };
            filter.setSelectionArgs(selectionArgs);

            String[] PROJECTION = new String[] {
                    "_id",
                    "title",
                    "description",
                    "range",
                    "insert_date_db",
                    "is_new"
            };

            Context context = getApplicationContext();
            ContentResolver cr = context.getContentResolver();

            Cursor c = null;

            // A null cursor makes moveToNext throw, which the catch turns into a null result.
            c = cr.query(AlertsContract.contentUri,
                    PROJECTION,
                    filter.getSelection(),
                    filter.getSelectionArgs(),
                    null);

            alert = null;

            while (c.moveToNext()) {
                // Obtiene datos.
                alert = new Alert();
                alert.set_id(c.getString(c
                        .getColumnIndex("_id")));
                alert.setTitle(c.getString(c
                        .getColumnIndex("title")));
                alert.setDescription(c.getString(c
                        .getColumnIndex("description")));
                alert.setRange(c.getString(c
                        .getColumnIndex("range")));
                alert.setDate_insert_bd(c.getString(c
                        .getColumnIndex("insert_date_db")));
                // is_new is stored as an integer, and any value above 0 counts as new.
                alert.isNew(c.getInt(c
                        .getColumnIndex("is_new")) > 0);

            }
            c.close();


        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return alert;
    }


    // *********************************************************************************************
    // Gestores del ciclo de vida del Activity.
    // *********************************************************************************************

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // **********************************************************************************************
    // loadImages.
    // **********************************************************************************************

    private void loadImages() {

        // Galería de imágenes.
        String id = alertId;

        String[] columns1 = { "image_url" };
        Cursor cursor1 = getContentResolver().query(
                AlertImagesContract.contentUri,
                columns1,
                "id_alert = ?",
                new String[] { id },
                "_id asc");

        DebugLog.log("Recuperar las imagenes de la id " + id);

        List<String> imageUrls = null;

        if (cursor1 != null && cursor1.getCount() > 0) {

            imageUrls = new ArrayList<String>();

            int index1 = 0;

            while (cursor1.moveToNext()) {
                String url = "";

                index1 = cursor1.getColumnIndex(columns1[0]);
                url = cursor1.getString(index1);

                // Every _thumb occurrence is removed from the stored URL, so a_thumb.jpg becomes
                // a.jpg.
                url = url.replace("_thumb", "");

                imageUrls.add(url);
            }
        }
        if (cursor1 != null) {
            cursor1.close();
        }

        // Stored even when null, which is how getImageUrls reports that there are no images.
        this.imageUrls = (ArrayList<String>) imageUrls;

        if (imageUrls != null) {
            DebugLog.log("Hay imagenes disponibles");

            // Sets bit 1 of mediaFlags.
            mediaFlags |= imageFlag;

            // Imágenes.
            LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
                    ConnectivityUtils.dpToPx(context, 200),
                    ConnectivityUtils.dpToPx(context, 180));

            //Relleno de las imagenes difuminadas.
            LinearLayout.LayoutParams params00 = new LinearLayout.LayoutParams(
                    ConnectivityUtils.dpToPx(context, 200+10),
                    ConnectivityUtils.dpToPx(context, 180+10));

            // The -214 dp left margin matches the fill view's 210 dp width plus its 9 dp right
            // margin: 219 - 214 = 5. A picture placed after the fill therefore starts 5 dp inside
            // it, and with the 5 dp top margin the 200x180 picture leaves a 5 dp border on every
            // side of the 210x190 fill.
            params0.setMargins(ConnectivityUtils.dpToPx(context, -214),
                    ConnectivityUtils.dpToPx(context, 5),
                    ConnectivityUtils.dpToPx(context, 9),
                    0);

            params00.setMargins(0, 0, ConnectivityUtils.dpToPx(context, 9), 0);

            for (int i = 0; i < imageUrls.size(); i++) {
                ImageView imagePicture = new ImageView(this);
                imagePicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imagePicture.setClickable(true);
                // The tag holds the list index, so the click handler can look the URL up in
                // imageUrls.
                imagePicture.setTag("image:" + i);
                imagePicture.setOnClickListener(mediaClickListener);

                ImageView fillImage = new ImageView(this);
                fillImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                fillImage.setBackgroundColor(Color.WHITE);
                fillImage.setBackgroundResource(R.drawable.translucent_background);

                // The stored URL first goes through ConnectivityUtils.getImageUrl. The loader
                // fetches it in the background using the shared options and reports to the two
                // listeners built with this activity.
                imageLoader.displayImage(
                        ConnectivityUtils.getImageUrl(imageUrls.get(i)),
                        imagePicture,
                        displayOptions,
                        new ImageLoadSuccessListener(this),
                        new DetailAlertCallback(this));

                // The fill and the picture are posted together, so a single runnable adds both
                // views with their own params.
                handler.post(new AddImagesRunnable(this, fillImage, params00, imagePicture, params0));

            }
        }
        else {
            DebugLog.log("No hay imagenes disponibles");
        }
    }

    /**
     * Returns each stored latitude and longitude pair for the id as strings, in cursor order. The
     * list is empty, never null, when nothing is found or the cursor is null.
     */
    private List<AlertLocation> loadLocations(String eventoId) {
        List<AlertLocation> locations = new ArrayList<AlertLocation>();

        String[] columns = { "latitude", "longitude" };
        Cursor cursor = getContentResolver().query(
                AlertLocationsContract.contentUri,
                columns,
                "id_alert = ?",
                new String[] { eventoId },
                null);

        if (cursor != null && cursor.getCount() > 0) {

            DebugLog.log("Hay localizaciones disponibles");

            while (cursor.moveToNext()) {
                AlertLocation locationTemp = new AlertLocation();
                locationTemp.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                locationTemp.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                locations.add(locationTemp);
            }
        }
        else {
            DebugLog.log("NO hay localizaciones disponibles");
        }
        if (cursor != null) {
            cursor.close();
        }

        return locations;
    }

    /**
     * All field initialisers run before onCreate, so this listener already exists when the video
     * and image views receive it, even though it is declared after the code that uses it.
     */
    View.OnClickListener mediaClickListener  = new MediaClickListener4(this);

    // *********************************************************************************************
    // onBackPressed.
    // *********************************************************************************************

    @Override
    public void onBackPressed() {
        // Leaves with the close animation; overridePendingTransition applies when called right
        // after finish.
        finish();
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
    }

    // *********************************************************************************************
    // onClick.
    // *********************************************************************************************

    @Override
    public void onClick(View v) {

        // Trazar una ruta hasta el lugar de la alerta.
        if(v == takeMeButton) {

            // Locations are read again from the table on every tap.
            List<AlertLocation> locations = loadLocations(alertId);
            // Without a stored location there is no route to trace. Only the first location is
            // used.
            if (locations.isEmpty()) {
                return;
            }
            String latitude = locations.get(0).getLatitude();
            String longitude = locations.get(0).getLongitude();

            // Latitude 1.5 and longitude 2.5 give "1.5,2.5"; a null value becomes the text "null".
            String coord = String.valueOf(latitude) + "," + String.valueOf(longitude);

            // The navigation URI goes to whichever app handles it. When none does, startActivity
            // throws ActivityNotFoundException, and a toast is shown instead.
            Intent intent = new Intent(
                    android.content.Intent.ACTION_VIEW,
                    Uri.parse("google.navigation:q=" + coord));
            try {
                context.startActivity(intent);
            }

            catch (ActivityNotFoundException e) {
                Toast.makeText(context,
                        R.string.error_not_gps_app_available,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
