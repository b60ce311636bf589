/*
 * Reloads the gallery activity's notifications from the content provider using the activity's
 * filter, then builds a fresh gallery adapter. onPreExecute shows the loading view, hides any
 * error and empties the shared notifications list in place. The background step refills that same
 * list and sorts it by version code. onPostExecute maps the result code to the error view, the
 * empty view or a new adapter. For every code except -2 it then updates the count labels; -2,
 * meaning no filter, finishes the activity instead.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.Collections;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.Notification;
import net.welnetix.core.v2.ui.NotificationsGalleryListActivity;

public final class NotificationsLoadTask3 extends AsyncTask {

   final NotificationsGalleryListActivity activity;

    private NotificationsLoadTask3(NotificationsGalleryListActivity notificationslistactivity) {
        activity = notificationslistactivity;
    }

   public NotificationsLoadTask3(NotificationsGalleryListActivity notificationslistactivity, byte byte0) {
        this(notificationslistactivity);
    }

    @Override
    protected final void onPreExecute() {
        // These are View constants: 0 is VISIBLE, 8 is GONE and 4 is INVISIBLE.
        NotificationsGalleryListActivity.getLoadingView(this.activity).setVisibility(0);
        if (NotificationsGalleryListActivity.getErrorContainer(this.activity).getVisibility() == 0) {
            NotificationsGalleryListActivity.getErrorContainer(this.activity).setVisibility(8);
        }
        // An existing list is cleared in place rather than replaced, so anything holding it sees
        // it empty until the query refills it.
        if (NotificationsGalleryListActivity.getNotifications(this.activity) == null) {
            NotificationsGalleryListActivity.setNotifications(this.activity,new ArrayList());
        } else {
            NotificationsGalleryListActivity.getNotifications(this.activity).clear();
        }
    }

    // -2: no filter, -1: query failed, 0: nothing found, 1: notifications loaded
    private Integer loadNotifications() {
        // Starts at 0, so a null cursor reports "nothing found" rather than an error.
        Integer integer = Integer.valueOf(0);
        // Every column read below must be in this projection, because getColumnIndex returns -1
        // for a column that is not present. The read then throws, and the method returns -1.
        String as[] = {"_id", "version", "id_category", "created_at", "start_date", "end_date", "cover_image", "title", "description", "dateCalendar", "is_new"};

        // With no filter there is no query at all. -2 makes onPostExecute finish the activity.
        if (NotificationsGalleryListActivity.getFilter(this.activity) == null) {
            return Integer.valueOf(-2);
        }
        try {
            Cursor cursor = this.activity.getContentResolver().query(NotificationsContract.CONTENT_URI, as, NotificationsGalleryListActivity.getFilter(this.activity).getSelection(), NotificationsGalleryListActivity.getFilter(this.activity).getSelectionArgs(), NotificationsGalleryListActivity.getFilter(this.activity).getSortOrder());

            if (cursor == null) {
                return integer;
            }
            // Decided from the count before iterating: zero rows gives 0, one or more gives 1.
            integer = Integer.valueOf(cursor.getCount() <= 0 ? 0 : 1);
            while (cursor.moveToNext()) {
                Notification notification = new Notification();
                notification.set_id(cursor.getString(cursor.getColumnIndex("_id")));
                notification.setVersionCode(cursor.getInt(cursor.getColumnIndex("version")));
                notification.setCategory(cursor.getInt(cursor.getColumnIndex("id_category")));
                notification.setCreationDate(cursor.getLong(cursor.getColumnIndex("created_at")));
                notification.setStartDate(cursor.getLong(cursor.getColumnIndex("start_date")));
                notification.setEndDate(cursor.getLong(cursor.getColumnIndex("end_date")));
                notification.setCoverImage(cursor.getString(cursor.getColumnIndex("cover_image")));
                notification.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                notification.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                notification.setDateCalendar(cursor.getString(cursor.getColumnIndex("dateCalendar")));
                // is_new is stored as an int. Any value above 0 counts as new, so 0 and negative
                // values do not.
                notification.isNew(cursor.getInt(cursor.getColumnIndex("is_new")) > 0);
                NotificationsGalleryListActivity.getNotifications(this.activity).add(notification);
            }

            cursor.close();
            // Sorted once, after all rows are added, ascending by version code.
            Collections.sort(NotificationsGalleryListActivity.getNotifications(this.activity), new VersionCodeComparator(this));
            return integer;
        } catch (Exception exception) {
            // Any failure, such as a missing column or a provider error, is logged and reported as
            // -1. Rows added before the failure stay in the list.
            DebugLog.logException(exception);
        }
        return Integer.valueOf(-1);
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return this.loadNotifications();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Integer integer = (Integer) obj;
        // Hidden as INVISIBLE, so it keeps its layout space, for every result.
        NotificationsGalleryListActivity.getLoadingView(this.activity).setVisibility(4);

        if (integer == -2) {
            this.activity.finish();
        } else {
            if (integer == -1) {
                // -1: the empty view is hidden so that only the error container shows.
                NotificationsGalleryListActivity.getEmptyView(this.activity).setVisibility(8);
                NotificationsGalleryListActivity.getErrorContainer(this.activity).setVisibility(0);
            } else if (integer == 0) {
                // 0: the empty view is shown. The error container was already hidden in
                // onPreExecute.
                NotificationsGalleryListActivity.getEmptyView(this.activity).setVisibility(0);
            } else if (integer == 1) {

                if (NotificationsGalleryListActivity.getEmptyView(this.activity).getVisibility() == 0) {
                    NotificationsGalleryListActivity.getEmptyView(this.activity).setVisibility(8);
                }
                if (NotificationsGalleryListActivity.getErrorContainer(this.activity).getVisibility() == 0) {
                    NotificationsGalleryListActivity.getErrorContainer(this.activity).setVisibility(8);
                }
                AnimationUtils.loadAnimation(this.activity, 0x10a0000);
                // A new adapter replaces the old one on each successful load, so gallery items
                // never pile up across reloads.
                NotificationsGalleryListActivity.setAdapter(this.activity, new ImageGalleryAdapter(NotificationsGalleryListActivity.getActivityContext(this.activity )));

                for (int i = 0; i < NotificationsGalleryListActivity.getNotifications(this.activity).size(); i++)

                {
                    // Each item gets the notification's id, its title, the image found for that id
                    // and the fixed actionbar_back drawable.
                    NotificationsGalleryListActivity.getAdapter(this.activity).addItem(new GalleryItem(((Notification) NotificationsGalleryListActivity.getNotifications(this.activity).get(i)).get_id(), ((Notification) NotificationsGalleryListActivity.getNotifications(this.activity).get(i)).getTitle(), NotificationsGalleryListActivity.findNotificationImage(this.activity, ((Notification) NotificationsGalleryListActivity.getNotifications(this.activity).get(i)).get_id()), NotificationsGalleryListActivity.getActivityContext(this.activity).getResources().getDrawable(R.drawable.actionbar_back)));
                }
                NotificationsGalleryListActivity.getCardContainer(this.activity).setAdapter(NotificationsGalleryListActivity.getAdapter(this.activity));
            }


            // Runs for the -1, 0 and 1 results.
            NotificationsGalleryListActivity.updateCountLabels(activity);
        }
    }
}
