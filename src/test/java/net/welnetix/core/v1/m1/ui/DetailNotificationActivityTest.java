/*
 * Checks the plain notification detail screen for config versions 1 to 4: the screen class picked
 * from the config, the stored notification's title, description and two images, and deletion.
 * Sharing is checked with version 1. showsTheNotificationWithTwoImages and deletes are public
 * static so the loyalty tests can run them on their own activities. For deletion, the click only
 * records a service start, so the helper builds and runs DeleteNotificationService itself and then
 * waits for the screen to finish.
 */
package net.welnetix.core.v1.m1.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.components.DeleteNotificationService;
import net.welnetix.core.v1.commons.model.Notification;
import server.ContentServer;
import start.AppTestRunner;
import unnamed.ColorThemeUtils;
import unnamed.DetailTestContent;
import unnamed.NotificationsContract;

@RunWith(AppTestRunner.class)
public class DetailNotificationActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Only reset once per test; the version loop below reuses the same server.
		ContentServer.reset();
	}

	/** Job 22: the config's detail version picks m1..m4; each shows the stored notification and deletes it. */
	@Test
	public void theConfiguredScreenShowsTheNotificationAndDeletesIt() throws Exception {
		for (int n = 1; n <= 4; n++) {
			// The config's detail version n decides which package's DetailNotificationActivity is
			// returned.
			DetailTestContent.config(n, "0");
			final Notification stored = DetailTestContent.store(DetailTestContent.TWO_IMAGES);
			final Class<?> screen = ColorThemeUtils.getDetailActivityClass(app);
			assertEquals("net.welnetix.core.v1.m" + n + ".ui.DetailNotificationActivity", screen.getName());
			final Activity a = DetailTestContent.open(screen, stored);
			showsTheNotificationWithTwoImages(a, n);
			deletes(a);
		}
	}

	/** Title, description, and the two images: m1 as pager pages, m2..m4 as thumbnails. */
	public static void showsTheNotificationWithTwoImages(final Activity a, final int version) {
		assertEquals(DetailTestContent.TITLE, ((TextView) a.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals(DetailTestContent.DESCRIPTION, ((TextView) a.findViewById(R.id.txtDescription)).getText().toString());
		if (version == 1) {
			// Version 1 puts each image on a pager page, so two images give a count of 2.
			assertEquals(2, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
		} else {
			final ViewGroup strip = (ViewGroup) a.findViewById(R.id.galleryContainer);
			final List<Object> tags = new ArrayList<Object>();
			// Only children with a tag are collected, so untagged views in the strip are ignored.
			for (int i = 0; i < strip.getChildCount(); i++) {
				if (strip.getChildAt(i).getTag() != null) {
					tags.add(strip.getChildAt(i).getTag());
				}
			}
			// Thumbnails carry the tag image:<index> in the order of the notification's images.
			assertEquals(Arrays.asList("image:0", "image:1"), tags);
		}
	}

	/** The delete button's service removes the row and the screen closes on its broadcast. */
	public static void deletes(final Activity a) throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		// The click records the delete service start; the service is built and its command run on
		// the following lines.
		a.findViewById(R.id.delete_view).performClick();
		final Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DeleteNotificationService.class.getName(), service.getComponent().getClassName());
		// startCommand with flags 0 and start id 1 runs the service once on the recorded intent.
		Robolectric.buildService(DeleteNotificationService.class, service).create().startCommand(0, 1);
		// The screen closes when it receives the service's broadcast, so the helper polls until it
		// is finishing.
		AppTestRunner.runUntil(a::isFinishing);
		assertTrue(a.isFinishing());
		// Row 42 is the notification the tests stored; after the delete the query must return zero
		// rows.
		try (Cursor c = app.getContentResolver().query(Uri.withAppendedPath(NotificationsContract.CONTENT_URI, "42"),
				null, null, null, null)) {
			assertEquals(0, c.getCount());
		}
	}

	/** Share: a chooser titled "share" with the text and the first image downloaded to a file. */
	@Test
	public void sharesTheTextAndTheFirstImage() throws Exception {
		DetailTestContent.config(1, "0");
		final Activity a = DetailTestContent.open(DetailNotificationActivity.class,
				DetailTestContent.store(DetailTestContent.TWO_IMAGES));
		a.findViewById(R.id.btnShare).performClick();
		// Sharing downloads the image before starting the chooser, so the test waits until some
		// activity start is recorded.
		AppTestRunner.runUntil(() -> shadowOf(a).peekNextStartedActivity() != null);

		final Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(app.getString(R.string.share), chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the real SEND intent in EXTRA_INTENT.
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The text is the title, a blank line, then the description.
		assertEquals(DetailTestContent.TITLE + "\n\n" + DetailTestContent.DESCRIPTION, send.getStringExtra(Intent.EXTRA_TEXT));
		final Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI points to a file whose bytes equal DetailTestContent.PNG, the first
		// image.
		assertArrayEquals(DetailTestContent.PNG, Files.readAllBytes(Paths.get(image.getPath())));
	}
}
