/*
 * Tests CalendarioActivity for category 7, which the content config maps to notification category
 * 70. Events are written straight into the notifications table, and each test waits for the list
 * count to settle before reading the caldroid fragment's marked dates. The tests cover marking and
 * listing, filtering by a tapped day, and picking up an event added while the screen is open. The
 * last test covers an ordering race, in which a stale list load ends after its list was replaced;
 * it holds AsyncTask runs in a list and releases them one by one.
 */
package net.welnetix.core.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.roomorama.caldroid.CaldroidGridAdapter;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import net.welnetix.EscolapiosSevilla.R;
import server.ContentServer;
import start.AppTestRunner;
import unnamed.NotificationType;
import unnamed.NotificationsContract;

@RunWith(AppTestRunner.class)
public class CalendarioActivityTest {

	@Before
	public void setUp() {
		ContentServer.reset();
		// Category 7 maps to idCategory 70 in this config, so only events with id_category 70
		// belong to the opened screen.
		ContentTestConfig.save();
	}

	/**
	 * dateCalendar takes a day string in the form LocalDate.toString produces; the title is built
	 * from the id.
	 */
	private static void event(final String id, final int category, final String day) {
		final ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("id_category", category);
		values.put("dateCalendar", day);
		values.put("title", "Evento " + id);
		RuntimeEnvironment.getApplication().getContentResolver().insert(NotificationsContract.CONTENT_URI, values);
	}

	private static int listed(final CalendarioActivity activity) {
		final ListView list = activity.findViewById(R.id.notificationsList);
		// Returns -1 while the list or its adapter is missing, so a wait on any real count cannot
		// pass before loading.
		return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	/** Job 39: the category's event days are marked, its events listed, a tapped day lists its own. */
	@Test
	public void marksTheEventDaysAndListsATappedDaysEvents() throws Exception {
		// Days built from the current month keep the test independent of a fixed date.
		final String tenth = LocalDate.now().withDayOfMonth(10).toString();
		final String twentieth = LocalDate.now().withDayOfMonth(20).toString();
		event("1", 70, tenth);
		event("2", 70, twentieth);
		event("3", 70, twentieth);
		// Event 4 is in category 71 and is left out, so three events are listed and two distinct
		// days, the 10th and the 20th, are marked.
		event("4", 71, tenth);
		final CalendarioActivity calendar = Robolectric.buildActivity(CalendarioActivity.class,
				new Intent().putExtra(ContentTestConfig.CATEGORY, 7)).setup().visible().get();
		AppTestRunner.runUntil(() -> listed(calendar) == 3);
		assertEquals(3, listed(calendar));
		final CalendarioEventosCustomFragment month = CalendarioActivity.getEventsFragment(calendar);
		assertEquals(2, month.getBackgroundForDateTimeMap().size());

		// Reducing the pager's current item modulo the fragment count picks the fragment that
		// holds the visible month grid.
		final int page = month.getDateViewPager().getCurrentItem() % month.getFragments().size();
		final GridView days = month.getFragments().get(page).getGridView();
		// The 20th holds events 2 and 3, so the list narrows to two.
		tap(days, twentieth);
		AppTestRunner.runUntil(() -> listed(calendar) == 2);
		assertEquals(2, listed(calendar));
		// a day without events lists them all again
		tap(days, LocalDate.now().withDayOfMonth(15).toString());
		AppTestRunner.runUntil(() -> listed(calendar) == 3);
		assertEquals(3, listed(calendar));
	}

	/**
	 * Walks the grid's date list until a cell formats as the given day, then clicks that cell; the
	 * day must be on the shown page, or the index runs past the list and get throws.
	 */
	private static void tap(final GridView days, final String day) {
		int cell = 0;
		while (!((CaldroidGridAdapter) days.getAdapter()).getDatetimeList().get(cell).format("YYYY-MM-DD").equals(day))
			cell++;
		days.performItemClick(days.getChildAt(cell), cell, cell);
	}

	/** Job 39: an event the sync adds while the calendar is open is marked and listed at once. */
	@Test
	public void showsAnEventAddedWhileOpen() throws Exception {
		event("1", 70, LocalDate.now().withDayOfMonth(10).toString());
		final CalendarioActivity calendar = Robolectric.buildActivity(CalendarioActivity.class,
				new Intent().putExtra(ContentTestConfig.CATEGORY, 7)).setup().get();
		AppTestRunner.runUntil(() -> listed(calendar) == 1);
		// Inserted after the screen has loaded, so only the broadcast below can bring it into
		// view.
		event("2", 70, LocalDate.now().withDayOfMonth(25).toString());
		calendar.sendBroadcast(new Intent("com.welnetix.puublix2.action.remote_add_notification"));
		AppTestRunner.runUntil(() -> listed(calendar) == 2);
		assertEquals(2, listed(calendar));
		// The 10th and the 25th are now both marked.
		assertEquals(2, CalendarioActivity.getEventsFragment(calendar).getBackgroundForDateTimeMap().size());
		assertEquals(calendar.getString(R.string.notify_added_notifications), ShadowToast.getTextOfLatestToast());
	}

	/** Job 39: a list load that ends after a later sync result replaced its list leaves that list alone. */
	@Test
	public void aLoadEndingAfterItsListWasReplacedLeavesItAlone() throws Exception {
		event("1", 70, LocalDate.now().withDayOfMonth(10).toString());
		final CalendarioActivity calendar = Robolectric.buildActivity(CalendarioActivity.class,
				new Intent().putExtra(ContentTestConfig.CATEGORY, 7)).setup().get();
		AppTestRunner.runUntil(() -> listed(calendar) == 1);
		final List<Runnable> loads = new ArrayList<Runnable>();
		// From here on each AsyncTask run is queued in loads instead of running, so the test
		// decides when, and in which order, each one finishes.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		final Intent sync = new Intent("com.welnetix.puublix2.action.ACTION_SYNC_RESULT")
				.putExtra("com.welnetix.puublix2.extra.sync_service_result", NotificationType.NEW_NOTIFICATIONS)
				.putExtra("com.welnetix.puublix2.extra.num_notifications", 1);
		// A sync result reporting one new notification triggers a list reload.
		calendar.sendBroadcast(sync);
		shadowOf(Looper.getMainLooper()).idle();
		run(loads, 0); // the first result's reload puts a new list in, whose own load waits
		calendar.sendBroadcast(sync);
		shadowOf(Looper.getMainLooper()).idle();
		loads.remove(1).run(); // the second result's reload ends
		shadowOf(Looper.getMainLooper()).runOneTask(); // and puts another list in
		run(loads, 0); // the first new list's load, read before it was replaced, ends after
		run(loads, 0);
		// The final list must be the one the latest result put in, holding the single stored
		// event.
		assertEquals(1, listed(calendar));
	}

	/**
	 * Removes and runs the queued task at index, then drains the main looper so its posted results
	 * land before the next step.
	 */
	private static void run(final List<Runnable> loads, final int index) {
		loads.remove(index).run();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
