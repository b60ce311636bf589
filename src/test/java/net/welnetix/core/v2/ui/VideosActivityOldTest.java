/*
 * Drives the old video list under Robolectric against the in-process content server. Two videos
 * are stored and the activity is started for category 10. The test then waits for the list's
 * adapter, checks the first row's title, and clicks that row to read the intent it starts.
 */
package net.welnetix.core.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import net.welnetix.EscolapiosSevilla.R;
import server.ContentServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class VideosActivityOldTest {

	@Before
	public void setUp() {
		// Clearing the server first keeps videos stored by other tests out of the row count.
		ContentServer.reset();
		ContentTestConfig.save();
	}

	/** Job 41: the old list shows the videos of the category's list URL; a tapped one opens on YouTube. */
	@Test
	public void listsTheVideosAndOpensATappedOne() throws Exception {
		ContentServer.put("videos", "vid1", "{\"user\":\"chan\",\"videoId\":\"vid1\",\"title\":\"Primero\"}");
		ContentServer.put("videos", "vid2", "{\"user\":\"chan\",\"videoId\":\"vid2\",\"title\":\"Segundo\"}");
		final VideosActivityOld videos = Robolectric.buildActivity(VideosActivityOld.class,
				new Intent().putExtra(ContentTestConfig.CATEGORY, 10)).setup().get();
		final ListView list = videos.findViewById(R.id.videoList);
		// The adapter is only set once the load finishes, so the test waits instead of reading it
		// right after setup.
		AppTestRunner.runUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		final View first = list.getAdapter().getView(0, null, list);
		assertEquals("Primero", ((TextView) first.findViewById(R.id.text)).getText().toString());

		first.performClick();
		final Intent watch = shadowOf(videos).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, watch.getAction());
		// The URL ends with the videoId of the tapped row, vid1, not with its title.
		assertEquals("http://www.youtube.com/watch?v=vid1", watch.getDataString());
	}
}
