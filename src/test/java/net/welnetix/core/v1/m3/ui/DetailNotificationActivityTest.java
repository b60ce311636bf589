/*
 * Tests the version 3 detail screen. The interested button collects the user's name and phone
 * through UserDataActivity and turns them into a mail to the contact address, offered through a
 * chooser. A notification with a single image shows that image full size, and tapping it opens the
 * viewer.
 */
package net.welnetix.core.v1.m3.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;
import net.welnetix.core.v1.commons.ui.UserDataActivity;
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

	/** Mail (jobs 8, 22): the name and phone that the "interested" entry asks for become an "I'm interested" mail to the contact address. */
	@Test
	public void mailsTheUsersInterestToTheContactAddress() throws Exception {
		DetailTestContent.config(3, "0");
		final DetailNotificationActivity screen = (DetailNotificationActivity) DetailTestContent.open(
				DetailNotificationActivity.class, DetailTestContent.store(DetailTestContent.TWO_IMAGES));
		screen.findViewById(R.id.btnInterested).performClick();
		final Intent ask = shadowOf(app).getNextStartedActivity();
		// The form is built from the intent the interested button recorded.
		final UserDataActivity form = Robolectric.buildActivity(UserDataActivity.class, ask).setup().get();
		((EditText) form.findViewById(R.id.txtUserName)).setText("Ana");
		((EditText) form.findViewById(R.id.txtUserPhoneNumber)).setText("600111222");
		form.findViewById(R.id.btnSave).performClick();
		// Delivering the form's OK result to the screen is what triggers the mail.
		shadowOf(screen).receiveResult(ask, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

		final Intent chooser = DetailTestContent.nextStarted();
		// The chooser carries the SENDTO mail in EXTRA_INTENT.
		final Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The recipient is the contact address from the test config.
		assertArrayEquals(new String[] { "info@escolapios.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(app.getString(R.string.im_interested), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body is a name line, a phone line and a blank line, then more_info_template followed
		// by the title in single quotes and a full stop.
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
		// With one image the thumbnail area is GONE and imageSingle is VISIBLE instead.
		assertEquals(View.GONE, screen.findViewById(R.id.media_frame_container).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.imageSingle).getVisibility());
		screen.findViewById(R.id.imageSingle).performClick();
		final Intent gallery = shadowOf(app).getNextStartedActivity();
		assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
		// The viewer receives a list holding only that single path.
		assertEquals(Arrays.asList("http://cdn.example/img/a.png"),
				gallery.getStringArrayListExtra("com.welnetix.puublix2.extra.images_paths"));
	}
}
