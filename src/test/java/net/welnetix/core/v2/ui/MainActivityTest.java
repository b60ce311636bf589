/*
 * Robolectric tests of the main hub, each built through MainScreen's helpers from a config in the
 * server's schema with two categories. The first test opens each of the ten menu styles and opens
 * the menu where a style hides it. It checks the category and app titles, and checks that the
 * unread entry opens the notification list filtered to category 10. The other tests cover style
 * 4's social and contact buttons, and counters that read the notifications content provider and
 * refresh after a sync result broadcast.
 */
package net.welnetix.core.v2.ui;

import static net.welnetix.core.v2.ui.MainScreen.TWO_CATEGORIES;
import static net.welnetix.core.v2.ui.MainScreen.click;
import static net.welnetix.core.v2.ui.MainScreen.config;
import static net.welnetix.core.v2.ui.MainScreen.open;
import static net.welnetix.core.v2.ui.MainScreen.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.Callable;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.InfoActivity;
import server.ContentServer;
import start.AppTestRunner;
import unnamed.NotificationFilter;
import unnamed.NotificationType;
import unnamed.NotificationsContract;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

	/**
	 * Used both for reading started intents through its shadow and for inserting rows through its
	 * content resolver.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ContentServer.reset();
	}

	/** J10: every style shows the config's categories (its sliding or folding menu opened) and its unread entry works. */
	@Test
	public void hubShowsTheConfigsMenuInEveryStyle() {
		// One entry per style, indexed by style minus 1: the view to click to reveal that style's
		// menu, or 0 when the menu is already shown.
		final int[] menuToggle = { R.id.slidingCategoryLabel, 0, 0, 0, R.id.slidingCategoryButton, R.id.slidingCategoryLabel, 0, 0,
				R.id.layoutMenu, R.id.layoutMenu };
		for (int style = 1; style <= 10; style++) {
			final MainActivity main = open(config(style, TWO_CATEGORIES));
			if (menuToggle[style - 1] != 0) {
				main.findViewById(menuToggle[style - 1]).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Uppercasing lets styles that render titles in another case still match "NOTICIAS"
			// and "MAS".
			final String texts = shown(main).toString().toUpperCase();
			assertTrue("style " + style + ": " + texts, texts.contains("NOTICIAS") && texts.contains("MAS"));
			if (style != 3) // style 3 has no title bar
				assertTrue("style " + style + ": " + texts, texts.contains("ESCOLAPIOS SEVILLA"));

			// Style 8 labels the unread entry with a different string resource from the other
			// styles.
			click(main, main.getString(style == 8 ? R.string.unread_notifications : R.string.menu_unread_notifications));
			final Intent next = shadowOf(app).getNextStartedActivity();
			assertEquals("style " + style, NotificationsListActivity.class.getName(), next.getComponent().getClassName());
			// The filter's selection arguments hold only "10", the idCategory of the push category
			// in TWO_CATEGORIES.
			assertArrayEquals(new String[] { "10" },
					((NotificationFilter) next.getSerializableExtra("com.welnetix.puublix2.extra.notification_filter")).getSelectionArgs());
			if (style == 4)
				assertEquals(Color.parseColor("#FFEE00"), ((TextView) main.findViewById(R.id.appNameText)).getCurrentTextColor());
		}
	}

	/** J12: style 4's twitter and contact buttons. */
	@Test
	public void socialAndContactButtonsOpenTheirLinkAndScreen() {
		final MainActivity grid = open(config(4, TWO_CATEGORIES));
		grid.findViewById(R.id.twitterButton).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		// The link is the twitter URL from the config's info block.
		assertEquals("http://www.company.example/tw", next.getDataString());
		grid.findViewById(R.id.contactButton).performClick();
		next = shadowOf(app).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(grid.getString(R.string.menu_contact), next.getStringExtra("Categoria"));
	}

	/** J13: the counters count the provider's rows, and a sync result broadcast refreshes them. */
	@Test
	public void countersFollowTheProviderAndTheSyncResult() throws Exception {
		insertNewNotification("n1");
		final MainActivity main = open(config(2, TWO_CATEGORIES));
		// Counters are found by tag: "10" is the push category's counter and "-1" the unread
		// entry's.
		final TextView category = (TextView) main.findViewById(R.id.rootNode).findViewWithTag("10");
		final TextView unread = (TextView) main.findViewById(R.id.rootNode).findViewWithTag("-1");
		// The row was inserted before the hub opened, so these first counts come from the provider
		// rather than from a broadcast.
		waitFor(() -> "1".equals(category.getText().toString()) && "1".equals(unread.getText().toString()));
		assertEquals("1", category.getText().toString());
		assertEquals("1", unread.getText().toString());

		// This insert alone changes no counter; the counts reach 2 only after the broadcast below
		// makes the hub reload.
		insertNewNotification("n2");
		final Intent sync = new Intent("com.welnetix.puublix2.action.ACTION_SYNC_RESULT");
		sync.putExtra("com.welnetix.puublix2.extra.sync_service_result", NotificationType.NEW_NOTIFICATIONS);
		// A count of 1 selects the singular plural form that the toast is compared with.
		sync.putExtra("com.welnetix.puublix2.extra.num_notifications", 1);
		app.sendBroadcast(sync);
		waitFor(() -> "2".equals(category.getText().toString()) && "2".equals(unread.getText().toString()));
		assertEquals("2", category.getText().toString());
		assertEquals("2", unread.getText().toString());
		assertEquals(main.getResources().getQuantityString(R.plurals.notifications_available, 1, 1),
				ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Lets the counter thread run and the main looper post its result, with the clock standing: the hub's
	 * banner fragment rotates its (here empty) flipper 5 s after start, which Robolectric's ViewAnimator fails on.
	 */
	private static void waitFor(final Callable<Boolean> done) throws Exception {
		// At most 300 rounds of 50 ms, about 15 s; the loop ends without failing, and the
		// assertions after it report a timeout.
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void insertNewNotification(final String id) {
		final ContentValues row = new ContentValues();
		row.put("_id", id);
		// id_category 10 ties the row to the push category, and is_new 1 makes it count as unread.
		row.put("id_category", 10);
		row.put("is_new", 1);
		row.put("title", "Aviso " + id);
		app.getContentResolver().insert(NotificationsContract.CONTENT_URI, row);
	}
}
