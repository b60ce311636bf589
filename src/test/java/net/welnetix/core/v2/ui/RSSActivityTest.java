/*
 * Tests the RSS screen, which is opened with a feed url and a title and loads the feed from the
 * fake content server. The first test serves a two-item RSS 2.0 document and waits for the list
 * adapter. It then taps the second item and follows the started intent into WebActivity. The
 * second test serves nothing and expects the no-data view with no adapter set.
 */
package net.welnetix.core.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.WebActivity;
import server.ContentServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class RSSActivityTest {

	private static final String FEED = "http://cdn.example/rss/noticias.xml";

	@Before
	public void setUp() {
		ContentServer.reset();
		ContentTestConfig.save();
	}

	private static RSSActivity open() {
		return Robolectric.buildActivity(RSSActivity.class, new Intent()
				.putExtra("com.welnetix.puublix2.extra.rss_activity_url", FEED)
				.putExtra("com.welnetix.puublix2.extra.rss_activity_titulo", "Noticias")).setup().get();
	}

	/** Jobs 40 and 43: the feed's items are listed; a tapped item opens its link in the web page screen. */
	@Test
	public void listsTheFeedAndOpensATappedItemsLink() throws Exception {
		// The second item has no pubDate and an escaped img tag in its description, and the list
		// must still show it.
		ContentServer.putFile(FEED, "application/rss+xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<rss version=\"2.0\"><channel><title>Noticias</title>"
				+ "<item><title>Uno</title><link>http://cdn.example/n1</link>"
				+ "<pubDate>Mon, 05 May 2014 10:00:00 +0200</pubDate><description>Primera</description></item>"
				+ "<item><title>Dos</title><link>http://cdn.example/n2</link>"
				+ "<description>Segunda &lt;img src=\"http://cdn.example/i.png\"/&gt;</description></item>"
				+ "</channel></rss>").getBytes(StandardCharsets.UTF_8));
		final RSSActivity rss = open();
		final ListView items = rss.findViewById(R.id.rssList);
		// The adapter only appears once the feed is loaded, so its presence marks the end of
		// loading.
		AppTestRunner.runUntil(() -> items.getAdapter() != null);
		assertEquals(2, items.getAdapter().getCount());
		final View second = items.getAdapter().getView(1, null, items);
		assertEquals("Dos", ((TextView) second.findViewById(R.id.rss_list_item_title)).getText().toString());

		// Position 1 with id 1 taps "Dos", whose link must reach the web screen.
		items.performItemClick(second, 1, 1);
		final Intent page = shadowOf(rss).getNextStartedActivity();
		assertEquals("Noticias", page.getStringExtra("com.welnetix.puublix2.extra.web_activity_titulo"));
		// Building WebActivity from the captured intent checks the extras end to end: the link
		// loads in the WebView and the title reaches the header.
		final WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
		assertEquals("http://cdn.example/n2", shadowOf((WebView) web.findViewById(R.id.webViewHtml)).getLastLoadedUrl());
		assertEquals("Noticias", ((TextView) web.findViewById(R.id.titleScreen)).getText().toString());
	}

	/** Job 40, error path: a feed that can't be had shows the no-data text instead of a list. */
	@Test
	public void aMissingFeedShowsNoData() throws Exception {
		final RSSActivity rss = open();
		final View noData = rss.findViewById(R.id.txtNoData);
		AppTestRunner.runUntil(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, noData.getVisibility());
		// When the feed cannot be loaded, the list is left with no adapter.
		assertEquals(null, ((ListView) rss.findViewById(R.id.rssList)).getAdapter());
	}
}
