package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;

/**
 * this timer ticks each second and when it is done 
 * closes the dialog
 */
public final class DialogCloseTimer extends CountDownTimer {
	final Activity dialog;

	public DialogCloseTimer(Activity d) {
		// Runs 3000 ms in total; ticks are ignored.
		super(3000L, 1000L);
		dialog = d;
	}

	@Override
	public final void onFinish() {
		// Result 1 is set before finish so the caller receives it.
		dialog.setResult(1);
		dialog.finish();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}
}
