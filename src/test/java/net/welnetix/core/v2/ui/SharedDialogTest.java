/*
 * Tests the reward for sharing. SharePointsTask reports a share to the fake server for device u1,
 * and the app then shows SharedDialog with the points earned. setUp configures the shop test
 * content and stores u1 under the id_device preference. It also seeds the server with a user
 * record holding 100 points and a share reward of 5. A second identical share must earn nothing
 * and show a toast instead of the dialog.
 */
package net.welnetix.core.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.shop.ShopTestContent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;
import start.AppTestRunner;
import unnamed.SharePointsTask;

@RunWith(AppTestRunner.class)
public class SharedDialogTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShopTestContent.configure(app);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("id_device", "u1").commit();
		ContentServer.put("users", "u1", "{\"email\":\"ana@correo.example\",\"currentPoints\":\"100\"}");
		ContentServer.put("points", "share", "{\"points\":5}");
	}

	/** A share of notification 12 on Twitter reported the way the loyalty detail reports it. */
	private void share() {
		final SharePointsTask task = new SharePointsTask();
		// Version code 12 and network TW identify this share; reporting the same pair again is
		// refused.
		task.setContext(app);
		task.setVersionCode("12");
		task.setNetwork("TW");
		task.execute();
	}

	/** Job 36: points earned by sharing pop up with their number; the same share again earns nothing. */
	@Test
	public void showsThePointsEarnedBySharing() throws Exception {
		share();
		// The task runs asynchronously, so wait until it has started an activity.
		AppTestRunner.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

		final Intent popup = shadowOf(app).getNextStartedActivity();
		assertEquals(SharedDialog.class.getName(), popup.getComponent().getClassName());
		final SharedDialog dialog = Robolectric.buildActivity(SharedDialog.class, popup).setup().get();
		// The text is shared_puntos with XXX replaced by the reward 5, and the server balance
		// becomes 100 + 5 = 105.
		assertEquals(app.getString(R.string.shared_puntos).replace("XXX", "5"), ((TextView) dialog.findViewById(R.id.textPoints)).getText().toString());
		assertEquals("105", new JSONObject(ContentServer.get("users", "u1")).getString("currentPoints"));

		share();
		// The repeated share shows the once-per-network toast, and no dialog is started.
		AppTestRunner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.no_se_puede_compartir_mas_de_una_vez_la_misma_red_social), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
