/*
 * Checks one cart row's product against the server's current stock and corrects the row if the
 * stock has dropped. The caller sets the product and row view, then executes the task with the
 * stock URL. fetchStock records success or failure in the task's own request state. onPostExecute
 * then clamps the quantity, saves or deletes the product, and refreshes the cart counter.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.shop.ProductoComprado;
import net.welnetix.core.v2.ui.shop.CarritoFragment;
import net.welnetix.core.v2.ui.shop.ChangeStockProductsDialog;
import net.welnetix.core.v2.ui.shop.PrincipalActivityShop;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class CarritoStockUpdateTask extends
        AsyncTask<String, Integer, String> {
    /**
     * The product and the item view must both be set before execute, because onPostExecute uses
     * them without checks.
     */
    private ProductoComprado product;
    private View itemView;
    final CarritoFragment fragment;
    private boolean busy;
    // This task's own outcome: the cart starts one task per row, all at once.
    private int requestState = 0;

    public CarritoStockUpdateTask(CarritoFragment f) {
        super();
        fragment = f;
        busy = false;
    }

    /**
     * Set the product to update.
     *
     * @param p The product.
     */
    public final void setProduct(ProductoComprado p) {
        product = p;
    }

    /**
     * Set the item view in the list.
     *
     * @param v The item view.
     */
    public final void setItemView(View v) {
        itemView = v;
    }

    @Override
    protected final String doInBackground(String... params) {
        return fetchStock(params);
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        TextView textViewCantidad;
        int stock;
        int cantidad;
        switch (requestState) {
            case 1: {
                // The quantity view is looked up inside the row view given through setItemView.
                textViewCantidad = (TextView) itemView
                        .findViewById(R.id.textNumeroCantidad);
                // The response body is parsed as a plain integer, so a non-numeric body throws
                // here.
                stock = Integer.valueOf(result);

                cantidad = product.getQuantity();
                product.setContext(fragment.getActivity());
                product.setmStock(stock);

                // Example: quantity 5 with stock 3 sets both the quantity and the row text to 3,
                // then opens the dialog with the name, stock and image URL.
                if (cantidad > stock) { // Si el stock es menor que la cantidad
                    // que tenia previamente entonces le reducimos
                    // la cantidad.

                    product.setQuantity(stock);
                    textViewCantidad.setText(String.valueOf(stock));
                    // Mostramos el dialogo

                    Intent intent = new Intent(fragment.getActivity(),
                            ChangeStockProductsDialog.class);
                    intent.putExtra("Nombre", product.getmNombre());
                    intent.putExtra("Stock", String.valueOf(stock));
                    intent.putExtra("Imagen", "http://media.shop.example/" +
                            product.getLink_img());
                    fragment.startActivity(intent);
                }

                // The product is saved even when the quantity did not change, because its stock
                // value was updated above.
                product.update();

                // With stock 0 the quantity was clamped to 0 above, so the product is removed from
                // the cart.
                if (product.getQuantity() == 0) {
                    product.delete();
                }
                CarritoFragment.getCartCountView(fragment).startAnimation(
                        CarritoFragment.getDecreaseAnimation(fragment));
                CarritoFragment.setCartCount(fragment,
                        ((PrincipalActivityShop) fragment.getActivity()).refreshCartCount());
                CarritoFragment.getCartCountView(fragment).setText(
                        String.valueOf(CarritoFragment.getCartCount(fragment)));
                // The fragment is resumed only once the cart count reaches zero.
                if (CarritoFragment.getCartCount(fragment) == 0) {
                    fragment.onResume();
                }
                break;
            }
            // State 2 shows a toast and leaves the row as it was.
            case 2: {
                Toast.makeText(fragment.getActivity(),
                        fragment.getActivity().getResources().getString(R.string.no_refresh_stock),
                        Toast.LENGTH_SHORT)
                        .show();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    private String fetchStock(String... params) {
        // Stays null on failure, and onPostExecute reads it only in state 1.
        String result = null;
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(params[0]);
        request.setHeader("X-API-KEY", CarritoFragment.getApiKey(fragment));
        try {
            HttpResponse response = client.execute(request);
            StatusLine status = response.getStatusLine();
            // Only status 200 counts as success, and its body is copied whole into a string.
            if (status.getStatusCode() == 200) {
                requestState = 1;
                HttpEntity entity = response.getEntity();
                ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                entity.writeTo(outstream);
                outstream.close();
                result = outstream.toString();
            } else {
                requestState = 2;
                response.getEntity().getContent().close();
                // The non-200 path closes the body and throws, so the catch below records the
                // failure and the result stays null.
                throw new IOException(status.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
            requestState = 2;
        } catch (IOException e) {
            requestState = 2;
        }
        return result;
    }
}
