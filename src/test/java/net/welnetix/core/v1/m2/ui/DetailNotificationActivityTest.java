/*
 * Exercises the version 2 detail screen opened on a notification with two images, one YouTube
 * video and one location. It covers whether comments appear for a gallery of the same category,
 * adding a picked date to the calendar, opening a tapped image or video, and dialing the
 * configured phone. Each action starts another activity; the test builds those activities from the
 * recorded intents and returns their results with receiveResult.
 */
package net.welnetix.core.v1.m2.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.AlarmSettingsDialog;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;
import net.welnetix.core.v1.commons.ui.PhoneOptionsDialog;
import net.welnetix.core.v2.ui.YoutubeDialog;
import server.ContentServer;
import start.AppTestRunner;
import unnamed.DetailTestContent;

@RunWith(AppTestRunner.class)
public class DetailNotificationActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Opened in setUp; the comments test only reuses its intent's notification.
	 */
	private Activity screen;

	@Before
	public void setUp() throws Exception {
		ContentServer.reset();
		DetailTestContent.config(2, "0");
		// The video and the location are appended to the two-image JSON; the location's address,
		// city and country become the calendar event location.
		screen = DetailTestContent.open(DetailNotificationActivity.class, DetailTestContent.store(DetailTestContent.TWO_IMAGES
				+ ",\"videos\":[\"https://www.youtube.com/watch?v=AbC123xyz\"],\"locations\":[{"
				+ "\"address\":\"Calle Mayor 1\",\"city\":\"Sevilla\",\"country\":\"España\",\"alias\":\"Colegio\","
				+ "\"latitude\":\"37.38\",\"longitude\":\"-5.99\"}]"));
	}

	/** A gallery of the same category, which has no comments setting, leaves the comments off. */
	@Test
	public void aGalleryOfTheSameCategoryLeavesTheCommentsOff() throws Exception {
		// The extra gallery entry with idCategory 7 is what gives this config a gallery of the
		// same category.
		DetailTestContent.config(2, "0", ",{\"id\":\"2\",\"type\":\"gallery\",\"title\":\"Fotos\",\"idCategory\":\"7\"}");
		// Reopening with the same parcelled notification means only the config differs from setUp.
		final Activity again = DetailTestContent.open(DetailNotificationActivity.class,
				screen.getIntent().getParcelableExtra("com.welnetix.puublix2.extra.notification"));
		// An empty frame_container means no comments view was added.
		assertEquals(0, ((ViewGroup) again.findViewById(R.id.frame_container)).getChildCount());
	}

	/** Add to calendar: the date picked in AlarmSettingsDialog becomes a one-hour calendar event of the notification. */
	@Test
	public void addsThePickedDateToTheCalendar() throws Exception {
		screen.findViewById(R.id.btnAlarm).performClick();
		final Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmSettingsDialog.class.getName(), pick.getComponent().getClassName());
		// The dialog is built from the intent the alarm button recorded.
		final Activity dialog = Robolectric.buildActivity(AlarmSettingsDialog.class, pick).setup().get();
		((DatePicker) dialog.findViewById(R.id.dayAlarm)).updateDate(2025, Calendar.MAY, 17);
		((TimePicker) dialog.findViewById(R.id.timeAlarm)).setHour(18);
		((TimePicker) dialog.findViewById(R.id.timeAlarm)).setMinute(30);
		dialog.findViewById(R.id.btnSave).performClick();
		// The picked date and time reach the screen only when the dialog's result is delivered
		// here.
		shadowOf(screen).receiveResult(pick, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());

		// The delivered result makes the screen start an ACTION_EDIT intent for a calendar event.
		final Intent event = DetailTestContent.nextStarted();
		assertEquals(Intent.ACTION_EDIT, event.getAction());
		assertEquals("vnd.android.cursor.item/event", event.getType());
		final Calendar begin = Calendar.getInstance();
		begin.setTimeInMillis(event.getLongExtra("beginTime", 0));
		// Calendar.MONTH is zero-based, so May shows as 4 in the string built here.
		assertEquals("2025-4-17 18:30", begin.get(Calendar.YEAR) + "-" + begin.get(Calendar.MONTH) + "-"
				+ begin.get(Calendar.DAY_OF_MONTH) + " " + begin.get(Calendar.HOUR_OF_DAY) + ":" + begin.get(Calendar.MINUTE));
		// The event lasts one hour: endTime is beginTime plus 3,600,000 ms.
		assertEquals(begin.getTimeInMillis() + 3600000L, event.getLongExtra("endTime", 0));
		assertEquals(DetailTestContent.TITLE, event.getStringExtra("title"));
		assertEquals(DetailTestContent.DESCRIPTION, event.getStringExtra("description"));
		// The location is address, city and country joined with ", "; the alias Colegio is not
		// part of it.
		assertEquals("Calle Mayor 1, Sevilla, España", event.getStringExtra("eventLocation"));
	}

	/** Open media: a thumbnail opens the image viewer at its image, the YouTube link the player with its video id. */
	@Test
	public void opensTheTappedImageAndVideo() throws Exception {
		final View strip = screen.findViewById(R.id.galleryContainer);
		// Taps the second thumbnail, the one tagged image:1.
		strip.findViewWithTag("image:1").performClick();
		final Intent gallery = shadowOf(app).getNextStartedActivity();
		assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
		final List<String> paths = gallery.getStringArrayListExtra("com.welnetix.puublix2.extra.images_paths");
		// Paths are compared as a set, so their order is not checked; the selected position must
		// still be 1.
		assertEquals(new HashSet<String>(Arrays.asList("http://cdn.example/img/a.png", "http://cdn.example/img/b.png")),
				new HashSet<String>(paths));
		assertEquals(1, gallery.getIntExtra("com.welnetix.puublix2.extra.pos_image_selected", -1));

		// The video view's tag is video: plus the full URL, while the player receives only the id
		// from the v parameter.
		strip.findViewWithTag("video:https://www.youtube.com/watch?v=AbC123xyz").performClick();
		final Intent video = shadowOf(app).getNextStartedActivity();
		assertEquals(YoutubeDialog.class.getName(), video.getComponent().getClassName());
		assertEquals("AbC123xyz", video.getStringExtra("idVideo"));
	}

	/** Phone: the options dialog dials the config's phone number. */
	@Test
	public void dialsTheConfiguredPhone() throws Exception {
		screen.findViewById(R.id.btnPhone).performClick();
		final Intent options = shadowOf(app).getNextStartedActivity();
		assertEquals(PhoneOptionsDialog.class.getName(), options.getComponent().getClassName());
		final Activity dialog = Robolectric.buildActivity(PhoneOptionsDialog.class, options).setup().get();
		// txtPhone1 is the first option; tapping it dials 954123456, the phone number in the
		// config.
		dialog.findViewById(R.id.txtPhone1).performClick();

		final Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:954123456"), dial.getData());
	}
}
