/*
 * Loads the notifications that match the activity's filter from the content provider and shows the
 * outcome in NotificationsListActivity. onPreExecute hides the list and the error view, shows the
 * progress bar and empties the activity's shared notifications list. loadNotifications refills
 * that list on a background thread and returns a status code, and onPostExecute picks the view to
 * show from that code. The task must start through execute, so the list is empty before the
 * background step appends to it.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.Collections;

import net.welnetix.core.v1.commons.model.Notification;
import net.welnetix.core.v2.ui.NotificationsListActivity;

//Loads the notifications from the content provider and shows them in the list
public final class LoadNotificationsTask extends AsyncTask {
	
	final NotificationsListActivity activity;

	private LoadNotificationsTask(NotificationsListActivity notificationsListActivity) {
		this.activity = notificationsListActivity;
	}

	/**
	 * The byte argument is not read; this overload only forwards to the private constructor.
	 */
	public LoadNotificationsTask(NotificationsListActivity notificationsListActivity, byte ignored) {
		this(notificationsListActivity);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
	  return this.loadNotifications();
	}

	// status: -2 no se han realizado las consultas, -1 error leyendo,
	// 0 no hay noticias y 1 hay noticias
	@Override
	protected final void onPostExecute(Object result) {
	  int status = ((Integer) result).intValue();
	  // The progress bar goes invisible for every status, including -2.
	  NotificationsListActivity.getLoadingProgressBar(this.activity).setVisibility(View.INVISIBLE);
	  // With no filter the activity is closed and the count is not updated.
	  if (status == -2) {
	    this.activity.finish();
	  } else {
	    if (status == -1)
	    {
	      // On a read error the no-data text is hidden and the error view is shown; the list stays
	      // gone from onPreExecute.
	      NotificationsListActivity.getNoDataText(this.activity).setVisibility(8);
	      NotificationsListActivity.getErrorContainer(this.activity).setVisibility(0);
	    }
	    else if (status == 0) {
	      // With zero rows only the no-data text is shown.
	      NotificationsListActivity.getNoDataText(this.activity).setVisibility(0);
	    } else if (status == 1) {
	      NotificationsListActivity.setNotificationAdapter(this.activity, null);
	      if (NotificationsListActivity.getNotificationAdapter(this.activity) == null) {
	        NotificationsListActivity.setNotificationAdapter(this.activity, new NotificationListAdapter(this.activity, NotificationsListActivity.getScrollListener(this.activity), NotificationsListActivity.getNotifications(this.activity)));
	        NotificationsListActivity.setDataLoader(this.activity, new NotificationAdapter(this.activity, NotificationsListActivity.getNotifications(this.activity)));
	        NotificationsListActivity.getNotificationsList(this.activity).setAdapter(NotificationsListActivity.getNotificationAdapter(this.activity));
	        NotificationsListActivity.getSearchText(this.activity).setAdapter(NotificationsListActivity.getDataLoader(this.activity));
	      } else {
	        NotificationsListActivity.getNotificationAdapter(this.activity).notifyDataSetChanged();
	      }
	      // Both status views are hidden so that only the list shows; it fades in and scrolls to
	      // the saved position.
	      if (NotificationsListActivity.getNoDataText(this.activity).getVisibility() == 0) {
	        NotificationsListActivity.getNoDataText(this.activity).setVisibility(8);
	      }
	      if (NotificationsListActivity.getErrorContainer(this.activity).getVisibility() == 0)
	        NotificationsListActivity.getErrorContainer(this.activity).setVisibility(8);
	      Animation fadeIn = AnimationUtils.loadAnimation(this.activity, android.R.anim.fade_in);
	      NotificationsListActivity.getNotificationsList(this.activity).startAnimation(fadeIn);
	      NotificationsListActivity.getNotificationsList(this.activity).setVisibility(View.VISIBLE);
	      NotificationsListActivity.getNotificationsList(this.activity).setSelection(NotificationsListActivity.getListPosition(this.activity));
	    }
	    // The count is updated for -1, 0, 1 and any other value except -2.
	    NotificationsListActivity.updateNotificationCount(this.activity);
	  }
	}

	//before the task is executed:
	@Override
	protected final void onPreExecute() {
		NotificationsListActivity.getNotificationsList(this.activity).setVisibility(8);
		NotificationsListActivity.getLoadingProgressBar(this.activity).setVisibility(0);
		if (NotificationsListActivity.getErrorContainer(this.activity).getVisibility() == 0) {
			NotificationsListActivity.getErrorContainer(this.activity).setVisibility(8);
		}
		// The list is created on first use and cleared on later runs, so a reload never keeps old
		// entries.
		if (NotificationsListActivity.getNotifications(this.activity) == null) {
			NotificationsListActivity.setNotifications(this.activity, new ArrayList());
		} else {
			NotificationsListActivity.getNotifications(this.activity).clear();
		}
	}

	/** 
	 *  Queries the notifications matching the activity's filter and returns the status code
	*/
	private Integer loadNotifications() {
		// Status starts at 0, so a null cursor also reports no notifications.
		Integer status = Integer.valueOf(0);
		String[] projection = { "_id", "version", "id_category",
				"created_at", "start_date", "end_date", "cover_image", "title",
				"description", "dateCalendar", "is_new" };
	
		// -2 is returned without a query when the activity has no filter.
		if (NotificationsListActivity.getNotificationFilter(this.activity) == null) {
			status = Integer.valueOf(-2);
		} else {
			try {
				Cursor cursor = this.activity.getContentResolver().query(
						NotificationsContract.CONTENT_URI, 
						projection,
						NotificationsListActivity.getNotificationFilter(this.activity).getSelection(),
						NotificationsListActivity.getNotificationFilter(this.activity).getSelectionArgs(),
						"start_date, _id asc"
						);
				if (cursor != null) {
					status = Integer.valueOf(0);
					// Status becomes 1 when the cursor has at least one row, before any row is
					// read.
					if (cursor.getCount() > 0) {
						status = Integer.valueOf(1);						
					}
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
						// is_new counts as true for any value above 0, for example 1 or 2.
						notification.isNew(cursor.getInt(cursor.getColumnIndex("is_new")) > 0);
						NotificationsListActivity.getNotifications(this.activity).add(notification);
					}
					cursor.close();
					// The provider sorts by start_date and then _id, but the final order is the
					// one Notification's compareTo gives.
					Collections.sort(NotificationsListActivity.getNotifications(this.activity));
				}
			} catch (Exception exception) {
				// Any exception in the query or while reading rows is logged and reported as -1.
				DebugLog.logException(exception);
				status = Integer.valueOf(-1);
			}
		}
		return status;
	}
}
