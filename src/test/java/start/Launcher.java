package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.welnetix.core.v1.commons.streaming.MediaPlayerService;
import server.ContentServer;

/**
 * The start: runs the launcher (or the activity named by -Dstart.activity) under Robolectric, the app's host
 * here, with the content server replacement holding the data folder -Dstart.data, and prints each screen it
 * reaches with its visible texts.
 */
@RunWith(AppTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		ContentServer.load(Paths.get(System.getProperty("start.data", "stubs/server/data")));
		// the host's part: binding reaches the app's own player service
		final Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class),
				Robolectric.buildService(MediaPlayerService.class).create().get().onBind(new Intent(app, MediaPlayerService.class)));
		follow(new Intent().setClassName(RuntimeEnvironment.getApplication(), "net.welnetix.core.v2.ui.SplashActivity"));
		if (System.getProperty("start.activity") != null) {
			// a screen behind the expiry check, with what the launch downloaded and saved
			follow(new Intent().setClassName(RuntimeEnvironment.getApplication(), System.getProperty("start.activity")));
		}
	}

	private static void follow(Intent next) throws Exception {
		while (next != null) {
			Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			next = null;
			for (int i = 0; i < 150 && next == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			System.out.println("== " + activity.getClass().getName());
			print(activity.getWindow().getDecorView());
			if (next != null && next.getComponent() == null) {
				System.out.println("== outside the app: " + next);
				next = null;
			}
		}
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			System.out.println("   " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
