/*
 * Starts MainActivity with a launch flag set on its intent, then closes the password screen
 * through PasswordActivity's static helper; the new activity is started before the old one closes.
 */
package unnamed;

import android.content.Intent;

import net.welnetix.core.v2.ui.MainActivity;
import net.welnetix.core.v2.ui.PasswordActivity;

/**
 * Opens MainActivity and closes the password screen.
 */
public final class OpenMainActivityRunnable implements Runnable {
	final PasswordActivity activity;

	public OpenMainActivityRunnable(PasswordActivity passwordActivity) {
		activity = passwordActivity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.setFlags(67108864);
		activity.startActivity(intent);
		PasswordActivity.closeActivity(activity);
	}
}
