package net.welnetix.core.v2.ui;

import static net.welnetix.core.v2.ui.MainScreen.TWO_CATEGORIES;
import static net.welnetix.core.v2.ui.MainScreen.config;
import static net.welnetix.core.v2.ui.MainScreen.open;
import static net.welnetix.core.v2.ui.MainScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.InfoActivity;
import server.ContentServer;
import start.AppTestRunner;
import unnamed.NotificationType;
import unnamed.NotificationsContract;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ContentServer.reset();
	}

	/** J10: the list style and the grid style both show the app name and the config's categories, in its colours. */
	@Test
	public void hubShowsTheConfigsMenuInTwoStyles() {
		for (final int style : new int[] { 2, 4 }) {
			final MainActivity main = open(config(style, TWO_CATEGORIES));
			final List<String> texts = shown(main);
			assertTrue("style " + style + ": " + texts, texts.contains("Escolapios Sevilla"));
			assertTrue("style " + style + ": " + texts, texts.contains("Noticias"));
			assertTrue("style " + style + ": " + texts, texts.contains("Mas"));
		}
		final MainActivity grid = open(config(4, TWO_CATEGORIES));
		assertEquals(Color.parseColor("#FFEE00"), ((TextView) grid.findViewById(R.id.appNameText)).getCurrentTextColor());
	}

	/** J12: style 4's twitter and contact buttons, style 1's category label. */
	@Test
	public void fixedEntriesOpenTheirLinksScreensAndMenu() {
		final MainActivity grid = open(config(4, TWO_CATEGORIES));
		grid.findViewById(R.id.twitterButton).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("http://www.company.example/tw", next.getDataString());
		grid.findViewById(R.id.contactButton).performClick();
		next = shadowOf(app).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(grid.getString(R.string.menu_contact), next.getStringExtra("Categoria"));

		final MainActivity sliding = open(config(1, TWO_CATEGORIES));
		assertFalse(shown(sliding).contains("Noticias"));
		sliding.findViewById(R.id.slidingCategoryLabel).performClick();
		assertTrue(shown(sliding).toString(), shown(sliding).contains("Noticias"));
	}

	/** J13: the counters count the provider's rows, and a sync result broadcast refreshes them. */
	@Test
	public void countersFollowTheProviderAndTheSyncResult() throws Exception {
		insertNewNotification("n1");
		final MainActivity main = open(config(2, TWO_CATEGORIES));
		final TextView category = (TextView) main.findViewById(R.id.rootNode).findViewWithTag("10");
		final TextView unread = (TextView) main.findViewById(R.id.rootNode).findViewWithTag("-1");
		AppTestRunner.runUntil(() -> "1".equals(category.getText().toString()) && "1".equals(unread.getText().toString()));
		assertEquals("1", category.getText().toString());
		assertEquals("1", unread.getText().toString());

		insertNewNotification("n2");
		final Intent sync = new Intent("com.welnetix.puublix2.action.ACTION_SYNC_RESULT");
		sync.putExtra("com.welnetix.puublix2.extra.sync_service_result", NotificationType.NEW_NOTIFICATIONS);
		sync.putExtra("com.welnetix.puublix2.extra.num_notifications", 1);
		app.sendBroadcast(sync);
		AppTestRunner.runUntil(() -> "2".equals(category.getText().toString()) && "2".equals(unread.getText().toString()));
		assertEquals("2", category.getText().toString());
		assertEquals("2", unread.getText().toString());
		assertEquals(main.getResources().getQuantityString(R.plurals.notifications_available, 1, 1),
				ShadowToast.getTextOfLatestToast());
	}

	private void insertNewNotification(final String id) {
		final ContentValues row = new ContentValues();
		row.put("_id", id);
		row.put("id_category", 10);
		row.put("is_new", 1);
		row.put("title", "Aviso " + id);
		app.getContentResolver().insert(NotificationsContract.CONTENT_URI, row);
	}
}
