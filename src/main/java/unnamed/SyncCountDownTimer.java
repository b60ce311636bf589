/*
 * Closes the SyncDialog once 3750 ms have passed, whatever the sync state; the one-second ticks do
 * nothing.
 */
package unnamed;

import android.os.CountDownTimer;

import net.welnetix.core.v1.commons.ui.SyncDialog;

public final class SyncCountDownTimer extends CountDownTimer {
    final SyncDialog dialog;

    public SyncCountDownTimer(final SyncDialog dialog) {
        super(3750L, 1000L);
        this.dialog = dialog;
    }

    public final void onFinish() {
        SyncDialog.closeDialog(this.dialog);
    }

    public final void onTick(final long n) {
    }
}
