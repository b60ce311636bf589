/*
 * Tests InfoActivity with the stored content config. The "Categoria" extra becomes the screen
 * title, and the phone, email, address and home page are the config's values. Tapping mail starts
 * an activity wrapping a SENDTO intent to the config address. Tapping thanks starts a WebActivity
 * that loads the bundled licences page.
 */
package net.welnetix.core.v1.commons.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.ContentTestConfig;
import server.ContentServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class InfoActivityTest {

	@Before
	public void setUp() {
		ContentServer.reset();
		ContentTestConfig.save();
	}

	/**
	 * Returns the text of the TextView with the given id as a String.
	 */
	private static String text(final InfoActivity info, final int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	/** Jobs 42 and 43: the config's contact data are shown, mail goes to its address, thanks shows the licences. */
	@Test
	public void showsTheContactDataAndActsOnThem() {
		final InfoActivity info = Robolectric.buildActivity(InfoActivity.class,
				new Intent().putExtra("Categoria", "Contacto")).setup().get();
		assertEquals("Contacto", text(info, R.id.titleScreen));
		assertEquals("954000000", text(info, R.id.txtAdvertiserPhoneNumber1));
		assertEquals("info@school.example", text(info, R.id.txtAdvertiserEmail));
		assertEquals("Calle Uno 1", text(info, R.id.txtAdvertiserLocation1));
		assertEquals("http://www.school.example", text(info, R.id.txtAdvertiserHomePage));

		info.findViewById(R.id.contact_mail).performClick();
		// The started activity carries the mail intent in EXTRA_INTENT, as a chooser does, so the
		// intent is unwrapped before its action and recipients are checked.
		final Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertArrayEquals(new String[] { "info@school.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		info.findViewById(R.id.thanks).performClick();
		// The intent that InfoActivity started is used to build a real WebActivity, so the
		// licences URL is checked at the WebView that loads it.
		final WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		assertEquals("file:///android_asset/licencias.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
