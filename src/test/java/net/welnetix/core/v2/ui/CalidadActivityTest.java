/*
 * Tests CalidadActivity for category 6, which the content config gives two questions. One test
 * rates both questions, writes a message and sends, then reads the mail body the test server
 * received. The other stores a last-send time one hour back and checks that the send is refused,
 * nothing is mailed and the screen stays open.
 */
package net.welnetix.core.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.welnetix.EscolapiosSevilla.R;
import server.ContentServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class CalidadActivityTest {

	@Before
	public void setUp() {
		ContentServer.reset();
		ContentTestConfig.save();
	}

	private static CalidadActivity open() {
		// Made visible so the views are laid out; the touch below depends on the bar's width.
		return Robolectric.buildActivity(CalidadActivity.class, new Intent().putExtra(ContentTestConfig.CATEGORY, 6))
				.setup().visible().get();
	}

	/** Job 38: each question of the category is rated and the ratings and the message are mailed. */
	@Test
	public void mailsTheRatingsAndTheMessage() throws Exception {
		final CalidadActivity quality = open();
		final LinearLayout questions = quality.findViewById(R.id.layoutCuestiones);
		// The config lists two questions, so two rows are built in config order.
		assertEquals(2, questions.getChildCount());
		assertEquals("Limpieza", ((TextView) questions.getChildAt(1).findViewById(R.id.title)).getText().toString());
		final RatingBar first = questions.getChildAt(0).findViewById(R.id.ratingBar);
		// A press at 90% of the first bar's width sets its top rating, the 5 asserted below; the
		// second bar is left untouched and is expected to report 1.
		first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, first.getWidth() * 0.9f, 5, 0));
		((EditText) quality.findViewById(R.id.editTextMessage)).setText("Todo bien");
		quality.findViewById(R.id.btnEnviar).performClick();
		// Finishing marks the end of the send, so the server checks below run after it.
		AppTestRunner.runUntil(quality::isFinishing);

		assertEquals(1, ContentServer.received("sendmail").size());
		final JSONObject mail = new JSONObject(ContentServer.received("sendmail").get(0));
		// The destination is the info email from the saved config.
		assertEquals("info@school.example", mail.getString("destinatary"));
		final String content = mail.getString("content");
		final String stars = quality.getString(R.string.rate_stars);
		assertTrue(content, content.contains("Trato: 5 " + stars));
		assertTrue(content, content.contains("Limpieza: 1 " + stars));
		// The message is appended last, right after the suggestions label.
		assertTrue(content, content.endsWith(quality.getString(R.string._sugerencias_) + "Todo bien"));
		assertEquals(quality.getString(R.string.rate_send), ShadowToast.getTextOfLatestToast());
		assertTrue(quality.isFinishing());
	}

	/** Job 38, error path: a second rating within a day is refused and nothing is mailed. */
	@Test
	public void refusesASecondRatingWithinADay() throws Exception {
		// One hour back is 60 * 60 * 1000 = 3600000 milliseconds, which is well inside the one-day
		// window.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("date_last_sent", System.currentTimeMillis() - 60 * 60 * 1000).commit();
		final CalidadActivity quality = open();
		quality.findViewById(R.id.btnEnviar).performClick();
		Thread.sleep(500); // a send, if one had started, would have reached the server by now
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(quality.getString(R.string.wait_quality), ShadowToast.getTextOfLatestToast());
		assertTrue(ContentServer.received("sendmail").isEmpty());
		// A refused send leaves the screen open.
		assertFalse(quality.isFinishing());
	}
}
