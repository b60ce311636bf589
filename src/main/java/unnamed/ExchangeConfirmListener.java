/*
 * Runs when the exchange is confirmed: with a network connection it starts a PurchaseTask with a
 * progress dialog for the item at the stored position, otherwise it only shows a no-connection
 * toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;

final class ExchangeConfirmListener implements DialogInterface.OnClickListener {

    final ExchangeClickListener parent;
    private final int position;

    ExchangeConfirmListener(final ExchangeClickListener parent, final int position){
        this.parent = parent;
        this.position = position;
    }
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {


        if (ConnectivityUtils.isNetworkAvailable(this.parent.adapter.activity)) {

            try {
                PurchaseTask purchaseTask = new PurchaseTask(this.parent.adapter);
                purchaseTask.enableProgressDialog();
                // The item id is read at click time from the adapter's current items list.
                purchaseTask.setItemId(this.parent.adapter.items.get(this.position).id);
                purchaseTask.execute("https://shop-api.example/api/points/purchaseitem/format/json");

                // Reached only when setup and execute did not throw; on an exception the dialog
                // stays open and the exception text is shown instead.
                dialog.dismiss();

            } catch (Exception e) {
                Toast.makeText(this.parent.adapter.activity, e.toString(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.parent.adapter.activity, R.string.no_dispone_de_una_conexion_activa_de_internet_para_ejecutar_la_accion, Toast.LENGTH_SHORT).show();
        }


    }
}
