/*
 * Calendar screen for one category. onCreate reads the category id from the intent, looks up the
 * category in the app config, embeds a CalendarioEventosCustomFragment (fresh or restored from
 * saved state), wires a CalendarDateListener, and starts a NotificationsLoadTask. showEventsList
 * builds a notification filter for either all dated notifications or the selected date and swaps a
 * new list fragment into the list container. While resumed, the activity listens for remote
 * notification changes and sync results; onActivityResult turns sync results into a reload and a
 * toast.
 */
package net.welnetix.core.v2.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.widget.Toast;

import com.roomorama.caldroid.CaldroidFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.CalendarDateListener;
import unnamed.CalendarResultReceiver;
import unnamed.ConnectivityUtils;
import unnamed.NotificationChangeReceiver;
import unnamed.NotificationFilter;
import unnamed.NotificationType;
import unnamed.NotificationsLoadTask;
import unnamed.ParsedItem;
import unnamed.ColorThemeUtils;

public class CalendarioActivity extends FragmentActivity {
	private CalendarioEventosCustomFragment caldroidFragment;
	private Map<Date, String> dates;
	private ParsedItem category;
	private int categoryId;
	private String selectedDate;
	/**
	 * onCreate already starts a NotificationsLoadTask, so this flag keeps the first onResume from
	 * starting a second one. Once enableResumeSync clears it, every later resume reloads.
	 */
	private boolean skipResumeSync = true;
	/**
	 * Both receivers are registered in onResume and unregistered in onPause. Those calls must stay
	 * paired, because Android throws when unregistering a receiver that is not registered.
	 */
	private NotificationChangeReceiver notificationReceiver = new NotificationChangeReceiver(this);
	private CalendarResultReceiver syncResultReceiver = new CalendarResultReceiver(this);
	/**
	 * Matched against the incoming request code in onActivityResult.
	 */
	private final int requestCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_calendar);

		this.selectedDate = null; // empezaremos mostrando la lista completa de
									// avisos con fecha
		this.categoryId = this.getIntent().getIntExtra("com.welnetix.puublix2.extra.category_id", 0);
		// A missing extra falls back to 0, which selects the config entry at 0.
		this.category = ColorThemeUtils.getAppConfig(this).categories.get(categoryId);

		this.caldroidFragment = new CalendarioEventosCustomFragment();

		// A restored fragment reads its state under the same key that onSaveInstanceState writes,
		// and it gets no fresh arguments.
		if (savedInstanceState != null) {
			caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
		} else {
			Bundle args = new Bundle();
			Calendar cal = Calendar.getInstance();
			// Calendar.MONTH is zero-based, so March gives 2 + 1 = 3, the value stored under
			// "month".
			int month = cal.get(Calendar.MONTH) + 1;
			int year = cal.get(Calendar.YEAR);
			args.putInt("month", month);
			args.putInt("year", year);
			args.putBoolean("enableSwipe", true);
			args.putBoolean("sixWeeksInCalendar", true);
			args.putInt("startDayOfWeek", CaldroidFragment.MONDAY);
			caldroidFragment.setArguments(args);
		}

		// Starts empty on every create, including after a restore; outside code reaches it through
		// getDates.
		this.dates = new HashMap<Date, String>();

		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.calendar, caldroidFragment);
		t.commit();

		final CalendarDateListener listener = new CalendarDateListener(this);
		caldroidFragment.setCaldroidListener(listener);
		
		NotificationsLoadTask task = new NotificationsLoadTask(this);
		task.execute();
	}

	/**
	 * Each call replaces the fragment in listCalendar with a new list built from the current
	 * selectedDate.
	 */
	public static void showEventsList(CalendarioActivity cont) {
    	NotificationFilter filter = null;
		if (cont.selectedDate == null) {
			// get notifications that match idCategory and have some dateCalendar 
			// (null & empty string values are discarded)
			filter = new NotificationFilter();
			// The second argument is an empty string, so dated rows need both a non-null and a
			// non-empty dateCalendar.
			filter.setSelection("id_category = ? and dateCalendar is not null and dateCalendar <> ?");
			filter.setSelectionArgs(new String[] { cont.category.params.get("idCategory").toString(), "" });
			// Sorting by _id after the date keeps rows that share a date in a fixed order.
			filter.setSortOrder("dateCalendar, _id asc");
		} else {
			filter = new NotificationFilter();
			// selectedDate is used as the LIKE pattern, so any % or _ in it act as wildcards.
			filter.setSelection("id_category = ? and dateCalendar LIKE ?");
			filter.setSelectionArgs(new String[] {cont.category.params.get("idCategory").toString(),cont.selectedDate});
			filter.setSortOrder("dateCalendar, _id asc");
		}
		
    	CalendarioNotificationsListFragment eventsList = new CalendarioNotificationsListFragment(filter);

		Bundle listParams = new Bundle();
		listParams.putInt("com.welnetix.puublix2.extra.category_id", cont.categoryId);
		eventsList.setArguments(listParams);
		
        cont.getSupportFragmentManager().beginTransaction().replace(R.id.listCalendar, eventsList).commit();

	}

	public static CalendarioEventosCustomFragment getEventsFragment(CalendarioActivity cont) {
		return cont.caldroidFragment;
	}

	public static ParsedItem getCategory(CalendarioActivity cont) {
		return cont.category;
	}
	
	public static Map getDates(CalendarioActivity cont) {
		return cont.dates;
	}

	/**
	 * Changing the date does not refresh the list; showEventsList must be called afterwards.
	 */
	public static void setSelectedDate(CalendarioActivity cont,String d) {
		cont.selectedDate = d;
	}

	public static void enableResumeSync(CalendarioActivity cont) {
		cont.skipResumeSync = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (!skipResumeSync) {
			NotificationsLoadTask task = new NotificationsLoadTask(this);
			task.execute();
		}
		IntentFilter addNotificationFilter = new IntentFilter();
		addNotificationFilter.addAction("com.welnetix.puublix2.action.remote_add_notification");
		addNotificationFilter.addAction("com.welnetix.puublix2.action.remote_update_notification");
		addNotificationFilter.addAction("com.welnetix.puublix2.action.remote_delete_notification");
		// Registered on every resume because onPause unregisters both receivers.
		this.registerReceiver(notificationReceiver, addNotificationFilter);

		IntentFilter syncResultFilter = new IntentFilter("com.welnetix.puublix2.action.ACTION_SYNC_RESULT");
		this.registerReceiver(syncResultReceiver, syncResultFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.unregisterReceiver(notificationReceiver);
		this.unregisterReceiver(syncResultReceiver);
	}

	@Override
	public void onBackPressed() {
		ConnectivityUtils.vibrate2(this);
		finish();
		overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (caldroidFragment != null) {
			// Saves under the key that onCreate restores from.
			caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
		}
	}

	/**
	 * Shows a short toast at the bottom; onActivityResult uses the centred variant.
	 */
	public final void showMessage(int messageResourceId) {
		showToastAt(messageResourceId, Gravity.BOTTOM);
	}

	private void showToastAt(int messageResourceId, int position) {
		Toast toast = Toast.makeText(this, messageResourceId, Toast.LENGTH_SHORT);
		toast.setGravity(position, 0, 0);
		toast.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a result for request code 1 with RESULT_OK and the sync-result action is handled.
		if ((requestCode == this.requestCode) && (resultCode == Activity.RESULT_OK) && (data.getAction().equals("com.welnetix.puublix2.action.ACTION_SYNC_RESULT"))) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				NotificationType resultCode2 = (NotificationType) extras.getSerializable("com.welnetix.puublix2.extra.sync_service_result");
				if (resultCode2 == NotificationType.NEW_NOTIFICATIONS) {
					// display a toast
					int numNotifications = extras.getInt("com.welnetix.puublix2.extra.num_notifications");
					// The count picks the plural form and is also passed as the format argument,
					// so 3 selects the form for 3 with 3 filled in.
					String notificationsAvailable = getResources().getQuantityString(R.plurals.notifications_available, numNotifications, (int) numNotifications);
					// Reloads the notifications before showing the count toast.
					NotificationsLoadTask task = new NotificationsLoadTask(this);
					task.execute();
					Toast toast = Toast.makeText(this, notificationsAvailable, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (resultCode2 == NotificationType.NO_UPDATES) {
					int messageResourceId = R.string.no_updates;
					this.showToastAt(messageResourceId, Gravity.CENTER);
				} else if (resultCode2 == NotificationType.INFO_NOT_AVAILABLE) {
					int messageResourceId = R.string.info_not_available;
					this.showToastAt(messageResourceId, Gravity.CENTER);
				}
			}
		}
	}
}
