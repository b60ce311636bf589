/*
 * Loads one notification's detail screen. doInBackground first checks the notification still
 * exists in the notifications provider. If it does, it marks a new notification read and cancels
 * its status bar entry, posts ApplyDetailsRunnable for the text fields, and then loads videos,
 * images and locations from their providers, in that order. Views are built in the background,
 * while each addView is posted through the activity's handler. Video and image loading OR bits
 * into the activity's media flags, which onPreExecute resets and onPostExecute compares against
 * the no-media value. If the notification is gone, onPostExecute returns to MainActivity and
 * closes the detail screen.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import net.welnetix.core.v1.commons.model.NotificationLocation;
import net.welnetix.core.v1.m2.ui.DetailNotificationActivity;

public final class NotificationLoadTask extends AsyncTask {
    final DetailNotificationActivity activity;
    /**
     * Renders the day, the abbreviated month name and the four-digit year in the default locale.
     * ApplyDetailsRunnable formats the parsed notification date with it.
     */
    final java.text.SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Stays null until ApplyDetailsRunnable sees a non-empty date string.
     */
    Calendar calendar;

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Media flags and views are reset before any loader adds to them.
        // NotificationUpdateReceiver runs a new task on the same activity, and without this reset
        // a reload would keep the old flag bits and duplicate the old views.
        DetailNotificationActivity.setMediaFlags(activity, DetailNotificationActivity.getNoMediaFlag(activity));
        DetailNotificationActivity.getMediaContainer(activity).removeAllViews();
        DetailNotificationActivity.getContentLayout(activity).setVisibility(View.GONE);
        // The content stays hidden and the progress view shown (0 is View.VISIBLE) until
        // onPostExecute.
        DetailNotificationActivity.getProgressView(activity).setVisibility(0);
    }

    private void loadImages() {
        String projectionImages[] = {
            "image_url"
        };
        // Rows are sorted by descending _id, and that order becomes both the gallery order and the
        // index j in each tag.
        Cursor cursor = activity.getContentResolver().query(ImagesContract.CONTENT_URI, projectionImages, "id_notification = ?", new String[] {
            DetailNotificationActivity.getNotification(activity).get_id()
        }, "_id desc");
        DebugLog.log((new StringBuilder("Recuperar las imagenes de la id ")).append(DetailNotificationActivity.getNotification(activity).get_id()).toString());
        ArrayList arraylist = null;
        // With no rows, arraylist stays null rather than empty, and the null check below reads
        // that as no images.
        if(cursor != null && cursor.getCount() > 0) {
            arraylist = new ArrayList();
            int i;
            // For each row, moveToNext runs first, then the body looks up the column index, then
            // the update clause adds that row's string. So each row is added once.
            for(; cursor.moveToNext(); arraylist.add(cursor.getString(i)))
                i = cursor.getColumnIndex(projectionImages[0]);

        }
        if(cursor != null)
            cursor.close();
        DetailNotificationActivity.setImagePaths(activity, arraylist);
        // A new loader, sized by the largest screen dimension and backed by the welnetixCache disk
        // cache, is built on every run, even when there are no images.
        DetailNotificationActivity.setImageLoader(activity, new ImageLoader2(DetailNotificationActivity.getContext(activity), ConnectivityUtils.getMaxScreenDimension(DetailNotificationActivity.getContext(activity))));
        DetailNotificationActivity.getImageLoader(activity).setLoadingImage(net.welnetix.EscolapiosSevilla.R.drawable.default_img);
        DetailNotificationActivity.getImageLoader(activity).diskCache = CacheUtils.getDiskCache(DetailNotificationActivity.getContext(activity), "welnetixCache");
        DetailNotificationActivity.getImageLoader(activity).cacheEnabled = true;
        if(DetailNotificationActivity.getImagePaths(activity) != null) {
            DebugLog.log("Hay imagenes disponibles");
            DetailNotificationActivity.setMediaFlags(activity, (byte)(DetailNotificationActivity.getMediaFlags(activity) | DetailNotificationActivity.getImageFlag(activity)));
            // Thumbnail params: 150x130dp. Border params: 160x140dp.
            android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 150), ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 130));
            android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 160), ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 140));
            // Thumbnail margins: -164dp left, 5dp top and 9dp right. Border margins: 9dp right.
            // The pairing is worked through in AddImageViewsRunnable. In a row, the thumbnail ends
            // at 155dp, so the next pair starts at 164dp, leaving a 4dp gap between frames.
            layoutparams.setMargins(ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), -164), ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 5), ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 9), 0);
            layoutparams1.setMargins(0, 0, ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 9), 0);
            for(int j = 0; j < DetailNotificationActivity.getImagePaths(activity).size(); j++) {
                final ImageView imageView = new ImageView(activity);
                imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                imageView.setClickable(true);
                // The tag image:j carries the list index that the click listener parses to open
                // the gallery on this image.
                imageView.setTag((new StringBuilder("image:")).append(j).toString());
                imageView.setOnClickListener(activity.mediaClickListener);
                final ImageView imageView2 = new ImageView(activity);
                imageView2.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                imageView2.setBackgroundColor(Color.WHITE);
                // setBackgroundResource replaces the white colour set on the line before.
                imageView2.setBackgroundResource(net.welnetix.EscolapiosSevilla.R.drawable.image_border);
                // Only the thumbnail receives the remote image, while the border view shows just
                // its background.
                DetailNotificationActivity.getImageLoader(activity).loadImage(ConnectivityUtils.getImageUrl((String)DetailNotificationActivity.getImagePaths(activity).get(j)), imageView);
                // Every pair shares the same two LayoutParams objects, and the border is passed
                // before the thumbnail.
                DetailNotificationActivity.getHandler(activity).post(new AddImageViewsRunnable(this, imageView2, layoutparams1, imageView, layoutparams));
            }

        } else {
            DebugLog.log("No hay imagenes disponibles");
        }
    }

    private void loadVideos() {
        String projectionVideo[] = {
            "url_video"
        };
        // No sort order is given, so link icons appear in whatever order the provider returns.
        Cursor cursor = activity.getContentResolver().query(VideosContract.CONTENT_URI, projectionVideo, "id_notification = ?", new String[] {
            DetailNotificationActivity.getNotification(activity).get_id()
        }, null);
        DebugLog.log((new StringBuilder("Recuperar los videos de la id ")).append(DetailNotificationActivity.getNotification(activity).get_id()).toString());
        List list = null;
        if(cursor != null && cursor.getCount() > 0) {
            list = new ArrayList();
            int i;
            for(; cursor.moveToNext(); list.add(cursor.getString(i)))
                i = cursor.getColumnIndex(projectionVideo[0]);

        }
        if(cursor != null)
            cursor.close();
        if(list != null) {
            DebugLog.log("Hay videos disponibles");
            DetailNotificationActivity.setMediaFlags(activity, (byte)(DetailNotificationActivity.getMediaFlags(activity) | DetailNotificationActivity.getVideoFlag(activity)));
            android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 140), ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 110));
            layoutparams.setMargins(0, 0, ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 6), 0);
            // 16 is Gravity.CENTER_VERTICAL, so each 140x110dp icon is centred vertically in the
            // row.
            layoutparams.gravity = 16;
            for(Iterator iterator = list.iterator(); iterator.hasNext();) {
                String s = (String)iterator.next();
                final ImageView imageView = new ImageView(activity);
                imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
                // Los enlaces de YouTube conservan sus mayusculas (el id del video las distingue)
                String lower = s.toLowerCase();
                // The tests run in a fixed order: spreadsheet, document, presentation, PDF,
                // YouTube, Vimeo, then a generic web icon. The first match wins, so a link
                // containing both .pdf and youtube gets the PDF icon.
                if(!lower.contains(".xls") && !lower.contains(".xlsx")) {
                    if(!lower.contains(".doc") && !lower.contains(".docx")) {
                        if(!lower.contains(".ppt") && !lower.contains(".pptx")) {
                            if(lower.contains(".pdf")) {
                                imageView.setImageResource(net.welnetix.EscolapiosSevilla.R.drawable.url_pdf);
                            } else
                            if(lower.contains("youtube") || lower.contains("youtu.be"))
                                imageView.setImageResource(net.welnetix.EscolapiosSevilla.R.drawable.url_youtube);
                            else
                            if(lower.contains("vimeo")) {
                                imageView.setImageResource(net.welnetix.EscolapiosSevilla.R.drawable.url_vimeo);
                            } else {
                                imageView.setImageResource(net.welnetix.EscolapiosSevilla.R.drawable.url_www);
                            }
                        } else {
                            imageView.setImageResource(net.welnetix.EscolapiosSevilla.R.drawable.url_ppt);
                        }
                    } else {
                        imageView.setImageResource(net.welnetix.EscolapiosSevilla.R.drawable.url_doc);
                    }
                } else {
                    imageView.setImageResource(net.welnetix.EscolapiosSevilla.R.drawable.url_xls);
                }
                imageView.setClickable(true);
                imageView.setOnClickListener(activity.mediaClickListener);
                // The tag keeps the original-case link, and the click listener later splits it at
                // the first colon.
                imageView.setTag((new StringBuilder("video:")).append(s).toString());
                // Posts go through the same handler queue as ApplyDetailsRunnable, so the text is
                // applied before any media view is added.
                DetailNotificationActivity.getHandler(activity).post(new AddVideoViewRunnable(this, imageView, layoutparams));
            }

        } else {
            DebugLog.log("NO hay videos disponibles");
        }
    }

    private void loadLocations() {
        String projection[] = {
            "country", "city", "address", "alias", "latitude", "longitude"
        };
        // Each row becomes one NotificationLocation, with all six columns copied as strings.
        Cursor cursor = activity.getContentResolver().query(LocationsContract.CONTENT_URI, projection, "id_notification = ?", new String[] {
            DetailNotificationActivity.getNotification(activity).get_id()
        }, null);
        if(cursor != null && cursor.getCount() > 0) {
            DebugLog.log("Hay localizaciones disponibles");
            // A new list is set only when rows exist. With none, the activity's locations are left
            // as they were, and no media flag is set for locations.
            DetailNotificationActivity.setLocations(activity, new ArrayList());
            while(cursor.moveToNext()) {
                NotificationLocation location = new NotificationLocation();
                location.setCountry(cursor.getString(cursor.getColumnIndex(projection[0])));
                location.setCity(cursor.getString(cursor.getColumnIndex(projection[1])));
                location.setAddress(cursor.getString(cursor.getColumnIndex(projection[2])));
                location.setAlias(cursor.getString(cursor.getColumnIndex(projection[3])));
                location.setLatitude(cursor.getString(cursor.getColumnIndex(projection[4])));
                location.setLongitude(cursor.getString(cursor.getColumnIndex(projection[5])));
                DetailNotificationActivity.getLocations(activity).add(location);
            }
        } else {
            DebugLog.log("NO hay localizaciones disponibles");
        }
        if(cursor != null)
            cursor.close();
    }

    protected final Object doInBackground(Object aobj[]) {
        // get_id must parse as a long here. Otherwise Long.parseLong throws inside the background
        // task.
        android.net.Uri uri = ContentUris.withAppendedId(NotificationsContract.CONTENT_URI, Long.parseLong(DetailNotificationActivity.getNotification(activity).get_id()));
        Cursor cursor = activity.getContentResolver().query(uri, new String[] {
            "_id"
        }, null, null, null);
        boolean flag = false;
        // The query only tests existence: at least one row means the notification is still stored.
        if(cursor != null && cursor.getCount() > 0)
            flag = true;
        if(cursor != null)
            cursor.close();
        boolean flag1;
        if(flag) {
            if(DetailNotificationActivity.getNotification(activity).isNew()) {
                DebugLog.log("NUEVA NOTIFICACION. Marcarla como leida");
                ContentValues contentvalues = new ContentValues();
                // Setting is_new to 0 marks the row read, matched by _id.
                contentvalues.put("is_new", Integer.valueOf(0));
                DetailNotificationActivity.getContext(activity).getContentResolver().update(NotificationsContract.CONTENT_URI, contentvalues, "_id = ?", new String[] {
                    DetailNotificationActivity.getNotification(activity).get_id()
                });
                NotificationManager notificationmanager = (NotificationManager)activity.getSystemService("notification");
                // Cancels the status bar entry whose id is this notification id as an int. An id
                // beyond int range makes Integer.valueOf throw.
                notificationmanager.cancel(Integer.valueOf(DetailNotificationActivity.getNotification(activity).get_id()).intValue());
            } else {
                DebugLog.log("NO ES nueva notificacion");
            }
            // Text fields are applied before media loading starts.
            DetailNotificationActivity.getHandler(activity).post(new ApplyDetailsRunnable(this));
            // Videos are loaded before images, so every link icon is queued ahead of the image
            // pairs in the container.
            loadVideos();
            loadImages();
            loadLocations();
        }
        // The existence result is boxed and returned, and onPostExecute casts it back to Boolean.
        flag1 = Boolean.valueOf(flag);
        return flag1;
    }

    public NotificationLoadTask(DetailNotificationActivity detailnotificationactivity) {
        super();
        activity = detailnotificationactivity;
    }

    protected final void onPostExecute(Object obj) {
        if(!((Boolean)obj).booleanValue()) {
            Intent intent = new Intent(DetailNotificationActivity.getContext(activity), net.welnetix.core.v2.ui.MainActivity.class);
            // 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so any existing MainActivity in the
            // task is reused and the activities above it are cleared.
            intent.setFlags(0x4000000);
            activity.startActivity(intent);
            DetailNotificationActivity.close(activity);
        } else {
            // Flags still equal to the no-media value mean neither videos nor images were found,
            // so the notice replaces the media section.
            if(DetailNotificationActivity.getMediaFlags(activity) == DetailNotificationActivity.getNoMediaFlag(activity)) {
                DetailNotificationActivity.getMediaSection(activity).setVisibility(View.GONE);
                DetailNotificationActivity.getNoMediaView(activity).setVisibility(0);
            } else {
                DetailNotificationActivity.getMediaSection(activity).setVisibility(0);
            }
            // INVISIBLE keeps the progress view's space in the layout, unlike GONE.
            DetailNotificationActivity.getProgressView(activity).setVisibility(View.INVISIBLE);
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
            animation.setAnimationListener(new EmptyAnimationListener(this));
            // The fade-in starts on the content layout, which is then made visible (0 is
            // View.VISIBLE).
            DetailNotificationActivity.getContentLayout(activity).startAnimation(animation);
            DetailNotificationActivity.getContentLayout(activity).setVisibility(0);
        }
    }
}
