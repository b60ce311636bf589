/*
 * Reloads the calendar notifications from the notifications content provider and shows them in the
 * fragment's list. onPreExecute hides the list, shows the loading view and creates or empties the
 * fragment's notification list. queryNotifications fills that same list from a cursor, using the
 * fragment's provider for selection, arguments and sort order. It returns 1 when rows were found,
 * 0 for none or a null cursor, -1 on an exception and -2 when the fragment has no provider. For 1,
 * onPostExecute creates or refreshes the adapter, fades the list in and restores the saved scroll
 * position.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

import net.welnetix.core.v1.commons.model.Notification;
import net.welnetix.core.v2.ui.CalendarioNotificationsListFragment;

public final class NotificationsLoadTask2 extends AsyncTask<Object,Object,Object> {
	final CalendarioNotificationsListFragment fragment;
	
	private final Integer queryNotifications() {
	    Integer result = 0;
	    
	    // Each of these columns is read back by name in the loop below, so the two must stay in
	    // step.
	    String[] columnas = new String[] {
				"_id",
				"version",
				"id_category",
				"created_at",
				"start_date",
				"end_date",
				"cover_image",
				"title",
				"description",
				"dateCalendar",
				"is_new"
	    };
	    
	    // With no provider there is no selection or sort order to query with; onPostExecute treats
	    // -2 by returning right after hiding the loading view.
	    if (CalendarioNotificationsListFragment.getProvider(fragment) == null) {
	    	return -2;
	    }
	    
	    try {
	    	Cursor c = fragment.getActivity().getContentResolver().query(
	    			NotificationsContract.CONTENT_URI,
                    columnas,
                    CalendarioNotificationsListFragment.getProvider(fragment).getSelection(),
                    CalendarioNotificationsListFragment.getProvider(fragment).getSelectionArgs(),
                    CalendarioNotificationsListFragment.getProvider(fragment).getSortOrder());
	    	
	    	if (c != null) {
		    	int numTuples = c.getCount();
	    		
	    		// The result becomes 1 only when the cursor has rows; an empty cursor leaves it at
	    		// 0.
	    		if (numTuples > 0) {
	    			result = 1;
	    		}
	    		
				while (c.moveToNext()) {
					Notification n = new Notification();
					
					n.set_id(c.getString(c.getColumnIndex("_id")));
					n.setVersionCode(c.getInt(c.getColumnIndex("version")));
					n.setCategory(c.getInt(c.getColumnIndex("id_category")));
					n.setCreationDate(c.getLong(c.getColumnIndex("created_at")));
					n.setStartDate(c.getLong(c.getColumnIndex("start_date")));
					n.setEndDate(c.getLong(c.getColumnIndex("end_date")));
					n.setCoverImage(c.getString(c.getColumnIndex("cover_image")));
					n.setTitle(c.getString(c.getColumnIndex("title")));
					n.setDescription(c.getString(c.getColumnIndex("description")));
					n.setDateCalendar(c.getString(c.getColumnIndex("dateCalendar")));
					n.isNew(c.getInt(c.getColumnIndex("is_new")) > 0);
					
					// Rows are appended in the provider's sort order to the fragment's list, the
					// same object the adapter is bound to.
					CalendarioNotificationsListFragment.getNotifications(fragment).add(n);
				}
				
				c.close();
	    	}
		} catch (Exception e) {
			// Any exception is logged and turns the result into -1, keeping whatever rows were
			// already appended.
			DebugLog.logException(e);
			
			result = -1;
		}
		
	    return result;
	}
	
	protected final Object doInBackground(Object... notifications) {
		return queryNotifications();
	}
	
	private NotificationsLoadTask2(CalendarioNotificationsListFragment f) {
		fragment = f;
	}
	
	public NotificationsLoadTask2(CalendarioNotificationsListFragment f, byte unused) {
		this(f);
	}
	
	protected final void onPostExecute(Object globalResult) {
		Integer result = (Integer)globalResult;
		
		// A detached fragment has no activity, so no view is touched.
		if (fragment.getActivity() == null) {
			return;
		}
		
		CalendarioNotificationsListFragment.getLoadingView(fragment).setVisibility(View.INVISIBLE);
		
		// For -1 and 0 the list stays GONE from onPreExecute, but the footer legend is still
		// refreshed below.
		switch(result) {
		case -2:
			return;
		case -1:
		case 0:
			break;
		case 1:
			// The adapter is created only on the first successful load. Later loads just notify
			// it, since onPreExecute keeps the same list object.
			if (CalendarioNotificationsListFragment.getAdapter(fragment) == null) {
            	CalendarioNotificationsListFragment.setAdapter(
            			fragment,
                    	new NotificationAdapter2(
                    			fragment.getActivity(),
                    			CalendarioNotificationsListFragment.getNotifications(fragment)));
            	CalendarioNotificationsListFragment.getNotificationsList(fragment).setAdapter(CalendarioNotificationsListFragment.getAdapter(fragment));
            } else {
            	CalendarioNotificationsListFragment.getAdapter(fragment).notifyDataSetChanged();
            }
			
			Animation myFadeInAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), android.R.anim.fade_in);
			CalendarioNotificationsListFragment.getNotificationsList(fragment).startAnimation(myFadeInAnimation);
			CalendarioNotificationsListFragment.getNotificationsList(fragment).setVisibility(View.VISIBLE);
			// Restores the position CalendarioScrollListener saved when scrolling last came to
			// rest.
			CalendarioNotificationsListFragment.getNotificationsList(fragment).setSelection(CalendarioNotificationsListFragment.getListPosition(fragment));
			break;
		}
		
		CalendarioNotificationsListFragment.refreshFooterLegend(fragment);
	}
	
	protected final void onPreExecute() {
		CalendarioNotificationsListFragment.getNotificationsList(fragment).setVisibility(View.GONE);
	    CalendarioNotificationsListFragment.getLoadingView(fragment).setVisibility(View.VISIBLE);
	    
	    // Clearing the existing list rather than replacing it keeps an already bound adapter
	    // pointing at the list being refilled.
	    if (CalendarioNotificationsListFragment.getNotifications(fragment) == null) {
	    	CalendarioNotificationsListFragment.setNotifications(fragment, new ArrayList<Notification>());
	    } else {
	    	CalendarioNotificationsListFragment.getNotifications(fragment).clear();
	    }
	}
}
