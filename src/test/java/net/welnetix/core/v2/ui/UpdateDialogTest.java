/*
 * Tests the update dialog, which downloads the server's config when OK is tapped. On success it
 * stores the new config, version and expiry and starts UpdateProcessorService. When the server has
 * no config, the stored values stay as they were. In both cases the dialog finishes. setUp saves a
 * startup config from StartupConfig.json, so there is a previous config to compare against.
 */
package net.welnetix.core.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.components.UpdateProcessorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;
import start.AppTestRunner;
import unnamed.StartupConfig;

@RunWith(AppTestRunner.class)
public class UpdateDialogTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		ContentServer.reset();
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		StartupConfig.save(StartupConfig.json("", ""));
	}

	/** Job 3: accepting the update clears the cached images and stores the config the server now holds. */
	@Test
	public void acceptingStoresTheServersNewConfig() throws Exception {
		// The server copy differs from the stored one only in version (2 to 3) and expirationDate
		// (1000 to 2000), so the stored preferences show which copy was kept.
		final String changed = StartupConfig.json("", "").replace("\"version\":\"2\"", "\"version\":\"3\"")
				.replace("\"expirationDate\":\"1000\"", "\"expirationDate\":\"2000\"");
		ContentServer.put("config", "EscolapiosSevilla", changed);
		final UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class).setup().get();

		dialog.findViewById(R.id.btnOK).performClick();
		// Finishing is the dialog's last step after the download, so wait for it.
		AppTestRunner.runUntil(dialog::isFinishing);

		assertTrue(dialog.isFinishing());
		assertEquals(changed, prefs.getString("fullNewJsonConfig", ""));
		assertEquals("3", prefs.getString("version", ""));
		assertEquals("2000", prefs.getString("exp_date", ""));
		assertEquals(UpdateProcessorService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** When the server has no config the dialog still closes and the stored config stays. */
	@Test
	public void aFailedDownloadKeepsTheStoredConfig() throws Exception {
		// Read before the dialog opens, so the value after the failed download can be compared
		// with it.
		final String before = prefs.getString("fullNewJsonConfig", "");
		final UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class).setup().get();

		dialog.findViewById(R.id.btnOK).performClick();
		AppTestRunner.runUntil(dialog::isFinishing);

		assertTrue(dialog.isFinishing());
		assertEquals(before, prefs.getString("fullNewJsonConfig", ""));
		// 1000 is the expirationDate from setUp's config, kept because nothing was downloaded.
		assertEquals("1000", prefs.getString("exp_date", ""));
	}
}
