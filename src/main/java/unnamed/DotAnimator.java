/*
 * Steps a four-dot loading indicator in a SyncDialog, lighting one dot per run and reposting
 * itself on the dialog's handler every 400 ms. The lit index goes 0, 1, 2, 3 and then wraps. The
 * sync-finished flag is checked only on the run that shows index 3, so the dialog can close up to
 * four ticks, about 1.6 s, after the flag is set.
 */
package unnamed;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.SyncDialog;

public final class DotAnimator implements Runnable {
    final SyncDialog dialog;

    public DotAnimator(final SyncDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        SyncDialog.getDots(this.dialog)[0].setImageResource(
                (SyncDialog.getDotIndex(this.dialog) != 0) ? R.drawable.loader_dot_off : R.drawable.loader_dot_on);
        SyncDialog.getDots(this.dialog)[1].setImageResource(
                (SyncDialog.getDotIndex(this.dialog) != 1) ? R.drawable.loader_dot_off : R.drawable.loader_dot_on);
        SyncDialog.getDots(this.dialog)[2].setImageResource(
                (SyncDialog.getDotIndex(this.dialog) != 2) ? R.drawable.loader_dot_off : R.drawable.loader_dot_on);
        SyncDialog.getDots(this.dialog)[3].setImageResource(
                (SyncDialog.getDotIndex(this.dialog) != 3) ? R.drawable.loader_dot_off : R.drawable.loader_dot_on);
        if (SyncDialog.getDotIndex(this.dialog) == 3) {
            if (SyncDialog.isSyncFinished(this.dialog)) {
                // Pending posts are removed and nothing is reposted, which ends the loop before
                // the dialog closes.
                SyncDialog.getHandler(this.dialog).removeCallbacks(SyncDialog.getAnimationTask(this.dialog));
                SyncDialog.closeDialog(this.dialog);
                return;
            } else {
                SyncDialog.setDotIndex(this.dialog, 0);
            }
        } else {
            SyncDialog.setDotIndex(this.dialog, SyncDialog.getDotIndex(this.dialog) + 1);
        }
        SyncDialog.getHandler(this.dialog).postDelayed(SyncDialog.getAnimationTask(this.dialog), 400L);
    }
}
