/*
 * Tests ImageGalleryActivity opened from a push. The intent gives two image URLs, the selected
 * position 1 and "21", the id of a posted status-bar notification. The test checks that the pager
 * has two pages and opens on page 1, and that notification 21 was cancelled. It also checks that
 * page 1's image view ends with a TransitionDrawable and that the second URL was requested. setUp
 * resets the server and stores the gallery notification config.
 */
package net.welnetix.core.v1.commons.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Arrays;

import net.welnetix.EscolapiosSevilla.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;
import start.AppTestRunner;
import unnamed.ImagePagerAdapter;
import unnamed.NotificationsTestConfig;

@RunWith(AppTestRunner.class)
public class ImageGalleryActivityTest {

	/**
	 * Base64 bytes that are served as the content of both image URLs.
	 */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ContentServer.reset();
		NotificationsTestConfig.save(NotificationsTestConfig.GALLERY);
	}

	@Test
	public void opensOnTheChosenImageLoadsItAndClearsTheStatusBarEntryItCameFrom() throws Exception {
		ContentServer.putFile("http://cdn.example/fotos/1.png", Base64.decode(PNG, Base64.DEFAULT));
		ContentServer.putFile("http://cdn.example/fotos/2.png", Base64.decode(PNG, Base64.DEFAULT));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 21 is posted first so that the activity has an entry to cancel.
		manager.notify(21, new Notification.Builder(app).setSmallIcon(R.drawable.ic_launcher_app).build());
		Intent intent = new Intent(app, ImageGalleryActivity.class)
				.putStringArrayListExtra("com.welnetix.puublix2.extra.images_paths",
						new ArrayList<String>(Arrays.asList("http://cdn.example/fotos/1.png", "http://cdn.example/fotos/2.png")))
				.putExtra("com.welnetix.puublix2.extra.pos_image_selected", 1).putExtra("Id_Notification_Por_Push", "21");
		ImageGalleryActivity activity = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// The push id is passed as the string "21", yet it must clear the notification posted with
		// the int id 21.
		assertNull(shadowOf(manager).getNotification(21));
		ImagePagerAdapter pages = (ImagePagerAdapter) pager.getAdapter();
		// Images load asynchronously, so the test waits for page 1's fragment to exist and for its
		// drawable to become a TransitionDrawable.
		AppTestRunner.runUntil(() -> pages.getFragment(1) != null
				&& pages.getFragment(1).getScaleImageView().getDrawable() instanceof TransitionDrawable);
		assertTrue(pages.getFragment(1).getScaleImageView().getDrawable() instanceof TransitionDrawable);
		// The second URL was actually requested from the server.
		assertTrue(ContentServer.requests().contains("GET http://cdn.example/fotos/2.png"));
	}
}
