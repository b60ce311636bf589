/*
 * Handles the No button of the exchange confirmation dialog: it only dismisses the dialog, so no
 * purchase is started.
 */
package unnamed;

import android.content.DialogInterface;

final class ExchangeCancelListener implements DialogInterface.OnClickListener {

    final ExchangeClickListener parent;
    ExchangeCancelListener(final ExchangeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
