package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ConnectivityUtilsTest {

	@Before
	public void setUp() {
		ContentServer.reset();
	}

	/** Job 2: the expiry date a downloaded config brings is stored and, once past, the app is expired. */
	@Test
	public void aConfigWhoseExpiryHasPassedMakesTheAppExpired() {
		final Context ctx = RuntimeEnvironment.getApplication();
		StartupConfig.save(StartupConfig.json("", ""));
		assertEquals("1000", PreferenceManager.getDefaultSharedPreferences(ctx).getString("exp_date", ""));

		assertTrue(ConnectivityUtils.isDateExpired(ctx));
	}
}
