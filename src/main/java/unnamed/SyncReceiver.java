/*
 * Marks the SyncDialog's sync as finished on every broadcast it receives, without reading the
 * intent; DotAnimator checks that flag before closing the dialog.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.welnetix.core.v1.commons.ui.SyncDialog;

public final class SyncReceiver extends BroadcastReceiver {
    final SyncDialog dialog;

    public SyncReceiver(final SyncDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public final void onReceive(final Context context, final Intent intent) {
        SyncDialog.setSyncFinished(this.dialog);
    }
}
