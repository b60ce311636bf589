package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class PushManagerTest {

	@Before
	public void setUp() {
		ContentServer.reset();
	}

	@Test
	public void registersTheDeviceOverHttpsWithTheConfigsKey() throws Exception {
		ContentServer.put("config", "EscolapiosSevilla", "{\"update\":\"yes\",\"config\":{\"ralnevanKey\":\"rk1\"}}");
		final Application app = RuntimeEnvironment.getApplication();
		PushManager.register(app, "rk1", "sender");
		AppTestRunner.runUntil(() -> !RalnevanSdk.getXid(app).equals(""));

		assertTrue(ContentServer.requests().contains("POST https://notifications.example/api/push/register"));
		JSONObject posted = new JSONObject(ContentServer.received("push").get(0));
		assertEquals("rk1", posted.getString("appKey"));
		JSONObject device = new JSONObject(ContentServer.get("devices", RalnevanSdk.getXid(app)));
		assertEquals(posted.getString("udid"), device.getString("udid"));
	}
}
