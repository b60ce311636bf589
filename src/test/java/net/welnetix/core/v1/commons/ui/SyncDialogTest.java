package net.welnetix.core.v1.commons.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.welnetix.core.v2.ui.MainActivity;
import start.AppTestRunner;
import unnamed.StartupConfig;

@RunWith(AppTestRunner.class)
public class SyncDialogTest {

	@Before
	public void setUp() {
		StartupConfig.save(StartupConfig.json("", ""));
	}

	private static void idle(final long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Jobs 8, 13: the hub opens the waiting dialog on force_sync; it closes at the end of a dot cycle once the sync result arrives. */
	@Test
	public void closesWhenTheSyncResultArrives() {
		Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("com.welnetix.puublix2.extra.force_sync", true)).setup();
		final Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SyncDialog.class.getName(), next.getComponent().getClassName());
		final SyncDialog dialog = Robolectric.buildActivity(SyncDialog.class, next).setup().get();

		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.welnetix.puublix2.action.ACTION_SYNC_RESULT"));
		idle(1300);

		assertTrue(dialog.isFinishing());
	}

	/** Without a result it stays up for its dot cycles and closes at its time limit. */
	@Test
	public void withoutAResultClosesAtItsTimeLimit() {
		final SyncDialog dialog = Robolectric.buildActivity(SyncDialog.class).setup().get();

		idle(1300);
		assertFalse(dialog.isFinishing());
		idle(2500);
		assertTrue(dialog.isFinishing());
	}
}
