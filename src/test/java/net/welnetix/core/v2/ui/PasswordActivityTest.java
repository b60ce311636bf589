/*
 * Tests the PIN screen that guards protected categories. setUp saves a startup config with two
 * protected entries sharing one PIN digest: push entry 5 for category 9 and gallery entry 6 for
 * category 11. open starts the screen with a category id extra, the same way a status-bar
 * notification would. enter types a PIN and taps OK. The tests check which screen follows, the
 * filter and extras it carries, and the lockout after three misses.
 */
package net.welnetix.core.v2.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;

import net.welnetix.EscolapiosSevilla.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;
import start.AppTestRunner;
import unnamed.NotificationFilter;
import unnamed.StartupConfig;

@RunWith(AppTestRunner.class)
public class PasswordActivityTest {

	@Before
	public void setUp() throws Exception {
		ContentServer.reset();
		// the server keeps a protected category's PIN as md5(PIN + secret)
		final String pin = String.format("%032x", new BigInteger(1,
				MessageDigest.getInstance("MD5").digest("1234YOUR_SERVER_SECRET".getBytes("UTF-8"))));
		// Both entries store the same digest, so the PIN 1234 opens either. The %032x format makes
		// the digest lower-case hex, padded to 32 digits.
		StartupConfig.save(StartupConfig.json(
				"{\"id\":\"5\",\"type\":\"push\",\"title\":\"Privado\",\"protected\":\"" + pin + "\",\"icon\":\"a\",\"idCategory\":\"9\"},"
						+ "{\"id\":\"6\",\"type\":\"gallery\",\"title\":\"Fotos\",\"protected\":\"" + pin + "\",\"icon\":\"b\",\"idCategory\":\"11\"}",
				""));
	}

	/** As the status-bar notification of a protected category opens it. */
	private static PasswordActivity open(final int categoryId) {
		return Robolectric.buildActivity(PasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				PasswordActivity.class).putExtra("com.welnetix.puublix2.extra.category_id", Integer.valueOf(categoryId)))
				.setup().get();
	}

	/**
	 * The text is replaced before each click, so every tap checks only the PIN just typed.
	 */
	private static void enter(final PasswordActivity screen, final String pin) {
		((EditText) screen.findViewById(R.id.txtPassword)).setText(pin);
		screen.findViewById(R.id.btnOK).performClick();
	}

	/** Job 7: a wrong PIN is refused; the right one opens the category's notifications. */
	@Test
	public void theRightPinOpensTheCategorysList() {
		final PasswordActivity screen = open(5);
		// The screen shows the title of config entry 5 as the category name.
		assertEquals("Privado", ((TextView) screen.findViewById(R.id.category_name)).getText().toString());

		enter(screen, "9999");
		// After one wrong PIN the toast reports 2 attempts left, and no screen is started.
		assertEquals("Intentos disponibles: 2", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		enter(screen, "1234");
		final Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(NotificationsListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Privado", next.getStringExtra("Categoria"));
		// The filter passed on selects idCategory 9 from the config, not the entry id 5.
		final NotificationFilter filter = (NotificationFilter) next
				.getSerializableExtra("com.welnetix.puublix2.extra.notification_filter");
		assertEquals("id_category = ?", filter.getSelection());
		assertArrayEquals(new String[] { "9" }, filter.getSelectionArgs());
		// The PIN screen finishes once it has started the list.
		assertTrue(screen.isFinishing());
	}

	/** Job 7: a protected gallery opens the gallery screen with its filter and category. */
	@Test
	public void theRightPinOpensAGalleryAsGallery() {
		final PasswordActivity screen = open(6);

		enter(screen, "1234");
		final Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(NotificationsGalleryListActivity.class.getName(), next.getComponent().getClassName());
		// For a gallery the entry id 6 travels as the category_id extra, while the filter uses
		// idCategory 11.
		assertEquals(6, next.getIntExtra("com.welnetix.puublix2.extra.category_id", 0));
		assertArrayEquals(new String[] { "11" }, ((NotificationFilter) next
				.getSerializableExtra("com.welnetix.puublix2.extra.notification_filter")).getSelectionArgs());
	}

	/** Job 7: the third wrong PIN locks the screen and goes back to the main screen. */
	@Test
	public void threeWrongPinsLockAndReturnToTheMainScreen() {
		final PasswordActivity screen = open(5);

		enter(screen, "1");
		enter(screen, "2");
		enter(screen, "3");
		// On the third miss the screen shows pin_failed and disables the OK button.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pin_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.findViewById(R.id.btnOK).isEnabled());
		// The return to the main screen is posted with a delay; advancing the main looper by 1500
		// ms lets it run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

		final Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
