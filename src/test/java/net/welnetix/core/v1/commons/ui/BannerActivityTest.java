/*
 * Tests BannerActivity, which is a fragment despite its name, added without a container view to a
 * plain FragmentActivity. Four notifications are inserted: three in category 9 and one in 8. Of
 * those in category 9, only 21 and 23 have images, and only 23 has a video. After five seconds of
 * looper time the flipper holds two children and shows the second, whose click opens the video.
 * Six seconds later it shows the first, whose click shows the no-link toast.
 */
package net.welnetix.core.v1.commons.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ViewFlipper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.ContentTestConfig;
import server.ContentServer;
import start.AppTestRunner;
import unnamed.ImagesContract;
import unnamed.NotificationsContract;
import unnamed.VideosContract;

@RunWith(AppTestRunner.class)
public class BannerActivityTest {

	@Before
	public void setUp() {
		ContentServer.reset();
		ContentTestConfig.save();
	}

	/**
	 * Builds ContentValues from alternating key and value arguments: pairs[0] is a key, pairs[1]
	 * its value, and so on. An odd count would throw ArrayIndexOutOfBoundsException on the last
	 * key.
	 */
	private static void insert(final Uri uri, final String... pairs) {
		final ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2)
			values.put(pairs[i], pairs[i + 1]);
		RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
	}

	/** Job 44: the banner category's images rotate; a tapped banner opens its video, or says it has none. */
	@Test
	public void rotatesTheBannerImagesAndOpensTheirLinks() {
		insert(NotificationsContract.CONTENT_URI, "_id", "21", "id_category", "9", "title", "B1");
		insert(NotificationsContract.CONTENT_URI, "_id", "22", "id_category", "9", "title", "B2");
		insert(NotificationsContract.CONTENT_URI, "_id", "23", "id_category", "9", "title", "B3");
		insert(NotificationsContract.CONTENT_URI, "_id", "24", "id_category", "8", "title", "Otra");
		insert(ImagesContract.CONTENT_URI, "id_notification", "21", "image_url", "http://cdn.example/b1.png");
		insert(ImagesContract.CONTENT_URI, "id_notification", "23", "image_url", "http://cdn.example/b3.png");
		insert(ImagesContract.CONTENT_URI, "id_notification", "24", "image_url", "http://cdn.example/b4.png");
		insert(VideosContract.CONTENT_URI, "id_notification", "23", "url_video", "http://www.youtube.com/watch?v=zz");
		// as in the hub's layouts: no container view
		final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final BannerActivity banner = new BannerActivity();
		// commitNow adds the fragment synchronously, so it is attached before the looper is
		// advanced.
		host.getSupportFragmentManager().beginTransaction().add(banner, "banner").commitNow();
		// Advances the main looper by 5000 ms, after which the flipper must show child 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));

		// getFlipper is static and is given the fragment.
		final ViewFlipper flipper = BannerActivity.getFlipper(banner);
		// Two children, matching the two category-9 notifications that have images.
		assertEquals(2, flipper.getChildCount());
		assertEquals(1, flipper.getDisplayedChild());
		// Clicking child 1 starts an activity whose data is the video url stored for notification
		// 23.
		flipper.getCurrentView().performClick();
		final Intent video = shadowOf(host).getNextStartedActivity();
		assertEquals("http://www.youtube.com/watch?v=zz", video.getDataString());

		// Another 6000 ms moves the flipper on from child 1, wrapping back to child 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
		assertEquals(0, flipper.getDisplayedChild());
		// Child 0 has no video, so its click ends in the no-link toast.
		flipper.getCurrentView().performClick();
		assertEquals(host.getString(R.string.este_banner_no_contiene_enlace_asociado), ShadowToast.getTextOfLatestToast());
	}
}
