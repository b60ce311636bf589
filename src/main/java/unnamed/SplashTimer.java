/*
 * Waits out the splash screen for 4.5 seconds, then registers for push with the stored id and
 * opens the next screen. Only a first run whose stored need_register value is "1" and whose parent
 * is not loaded goes to RegisterSinglePush. Every other case opens MainActivity with the
 * force_sync extra. The splash activity finishes in every branch.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;

import net.welnetix.core.v1.commons.ui.RegisterSinglePush;
import net.welnetix.core.v2.ui.MainActivity;
import net.welnetix.core.v2.ui.SplashActivity;

//timer of the splash screen; when it finishes it registers for push
//and opens the registration or the main screen
public final class SplashTimer extends CountDownTimer {
	final SplashActivity activity;

	public SplashTimer(SplashActivity splashActivity) {
		super(4500L, 1000L);
		this.activity = splashActivity;
	}

	@Override
	public final void onFinish() {
		// A missing ralnevan preference is stored as an empty string before registration.
		SplashActivity.setRalnevanId(this.activity, this.activity.preferences.getString("ralnevan", ""));
		PushManager.register(SplashActivity.getContext(this.activity), SplashActivity.getRalnevanId(this.activity), "YOUR_GCM_SENDER_ID");
		if (SplashActivity.isFirstAppRun(this.activity)) {
			SharedPreferences.Editor editor = this.activity.preferences.edit();
			// The first-run flag is written as false before the choice is made, so the next launch
			// takes the non-first-run path.
			editor.putBoolean("is_first_app_run", false);
			PreferencesEditorUtils.apply(editor);
			SplashActivity.setPendingText(this.activity, this.activity.preferences.getString("need_register", ""));
			if ((SplashActivity.getPendingText(this.activity).equals("1")) && (!SplashActivity.isParentLoaded(this.activity))) {
				Intent registerIntent = new Intent(SplashActivity.getContext(this.activity),
						RegisterSinglePush.class);
				this.activity.startActivity(registerIntent);
			} else {
				Intent mainIntent = new Intent(SplashActivity.getContext(this.activity), MainActivity.class);
				mainIntent.addFlags(32768);
				mainIntent.addFlags(67108864);
				mainIntent.putExtra("com.welnetix.puublix2.extra.force_sync", true);
				this.activity.startActivity(mainIntent);
			}
		} else {
			Intent intent = new Intent(SplashActivity.getContext(this.activity),
					MainActivity.class);
			intent.putExtra("com.welnetix.puublix2.extra.force_sync", true);
			intent.addFlags(32768);
			intent.addFlags(67108864);
			this.activity.startActivity(intent);
		}

		this.activity.finish();
	}

	/**
	 * Ticks are ignored; only onFinish acts.
	 */
	@Override
	public final void onTick(long millisUntilFinished) {
	}
}
