/*
 * Checks that the gallery list screen, opened with a category filter, shows only that category's
 * notifications as stacked cards. The card with the highest versionCode must be on top. Tapping
 * that card's image must start the image gallery with the card's image paths. setUp resets the
 * fake content server and saves the gallery test config. The test then stores notifications
 * through the model, builds the activity with a filter extra and the "Fotos" title, and polls
 * until the card count settles before asserting.
 */
package net.welnetix.core.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Arrays;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.Notification;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;
import net.welnetix.core.v2.gallerypush.CardContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;
import start.AppTestRunner;
import unnamed.NotificationFilter;
import unnamed.NotificationsTestConfig;

@RunWith(AppTestRunner.class)
public class NotificationsGalleryListActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ContentServer.reset();
		NotificationsTestConfig.save(NotificationsTestConfig.GALLERY);
	}

	@Test
	public void stacksTheCategoryAsCardsHighestVersionOnTopAndOpensItsImages() throws Exception {
		// Notifications 20 and 21 share category 9, while 22 is in category 7 and must be filtered
		// out, so the stack should end with exactly two cards.
		store("{\"_id\":\"20\",\"versionCode\":3,\"category\":9,\"title\":\"Graduación\","
				+ "\"images\":[\"http://cdn.example/g1.png\",\"http://cdn.example/g2.png\"]}");
		store("{\"_id\":\"21\",\"versionCode\":12,\"category\":9,\"title\":\"Fiesta de fin de curso\","
				+ "\"images\":[\"http://cdn.example/f1.png\",\"http://cdn.example/f2.png\",\"http://cdn.example/f3.png\"]}");
		store("{\"_id\":\"22\",\"versionCode\":13,\"category\":7,\"title\":\"Circular\"}");
		NotificationFilter filter = new NotificationFilter();
		filter.setSelection("id_category = ?");
		filter.setSelectionArgs(new String[] { "9" });
		Intent intent = new Intent(app, NotificationsGalleryListActivity.class)
				.putExtra("com.welnetix.puublix2.extra.notification_filter", filter).putExtra("Categoria", "Fotos");
		NotificationsGalleryListActivity activity = Robolectric.buildActivity(NotificationsGalleryListActivity.class, intent)
				.setup().get();
		CardContainer cards = (CardContainer) activity.findViewById(R.id.layoutview);
		// The cards can arrive after setup returns, so poll until both are present rather than
		// asserting straight away.
		AppTestRunner.runUntil(() -> cards.getChildCount() == 2);

		assertEquals(2, cards.getChildCount());
		// Version 12 outranks version 3, so the top card is "Fiesta de fin de curso", whose three
		// images show as "x3".
		View top = CardContainer.getTopCard(cards);
		assertEquals("Fiesta de fin de curso", ((TextView) top.findViewById(R.id.title)).getText().toString());
		assertEquals("x3", ((TextView) top.findViewById(R.id.countPhotos)).getText().toString());

		top.findViewById(R.id.imageView).performClick();
		Intent gallery = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
		// The gallery gets the paths in reverse of their JSON order (f3, f2, f1), and the selected
		// position 0 is the first entry of that reversed list.
		assertEquals(Arrays.asList("http://cdn.example/f3.png", "http://cdn.example/f2.png", "http://cdn.example/f1.png"),
				gallery.getStringArrayListExtra("com.welnetix.puublix2.extra.images_paths"));
		assertEquals(0, gallery.getIntExtra("com.welnetix.puublix2.extra.pos_image_selected", -1));
	}

	private void store(String json) {
		Notification n = new Gson().fromJson(json, Notification.class);
		// The JSON carries no end date, so each stored notification gets one a day (86400000 ms)
		// past now, which is after the moment the screen loads.
		n.setEndDate(System.currentTimeMillis() + 86400000L);
		// The model is given the application context before save is called.
		n.setContext(app);
		n.save();
	}
}
