/*
 * Handles a tap on a reward row's exchange button. A logged-out user gets a login toast; otherwise
 * the item's stock decides between a Yes/No confirmation dialog and a no-stock toast. Yes passes
 * this listener and the same position to ExchangeConfirmListener, which starts the purchase.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;

final class ExchangeClickListener implements View.OnClickListener {

    private final int position;
    final RewardListAdapter adapter;

    ExchangeClickListener(final RewardListAdapter adapter, final int position){
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public final void onClick(final View v) {

        // isLoggedIn was read from preferences once, when the adapter was built.
        if (!this.adapter.isLoggedIn) {
            Toast.makeText(this.adapter.activity, this.adapter.activity.getResources().getString(R.string.please_login), Toast.LENGTH_SHORT).show();
        } else {
            final String message;
            final ProductItem item = this.adapter.items.get(this.position);
            // stock is stored as text; a value that isn't an integer makes parseInt throw here.
            // Only exactly 0 counts as out of stock, so a negative value still opens the dialog.
            final int stock = Integer.parseInt(item.stock);
            if (stock != 0) {
                new AlertDialog.Builder(this.adapter.activity)
                        .setTitle(this.adapter.activity.getResources().getString(R.string.canjear_puntos))
                        .setMessage(this.adapter.activity.getResources().getString(R.string.canjear_puntos_question))
                        .setPositiveButton(android.R.string.yes, new ExchangeConfirmListener(this,this.position))
                        .setNegativeButton(android.R.string.no, new ExchangeCancelListener(this))
                        .setIcon(R.drawable.ic_launcher_app)
                        .show();
            } else {
                message = this.adapter.activity.getResources().getString(R.string.canjear_puntos_no_stock);
                Toast.makeText(this.adapter.activity, message, Toast.LENGTH_SHORT).show();
            }

        }

    }
}
