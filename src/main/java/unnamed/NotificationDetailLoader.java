/*
 * Loads one notification into the detail screen in three stages. onPreExecute resets the media
 * mode, then clears and hides the content behind a progress bar. doInBackground checks that the
 * notification still exists, marks it read if it is new, and queries its videos, images and
 * locations, posting every view change to the activity's handler. onPostExecute either returns to
 * the main screen or reveals the content with a fade-in. The mode value is a set of bits: videos
 * add the state-closed bit and images add the state-active bit, and the media frame shows only
 * when mode differs from the none state.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.NotificationLocation;
import net.welnetix.core.v1.m4.ui.DetailNotificationActivity;
import net.welnetix.core.v2.ui.MainActivity;

import static net.welnetix.core.v1.m4.ui.DetailNotificationActivity.*;
import static unnamed.ConnectivityUtils.dpToPx;
import static unnamed.ConnectivityUtils.getImageUrl;
import static unnamed.ConnectivityUtils.getMaxScreenDimension;

/**
 * AsyncTask que carga en la vista los datos de la notificacion seleccionada.
 */
public final class NotificationDetailLoader extends AsyncTask<Void, Void, Boolean> {
    final DetailNotificationActivity activity;

    /**
     * formato de las fechas
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

    /**
     * contiene la fecha de la notificacion actual
     */
    Calendar calendar;


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Mode must start at the none state, because the loaders below only OR bits into it.
        setMode(activity, getStateNone(activity));


        // Inicializar UI
        getGalleryContainer(activity).removeAllViews();
        // Together with the gallery being emptied just above, this lets a reload started by
        // NotificationUpdateReceiver5 begin from an empty, hidden screen.
        getViewContainer(activity).setVisibility(View.GONE);
        getProgressBar(activity).setVisibility(View.VISIBLE);
    }

    /**
     * Recupera las imagenes que haya asignadas a esta notificacion. Si hay imagenes las
     * muestra en la interfaz del usuario.
     */
    private void loadImages() {

        // Construir el projection
        String[] projection = {"image_url"};

        // Consultar las imagenes
        Cursor cursor = activity.getContentResolver().query(ImagesContract.CONTENT_URI,
                projection, "id_notification = ?", new String[]{getNotification(
                        activity).get_id()}, "_id desc");

        DebugLog.log("Recuperar las imagenes de la id " + getNotification(activity).get_id());

        // Comprobar el resultado de la consulta
        ArrayList<String> imageUrls;
        // Rows are sorted by _id descending, so the newest image comes first. A null list, not an
        // empty one, marks a notification without images, and the check below relies on that.
        if (cursor != null && cursor.getCount() > 0) {
            imageUrls = new ArrayList<String>();

            while (cursor.moveToNext()) {
                imageUrls.add(cursor.getString(cursor.getColumnIndex(projection[0])));
            }
        } else {
            imageUrls = null;
        }
        if (cursor != null) {
            cursor.close();
        }
        // The URL list is stored on the activity before any views are built, and the loop below
        // reads it back.
        setImageUrls(activity, imageUrls);
        // inicializar el cargador de imagenes.
        setTracker(activity, new ImageLoader2(getContext(activity), getMaxScreenDimension(getContext(activity))));
        // The tracker is rebuilt on every load, even when there are no images. It shows
        // default_img while loading and uses the disk cache named welnetixCache.
        getTracker(activity).setLoadingImage(R.drawable.default_img);
        getTracker(activity).diskCache = CacheUtils.getDiskCache(getContext(activity), "welnetixCache");
        getTracker(activity).cacheEnabled = true;

        if (getImageUrls(activity) != null) {
            DebugLog.log("Hay imagenes disponibles");

            // Sets the state-active bit without clearing the state-closed bit that loadVideos may
            // already have set.
            setMode(activity, (byte) (getMode(activity) | getStateActive(activity)));

            // Parametrizar la barra de imagenes
            LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(dpToPx(getContext(activity), 150),
                    dpToPx(getContext(activity), 130));

            LinearLayout.LayoutParams paramsImageFramed = new LinearLayout.LayoutParams(dpToPx(getContext(
                    activity), 160), dpToPx(getContext(activity), 140));


            // Same geometry as the alert list: a 150x130 image drawn 5 dp inside its 160x140
            // frame, since -164 = -(160 + 9) + 5.
            paramsImage.setMargins(dpToPx(getContext(activity), -164), dpToPx(getContext(activity), 5), dpToPx(getContext(
                    activity), 9), 0);
            paramsImageFramed.setMargins(0, 0, dpToPx(getContext(activity), 9), 0);

            for (int i = 0; i < getImageUrls(activity).size(); i++) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setClickable(true);
                // Tagged with its position in the stored URL list.
                imageView.setTag("image:" + i);
                imageView.setOnClickListener(activity.clickListener);

                ImageView imageViewFramed = new ImageView(activity);
                imageViewFramed.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViewFramed.setBackgroundColor(Color.WHITE);
                imageViewFramed.setBackgroundResource(R.drawable.image_border);

                getTracker(activity).loadImage(getImageUrl((String) getImageUrls(activity).get(i)), imageView);

                // The pair is posted rather than added directly, so the gallery changes on the
                // handler's thread. Posts run in order, so pairs appear in list order after any
                // video icons posted earlier.
                getHandler(activity).post(new ImagePairAdder(this, imageViewFramed, paramsImageFramed, imageView, paramsImage));

            }
        } else {
            DebugLog.log("No hay imagenes disponibles");
        }
    }

    /**
     * Recupera los videos que haya asignados a esta notificacion. Si hay videos los
     * muestra en la interfaz del usuario.
     */
    private void loadVideos() {

        // Stays null when there are no rows, which is how the code below detects that there are no
        // videos.
        List<String> videoUrls = null;

        // Construir el projection
        String[] projection = {"url_video"};

        // Consultar los videos
        Cursor cursor = activity.getContentResolver().query(VideosContract.CONTENT_URI, projection,
                "id_notification = ?", new String[]{getNotification(activity).get_id()}, null);

        DebugLog.log("Recuperar los videos de la id " + getNotification(activity).get_id());
        // Comprobar el resultado de la consulta
        if (cursor != null && cursor.getCount() > 0) {
            videoUrls = new ArrayList<String>();

            while (cursor.moveToNext()) {
                videoUrls.add(cursor.getString(cursor.getColumnIndex(projection[0])));
            }
        }
        if (cursor != null) {
            cursor.close();
        }


        if (videoUrls != null) {
            DebugLog.log("Hay videos disponibles");

            // Sets the state-closed bit; loadImages may OR in the state-active bit afterwards.
            setMode(activity, (byte) (getMode(activity) | getStateClosed(activity)));

            // Parametrizar la barra de videos
            LinearLayout.LayoutParams paramsVideo = new LinearLayout.LayoutParams(dpToPx(getContext(activity), 140),
                    dpToPx(getContext(activity), 110));
            // One LayoutParams is shared by every video icon: 140x110 dp, 6 dp apart, centred
            // vertically.
            paramsVideo.setMargins(0, 0, dpToPx(getContext(activity), 6), 0);
            paramsVideo.gravity = Gravity.CENTER_VERTICAL;

            for (String videoUrl : videoUrls) {
                ImageView videoView = new ImageView(activity);
                videoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // Lower-cased only for matching; the tag below keeps the original URL after
                // "video:".
                String urlTemp = videoUrl.toLowerCase();

                // The checks run in order and use substring matching, so .xls also catches .xlsx,
                // .doc catches .docx and .ppt catches .pptx. A URL containing both "youtube" and
                // ".pdf" gets the PDF icon, and anything unmatched gets the web icon.
                if (urlTemp.contains(".xls") || urlTemp.contains(".xlsx")) {
                    // Documento XLS
                    videoView.setImageResource(R.drawable.url_xls);
                } else if (urlTemp.contains(".doc") || urlTemp.contains(".docx")) {
                    // Documento DOC
                    videoView.setImageResource(R.drawable.url_doc);
                } else if (urlTemp.contains(".ppt") || urlTemp.contains(".pptx")) {
                    // Documento PPT
                    videoView.setImageResource(R.drawable.url_ppt);
                } else if (urlTemp.contains(".pdf")) {
                    // Documento PDF
                    videoView.setImageResource(R.drawable.url_pdf);
                } else if (urlTemp.contains("youtube") || urlTemp.contains("youtu.be")) {
                    // Vídeo de youTube
                    videoView.setImageResource(R.drawable.url_youtube);
                } else if (urlTemp.contains("vimeo")) {
                    // Vídeo de vimeo
                    videoView.setImageResource(R.drawable.url_vimeo);
                } else {
                    // No es video, es url
                    videoView.setImageResource(R.drawable.url_www);
                }
                videoView.setClickable(true);
                videoView.setOnClickListener(activity.clickListener);
                videoView.setTag("video:" + videoUrl);

                // Posted for the same reason as the image pairs; these icons reach the gallery
                // before any images.
                getHandler(activity).post(new VideoViewAdder(this, videoView, paramsVideo));

            }
        } else {
            DebugLog.log("NO hay videos disponibles");
        }
    }

    /**
     * Recupera las localizaciones que haya asignadas a esta notificacion.
     */
    private void loadLocations() {
        // Construir el projection
        String[] projection = {"country",
                "city",
                "address",
                "alias",
                "latitude",
                "longitude"};

        // Consultar las localizaciones
        Cursor cursor = activity.getContentResolver().query(LocationsContract.CONTENT_URI, projection,
                "id_notification = ?", new String[]{getNotification(activity).get_id()},
                null);

        // Comprobar el resultado de la consulta
        if (cursor != null && cursor.getCount() > 0) {
            DebugLog.log("Hay localizaciones disponibles");

            // The list is created only when rows exist; with no rows the activity's locations are
            // left as they were.
            setLocations(activity, new ArrayList<NotificationLocation>());

            while (cursor.moveToNext()) {
                NotificationLocation notificationLocation = new NotificationLocation();
                notificationLocation.setCountry(cursor.getString(cursor.getColumnIndex(projection[0])));
                notificationLocation.setCity(cursor.getString(cursor.getColumnIndex(projection[1])));
                notificationLocation.setAddress(cursor.getString(cursor.getColumnIndex(projection[2])));
                notificationLocation.setAlias(cursor.getString(cursor.getColumnIndex(projection[3])));
                notificationLocation.setLatitude(cursor.getString(cursor.getColumnIndex(projection[4])));
                notificationLocation.setLongitude(cursor.getString(cursor.getColumnIndex(projection[5])));

                getLocations(activity).add(notificationLocation);
            }
        } else {
            DebugLog.log("NO hay localizaciones disponibles");
        }
        // The cursor is closed whether or not it had rows.
        if (cursor != null) {
            cursor.close();
        }
    }


    /**
     * Runs off the UI thread. It returns false when the notification's row is gone, and
     * onPostExecute turns that into leaving the screen.
     */
    @Override
    protected Boolean doInBackground(Void... params) {

        // The id must parse as a long; a non-numeric id throws NumberFormatException here.
        Uri uriReference = ContentUris.withAppendedId(NotificationsContract.CONTENT_URI,
                Long.parseLong(getNotification(activity).get_id()));

        // existe la notificacion?
        boolean notificationExists;
        Cursor cursor = activity.getContentResolver().query(uriReference,
                new String[]{"_id"},
                null,
                null,
                null);
        // A null cursor counts as not found.
        notificationExists = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }

        // Text, then videos, then images are posted to the same handler, which runs them first in,
        // first out, so video icons precede image pairs in the gallery.
        if (notificationExists) {

            // ¿Es una nueva notificacion?
            // Se marca como leida
            // Se anula la notificacion mostrada por el sistema.
            if (getNotification(activity).isNew()) {
                DebugLog.log("NUEVA NOTIFICACION. Marcarla como leida");
                ContentValues values = new ContentValues();
                // Marks the row read by setting is_new to 0 where _id equals this notification's
                // id.
                values.put("is_new", 0);
                getContext(activity).getContentResolver().update(NotificationsContract.CONTENT_URI,
                        values, "_id = ?",
                        new String[]{getNotification(activity).get_id()});

                // Eliminar la notificacion del sistema.
                NotificationManager notificationManager = (NotificationManager)
                        activity.getSystemService(Context.NOTIFICATION_SERVICE);

                // Cancels the system notification whose id equals this notification's id;
                // Integer.valueOf throws NumberFormatException if the id lies outside int range.
                notificationManager.cancel(Integer.valueOf(getNotification(activity).get_id()));

            } else {
                DebugLog.log("NO ES nueva notificacion");
            }
            // Mostrar datos generales de la notificacion
            getHandler(activity).post(new DetailTextUpdater(this));

            // Mostrar videos de la notificacion - si hay
            loadVideos();

            // Mostrar imagenes de la notificacion - si hay
            loadImages();

            // cargar las localizaciones
            loadLocations();

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // False means the notification is no longer in the provider. CLEAR_TOP drops any
        // activities above an existing MainActivity, and then this screen is closed.
        if (!result) {
            Intent intent = new Intent(getContext(activity), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            closeFrom(activity);
        } else {

            // Mode still equal to the none state means neither videos nor images were found.
            if (getMode(activity) == getStateNone(activity)) {
                // No se visualiza ningun multimedia
                getMediaFrame(activity).setVisibility(View.GONE);
                getNoMediaFrame(activity).setVisibility(View.VISIBLE);
            } else {
                getMediaFrame(activity).setVisibility(View.VISIBLE);
            }

            // INVISIBLE rather than GONE keeps the progress bar's layout space.
            getProgressBar(activity).setVisibility(View.INVISIBLE);
            Animation fadeAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
            fadeAnimation.setAnimationListener(new FadeInListener3(this));
            // The container is made visible right after the fade starts, so it fades in from
            // transparent.
            getViewContainer(activity).startAnimation(fadeAnimation);
            getViewContainer(activity).setVisibility(View.VISIBLE);
        }

    }

    public NotificationDetailLoader(DetailNotificationActivity activity) {
        this.activity = activity;

    }
}
