/*
 * Starts the newer video screen for category 8 with three stored videos and waits for its list
 * fragment's adapter. It checks the rows, then clicks one to open the player box and closes it
 * again. The player box starts invisible, is shown by a row click and is hidden by the close
 * button.
 */
package net.welnetix.core.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import net.welnetix.EscolapiosSevilla.R;
import server.ContentServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class VideosActivityTest {

	@Before
	public void setUp() {
		ContentServer.reset();
		ContentTestConfig.save();
		ContentServer.put("videos", "vid1", "{\"user\":\"chan\",\"videoId\":\"vid1\",\"title\":\"Primero\"}");
		ContentServer.put("videos", "vid2", "{\"user\":\"chan\",\"videoId\":\"vid2\",\"title\":\"Segundo\"}");
		// vid3 belongs to another user, "otro"; the count of two rows asserted below relies on it
		// being left out of the list.
		ContentServer.put("videos", "vid3", "{\"user\":\"otro\",\"videoId\":\"vid3\",\"title\":\"Ajeno\"}");
	}

	/** Job 41: the channel's videos are listed; a tapped one plays in the player box, which closes. */
	@Test
	public void listsTheChannelAndPlaysATappedVideo() throws Exception {
		final VideosActivity videos = Robolectric.buildActivity(VideosActivity.class,
				new Intent().putExtra(ContentTestConfig.CATEGORY, 8)).setup().visible().get();
		final ListFragment list = (ListFragment) videos.getFragmentManager().findFragmentById(R.id.list_fragment);
		AppTestRunner.runUntil(() -> list.getListAdapter() != null);
		final ListAdapter rows = list.getListAdapter();
		assertEquals(2, rows.getCount());
		final View second = rows.getView(1, null, list.getListView());
		assertEquals("Segundo", ((TextView) second.findViewById(R.id.text)).getText().toString());
		assertEquals(View.INVISIBLE, videos.findViewById(R.id.video_box).getVisibility());

		// Position 1 and id 1 select the second row, so the player should show vid2.
		list.getListView().performItemClick(second, 1, 1);
		assertEquals(View.VISIBLE, videos.findViewById(R.id.video_box).getVisibility());
		// The player text is a play sign followed by the video id.
		assertEquals("\u25B6 vid2", ((TextView) videos.findViewById(R.id.player)).getText().toString());
		videos.findViewById(R.id.close_button).performClick();
		// Running the main looper's pending work lets the close take effect before the visibility
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, videos.findViewById(R.id.video_box).getVisibility());
	}
}
