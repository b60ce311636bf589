/*
 * Drives the news list screen end to end against a fake content server. It covers category
 * filtering and title search, push registration, deleting in organize mode, refreshing through the
 * sync service, and a deletion made by a service while the list is open. Each test seeds rows with
 * store and opens the screen through open, which applies a category 7 filter and the "Noticias"
 * title. It then polls with AppTestRunner.runUntil until titles reports the expected rows, because
 * the list fills after setup returns. titles reads rows straight from the adapter and yields an
 * empty list while the list is hidden or has no adapter. tapQuickAction works the popup menu by
 * matching entry labels.
 */
package net.welnetix.core.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.components.ContentSyncService;
import net.welnetix.core.v1.commons.components.DeleteNotificationService;
import net.welnetix.core.v1.commons.model.Notification;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;
import start.AppTestRunner;
import unnamed.NotificationFilter;
import unnamed.NotificationsContract;
import unnamed.NotificationsTestConfig;
import unnamed.RalnevanSdk;

@RunWith(AppTestRunner.class)
public class NotificationsListActivityTest {

	/**
	 * One day in milliseconds, the unit store uses for start and end dates.
	 */
	private static final long DAY = 86400000L;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ContentServer.reset();
		NotificationsTestConfig.save(NotificationsTestConfig.NEWS);
	}

	@Test
	public void listsTheCategoryNewOnesFirstAndSearchesByTitle() throws Exception {
		// Notification 1 is older and unread, 2 is newer and marked read, and 3 is in category 8
		// and must not show. The expected order below puts the unread, older notification 1 ahead
		// of the read one.
		store("1", 7, "Excursión a Itálica", System.currentTimeMillis() - 2 * DAY);
		store("2", 7, "Reunión de padres", System.currentTimeMillis() - DAY).markAsRead();
		store("3", 8, "Otra categoría", System.currentTimeMillis());
		NotificationsListActivity activity = open();
		AppTestRunner.runUntil(() -> titles(activity).size() == 2);

		assertEquals("Noticias", ((TextView) activity.findViewById(R.id.titleScreen)).getText().toString());
		List<String> expected = new ArrayList<String>();
		expected.add("Excursión a Itálica");
		expected.add("Reunión de padres");
		assertEquals(expected, titles(activity));
		// The footer joins two plural strings: the total of 2 rows and the 1 new row, which is the
		// unread notification 1.
		assertEquals(activity.getResources().getQuantityString(R.plurals.totalNumberOfNotifications, 2, 2)
				+ activity.getResources().getQuantityString(R.plurals.numberOfNewNotifications, 1, 1),
				((TextView) activity.findViewById(R.id.txtFooterLeyend)).getText().toString());

		activity.findViewById(R.id.btnSearch).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.searchContainer).getVisibility());
		AutoCompleteTextView search = (AutoCompleteTextView) activity.findViewById(R.id.txtSearch);
		// The lowercase "reun" must match "Reunión de padres" and not the other title, so the
		// suggestion count of 1 checks both the match and its case handling.
		search.setText("reun");
		AppTestRunner.runUntil(() -> search.getAdapter().getCount() == 1);
		assertEquals(1, search.getAdapter().getCount());
		assertEquals("Reunión de padres", ((Notification) search.getAdapter().getItem(0)).getTitle());
	}

	/** Job 4: the list screen registers the device for push over https with the config's key. */
	@Test
	public void registersTheDeviceForPush() throws Exception {
		// The stored config carries the key rk1, which must reach the register request as appKey.
		ContentServer.put("config", "EscolapiosSevilla", "{\"config\":{\"ralnevanKey\":\"rk1\"}}");
		open();
		// Polls until getXid returns a non-empty id, which marks registration as done.
		AppTestRunner.runUntil(() -> !RalnevanSdk.getXid(app).equals(""));

		assertTrue(ContentServer.requests().contains("POST https://notifications.example/api/push/register"));
		assertEquals("rk1", new JSONObject(ContentServer.received("push").get(0)).getString("appKey"));
		// The device record the server keeps under the xid must carry that same xid.
		assertEquals(RalnevanSdk.getXid(app), new JSONObject(ContentServer.get("devices", RalnevanSdk.getXid(app))).getString("xid"));
	}

	@Test
	public void organizeDeletesTheSelectedNotification() throws Exception {
		store("1", 7, "Excursión a Itálica", System.currentTimeMillis() - 2 * DAY);
		store("2", 7, "Reunión de padres", System.currentTimeMillis() - DAY);
		NotificationsListActivity activity = open();
		AppTestRunner.runUntil(() -> titles(activity).size() == 2);

		// Organize switches the list into edit mode, where each row shows a delete checkbox.
		tapQuickAction(activity, R.string.qa_organize);
		AppTestRunner.runUntil(() -> NotificationsListActivity.isEditMode(activity));
		assertTrue(NotificationsListActivity.isEditMode(activity));
		ListView list = (ListView) activity.findViewById(R.id.notificationsList);
		// With both rows unread, the newer notification 2 is row 0, so row 1 is notification 1.
		// That is the row checked here, and the provider query below confirms that only id 2 is
		// left.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.chkDeleteItem).getVisibility());
		row.findViewById(R.id.chkDeleteItem).performClick();
		activity.findViewById(R.id.btnDelete).performClick();
		AppTestRunner.runUntil(() -> titles(activity).size() == 1);

		assertEquals("Reunión de padres", titles(activity).get(0));
		// Querying the content provider directly shows that the row is gone from storage, not just
		// hidden from the list.
		Cursor cursor = app.getContentResolver().query(NotificationsContract.CONTENT_URI, null, null, null, null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("2", cursor.getString(cursor.getColumnIndex("_id")));
		cursor.close();
	}

	@Test
	public void refreshSyncsFromTheServerAndListsWhatArrived() throws Exception {
		// Server dates are in seconds, unlike the milliseconds store uses, so the current time is
		// divided by 1000 and the end date adds 365 days of 86400 seconds.
		long now = System.currentTimeMillis() / 1000;
		ContentServer.put("notifications", "10", "{\"versionCode\":1,\"category\":7,\"title\":\"Nueva circular\","
				+ "\"startDate\":" + now + ",\"endDate\":" + (now + 365 * 86400L) + "}");
		NotificationsListActivity activity = open();
		// Nothing is stored locally yet, so the screen first shows its no-data view; waiting for
		// it makes sure the first load has finished.
		AppTestRunner.runUntil(() -> activity.findViewById(R.id.txtNoData).getVisibility() == View.VISIBLE);

		tapQuickAction(activity, R.string.qa_refresh);
		// The refresh action only starts ContentSyncService with the activity_request flag set.
		// Robolectric records started services without running them, so the test builds and starts
		// the service itself.
		Intent sync = shadowOf(app).getNextStartedService();
		assertEquals(ContentSyncService.class.getName(), sync.getComponent().getClassName());
		assertTrue(sync.getBooleanExtra("intent.extra.activity_request", false));
		Robolectric.buildService(ContentSyncService.class, sync).create().startCommand(0, 1);
		AppTestRunner.runUntil(() -> titles(activity).size() == 1);

		assertEquals("Nueva circular", titles(activity).get(0));
		// The toast reports how many notifications arrived, here 1.
		assertEquals(activity.getResources().getQuantityString(R.plurals.notifications_available, 1, 1),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNotificationDeletedRemotelyLeavesTheOpenList() throws Exception {
		store("1", 7, "Excursión a Itálica", System.currentTimeMillis() - 2 * DAY);
		store("2", 7, "Reunión de padres", System.currentTimeMillis() - DAY);
		NotificationsListActivity activity = open();
		AppTestRunner.runUntil(() -> titles(activity).size() == 2);

		// Deleting id 1, passed as a long extra, through DeleteNotificationService must remove
		// that row from the already open list and raise the deleted-notifications toast.
		Robolectric.buildService(DeleteNotificationService.class, new Intent(app, DeleteNotificationService.class)
				.putExtra("com.welnetix.puublix2.extra.notification_id", 1L)).create().startCommand(0, 1);
		AppTestRunner.runUntil(() -> titles(activity).size() == 1);

		assertEquals("Reunión de padres", titles(activity).get(0));
		assertEquals(activity.getString(R.string.notify_deleted_notifications), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Saves a notification of the given category whose title doubles as its description, with the
	 * given start in milliseconds and an end a year ahead. It returns the saved notification so a
	 * caller can mark it read.
	 */
	private Notification store(String id, int category, String title, long start) {
		Notification n = new Notification();
		n.set_id(id);
		n.setCategory(category);
		n.setTitle(title);
		n.setDescription(title);
		n.setStartDate(start);
		n.setEndDate(System.currentTimeMillis() + 365 * DAY);
		n.setContext(app);
		n.save();
		return n;
	}

	/**
	 * Opens the list screen through its full lifecycle with selection "id_category = ?" bound to 7
	 * and screen title "Noticias".
	 */
	private NotificationsListActivity open() {
		NotificationFilter filter = new NotificationFilter();
		filter.setSelection("id_category = ?");
		filter.setSelectionArgs(new String[] { "7" });
		Intent intent = new Intent(app, NotificationsListActivity.class)
				.putExtra("com.welnetix.puublix2.extra.notification_filter", filter).putExtra("Categoria", "Noticias");
		return Robolectric.buildActivity(NotificationsListActivity.class, intent).setup().get();
	}

	/** The titles of the rows the list shows, top down. */
	private static List<String> titles(NotificationsListActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.notificationsList);
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// The loop condition yields no rows when there is no adapter or the list is not visible,
		// so a caller waiting on a count sees zero rather than an exception.
		for (int i = 0; adapter != null && list.getVisibility() == View.VISIBLE && i < adapter.getCount(); i++) {
			titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}

	/** Opens the screen's menu and taps the entry with that title. */
	private void tapQuickAction(NotificationsListActivity activity, int title) {
		activity.findViewById(R.id.qa_menu).performClick();
		// The menu opens as a popup window, and its entries are the children of the tracks group
		// in its content view.
		ViewGroup tracks = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tracks);
		for (int i = 0; i < tracks.getChildCount(); i++) {
			TextView label = (TextView) tracks.getChildAt(i).findViewById(R.id.tv_title);
			// Entries are matched by their localized label, so the test does not depend on menu
			// order.
			if (label.getText().toString().equals(activity.getString(title))) {
				tracks.getChildAt(i).performClick();
				return;
			}
		}
		// Reached only when no entry carries the label, which fails the test with that label
		// named.
		throw new AssertionError("no menu entry " + activity.getString(title));
	}
}
