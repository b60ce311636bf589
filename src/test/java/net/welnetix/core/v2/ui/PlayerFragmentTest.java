/*
 * Tests the audio player fragment against a real MediaPlayerService instance built by Robolectric.
 * setUp saves an audio config whose url is STREAM. It also makes a bindService call for that
 * service hand back this instance's binder, so the fragment and the test see the same service.
 * open hosts the fragment in a bare FragmentActivity and keeps the controller in host so a test
 * can later tear the screen down. The tests drive the ToggleButton and check the service's
 * MediaPlayer, its foreground state, and the toasts.
 */
package net.welnetix.core.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.widget.ToggleButton;


import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.streaming.MediaPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.ContentServer;
import start.AppTestRunner;
import unnamed.NotificationsTestConfig;

@RunWith(AppTestRunner.class)
public class PlayerFragmentTest {

	private static final String STREAM = "http://media.example/radio/live.mp3";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The service built in setUp, shared with the fragment through the binding registered there.
	 */
	private MediaPlayerService service;
	/**
	 * Kept so a test can pause, stop and destroy the host screen and then check that the binding
	 * was released.
	 */
	private ActivityController<FragmentActivity> host;

	@Before
	public void setUp() {
		ContentServer.reset();
		NotificationsTestConfig.save("{\"id\":\"3\",\"type\":\"audio\",\"title\":\"Radio\",\"url\":\"" + STREAM + "\"}");
		service = Robolectric.buildService(MediaPlayerService.class).create().get();
		// Registers the binder so that a bindService call for MediaPlayerService connects to this
		// service instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class),
				service.onBind(new Intent(app, MediaPlayerService.class)));
	}

	@Test
	public void theToggleStartsAndStopsTheConfiguredStream() throws Exception {
		// The shadow player is told the stream lasts 60000 ms and prepares after a 100 ms delay,
		// so playback can start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 100));
		ToggleButton toggle = open();
		assertFalse(toggle.isChecked());

		toggle.performClick();
		// Playback begins only once preparation completes, so poll for it.
		AppTestRunner.runUntil(() -> service.getMediaPlayer().isPlaying());
		assertTrue(service.getMediaPlayer().isPlaying());
		assertEquals(DataSource.toDataSource(STREAM), shadowOf(service.getMediaPlayer()).getDataSource());
		// While playing, the service runs in the foreground with a notification; stopping the
		// toggle below must leave the foreground.
		assertNotNull(shadowOf(service).getLastForegroundNotification());

		toggle.performClick();
		assertFalse(service.getMediaPlayer().isPlaying());
		assertTrue(shadowOf(service).isForegroundStopped());

		// A start after a stop must play again, not stay stopped.
		toggle.performClick();
		AppTestRunner.runUntil(() -> service.getMediaPlayer().isPlaying());
		assertTrue(service.getMediaPlayer().isPlaying());

		host.pause().stop().destroy(); // leaving the screen lets go of the service
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void anUnreachableStreamStopsTheServiceAndSaysSo() throws Exception {
		// A negative preparation delay means the shadow player never finishes preparing, so the
		// injected error below is the only outcome.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, -1));
		ToggleButton toggle = open();

		toggle.performClick();
		// Reports an I/O failure through the player's error listener.
		shadowOf(service.getMediaPlayer()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		AppTestRunner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.ha_ocurrido_un_error_intentando_conectar_con_el_servicio),
				ShadowToast.getTextOfLatestToast());
		// On that error the service is stopped, and the player is not playing.
		assertEquals(MediaPlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(service.getMediaPlayer().isPlaying());
	}

	private ToggleButton open() {
		host = Robolectric.buildActivity(FragmentActivity.class).setup();
		PlayerFragment fragment = new PlayerFragment();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		// Runs the main-looper tasks queued while the fragment was added, before its view is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return (ToggleButton) fragment.getView().findViewById(R.id.playerControl);
	}
}
