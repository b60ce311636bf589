/*
 * Opens the web screen with a title and a static HTML fragment, then checks that the WebView was
 * loaded with the fragment wrapped in an html document.
 */
package net.welnetix.core.v1.commons.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.ContentTestConfig;
import server.ContentServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class WebActivityTest {

	@Before
	public void setUp() {
		ContentServer.reset();
		// Resets the content server and saves the shared content test config before each test.
		ContentTestConfig.save();
	}

	/** Job 43: a static category's HTML is shown as a page of its own. */
	@Test
	public void showsStaticHtml() {
		final WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent()
				.putExtra("com.welnetix.puublix2.extra.web_activity_titulo", "Horario")
				.putExtra("com.welnetix.puublix2.extra.web_activity_static_data", "<p>Lunes a viernes</p>")).setup().get();
		// Reads the data from the WebView's last loadDataWithBaseURL call, which is the page built
		// around the fragment.
		final String page = shadowOf((WebView) web.findViewById(R.id.webViewHtml)).getLastLoadDataWithBaseURL().data;
		// The page is the failure message, so a mismatch prints the whole HTML.
		assertTrue(page, page.startsWith("<html>") && page.contains("<p>Lunes a viernes</p></body></html>"));
	}
}
