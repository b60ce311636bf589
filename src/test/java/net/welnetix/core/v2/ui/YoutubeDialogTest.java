package net.welnetix.core.v2.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import net.welnetix.EscolapiosSevilla.R;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class YoutubeDialogTest {

	/** Job 41: the dialog plays the video named by the idVideo extra of the notification screens. */
	@Test
	public void playsTheGivenVideo() {
		final YoutubeDialog dialog = Robolectric.buildActivity(YoutubeDialog.class,
				new Intent().putExtra("idVideo", "abc123")).setup().get();
		assertEquals("\u25B6 abc123", ((TextView) dialog.findViewById(R.id.player)).getText().toString());
	}
}
