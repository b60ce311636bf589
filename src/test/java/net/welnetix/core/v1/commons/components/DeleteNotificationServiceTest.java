/*
 * Robolectric test of DeleteNotificationService. It stores notifications and starts the service
 * with a notification id extra. It checks that the row is removed and that a remote delete
 * broadcast carrying the id is sent only when a row was deleted. The same service controller is
 * reused for the later start commands.
 */
package net.welnetix.core.v1.commons.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;

import net.welnetix.core.v1.commons.model.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class DeleteNotificationServiceTest {

	/**
	 * Extra key of the id; the broadcast carries it back as a long.
	 */
	private static final String ID = "com.welnetix.puublix2.extra.notification_id";
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void deletesTheNotificationAndBroadcastsOnlyWhenARowWent() throws Exception {
		Notification five = store("5");
		ServiceController<DeleteNotificationService> service = Robolectric.buildService(DeleteNotificationService.class,
				new Intent(app, DeleteNotificationService.class).putExtra(ID, 5L));
		service.create().startCommand(0, 1);
		// Deletion ends after startCommand returns, so the test waits for the broadcast.
		AppTestRunner.runUntil(() -> shadowOf(app).getBroadcastIntents().size() == 1);

		assertFalse(five.alreadyExist());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(1, sent.size());
		assertEquals("com.welnetix.puublix2.action.remote_delete_notification", sent.get(0).getAction());
		assertEquals(5L, sent.get(0).getLongExtra(ID, -1));

		// the same id again deletes nothing and says nothing; the next request (handled after it) still works
		Notification six = store("6");
		service.withIntent(new Intent(app, DeleteNotificationService.class).putExtra(ID, 5L)).startCommand(0, 2);
		service.withIntent(new Intent(app, DeleteNotificationService.class).putExtra(ID, 6L)).startCommand(0, 3);
		// The wait ends once row 6 is gone and a second broadcast exists; the exact count of 2
		// below proves the repeated id 5 sent nothing.
		AppTestRunner.runUntil(() -> !six.alreadyExist() && shadowOf(app).getBroadcastIntents().size() >= 2);
		sent = shadowOf(app).getBroadcastIntents();
		assertEquals(2, sent.size());
		assertEquals(6L, sent.get(1).getLongExtra(ID, -1));
	}

	/**
	 * Saves a notification with the given _id through the model, for the service to delete.
	 */
	private Notification store(String id) {
		Notification n = new Notification();
		n.set_id(id);
		n.setTitle("Excursión " + id);
		n.setContext(app);
		n.save();
		return n;
	}
}
