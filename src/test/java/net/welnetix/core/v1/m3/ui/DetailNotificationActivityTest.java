package net.welnetix.core.v1.m3.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;
import server.ContentServer;
import start.AppTestRunner;
import unnamed.DetailTestContent;

@RunWith(AppTestRunner.class)
public class DetailNotificationActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ContentServer.reset();
	}

	/** Mail: the user's name and phone handed back to the screen become an "I'm interested" mail to the contact address. */
	@Test
	public void mailsTheUsersInterestToTheContactAddress() throws Exception {
		DetailTestContent.config(3, "0");
		final DetailNotificationActivity screen = (DetailNotificationActivity) DetailTestContent.open(
				DetailNotificationActivity.class, DetailTestContent.store(DetailTestContent.TWO_IMAGES));
		screen.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("com.welnetix.puublix2.extra.user_name", "Ana")
				.putExtra("com.welnetix.puublix2.extra.user_phone", "600111222"));

		final Intent chooser = DetailTestContent.nextStarted();
		final Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertArrayEquals(new String[] { "info@escolapios.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(app.getString(R.string.im_interested), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(app.getString(R.string.name) + ": Ana\n" + app.getString(R.string.phone_number) + ": 600111222\n\n"
				+ app.getString(R.string.more_info_template) + "'" + DetailTestContent.TITLE + "'.",
				mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** m3 shows a lone image big instead of the thumbnail strip; tapping it opens the viewer. */
	@Test
	public void showsASingleImageBig() throws Exception {
		DetailTestContent.config(3, "0");
		final Activity screen = DetailTestContent.open(DetailNotificationActivity.class,
				DetailTestContent.store("\"images\":[\"http://cdn.example/img/a.png\"]"));
		assertEquals(View.GONE, screen.findViewById(R.id.media_frame_container).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.imageSingle).getVisibility());
		screen.findViewById(R.id.imageSingle).performClick();
		final Intent gallery = shadowOf(app).getNextStartedActivity();
		assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(Arrays.asList("http://cdn.example/img/a.png"),
				gallery.getStringArrayListExtra("com.welnetix.puublix2.extra.images_paths"));
	}
}
