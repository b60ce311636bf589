/*
 * Posts the cart as an order form in the background and reports the outcome on the UI thread. The
 * fragment supplies the form fields, the API key and the expected success status. postOrder
 * records the outcome as a request state on the fragment, and onPostExecute reads that state
 * either to save the user's contact details and open the confirmation dialog, or to show an error
 * toast. Call enableProgressDialog before execute, because onPreExecute is what reads the flag.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.shop.ProductoComprado;
import net.welnetix.core.v2.ui.shop.CarritoFragment;
import net.welnetix.core.v2.ui.shop.OrderOkDialog;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class CarritoOrderSubmitTask extends AsyncTask<String, Integer, String> {
    final CarritoFragment fragment;
    /**
     * Stays false unless enableProgressDialog is called, and only onPreExecute reads it.
     */
    private boolean showProgress;

    public CarritoOrderSubmitTask(CarritoFragment f) {
        super();
        fragment = f;
        showProgress = false;
    }

    /**
     * Enable showing progress dialog when posting task.
     */
    public final void enableProgressDialog() {
        showProgress = true;
    }

    @Override
    protected final String doInBackground(String... params) {
        // params[0] is the order endpoint URL, and the response body becomes the result passed to
        // onPostExecute.
        return postOrder(params);
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        Intent dialogIntent;
        // The fragment's dialog is dismissed on every outcome, before the state is checked.
        fragment.progressDialog.dismiss();
        switch (CarritoFragment.getRequestState(fragment)) {
            // postOrder sets state 1 when the server returned the status code the fragment expects
            // for success.
            case 1: {
                // The entered contact and shipping fields are stored in the fragment's user
                // preferences under these keys, so only a successful order saves them.
                SharedPreferences.Editor datosUsuario = CarritoFragment.getUserPreferences(fragment)
                        .edit();
                datosUsuario.putString("telefono", CarritoFragment.getPhone(fragment));
                datosUsuario.putString("dni", CarritoFragment.getDni(fragment));
                datosUsuario.putString("ciudad", CarritoFragment.getCity(fragment));
                datosUsuario.putString("direcion", CarritoFragment.getAddress(fragment));
                datosUsuario.putString("cp", CarritoFragment.getZip(fragment));
                datosUsuario.putString("pais", CarritoFragment.getCountry(fragment));
                PreferencesEditorUtils.apply(datosUsuario);

                dialogIntent = new Intent(fragment.getActivity(),
                        OrderOkDialog.class);
                // The raw response body is handed to the confirmation dialog.
                dialogIntent.putExtra("Pedido", result);
                fragment.startActivity(dialogIntent);

                break;
            }
            // State 2 covers both an unexpected status code and a protocol or I/O failure.
            case 2: {
                Toast.makeText(fragment.getActivity(), R.string.ha_sido_imposible_enviar_los_datos,
                        Toast.LENGTH_SHORT)
                        .show();
                break;
            }
            // State 3 is never set by this task.
            case 3: {
                Toast.makeText(fragment.getActivity(), R.string.error_interno,
                        Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            // Mostramos el cuadro de dialogo.
            fragment.progressDialog = new ProgressDialog(fragment.getActivity());
            fragment.progressDialog.setIcon(fragment.getActivity().getResources()
                    .getDrawable(R.drawable.ic_launcher_app));
            fragment.progressDialog
                    .setTitle("Procesando pedido");
            fragment
                    .progressDialog
                    .setMessage("Enviando información");
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.show();
        }
    }

    private String postOrder(String... params) {
        // Stays empty when the request fails, so a failed post returns the empty string.
        String result = "";
        HttpClient client = new DefaultHttpClient();
        HttpPost request = new HttpPost(params[0]);

        // Every order request carries the fragment's API key as a header.
        request.addHeader("X-API-KEY", CarritoFragment.getApiKey(fragment));

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

            // The device id is sent only when it is not the empty string.
            if (!CarritoFragment.getIdUserDevice(fragment).equals("")) {
                nameValuePairs.add(new BasicNameValuePair("idUserDevice",
                        CarritoFragment.getIdUserDevice(fragment)));
            }

            // Shipping type "ret" omits the address fields, and every other type sends them.
            if (!CarritoFragment.getShippingType(fragment).equals("ret")) {
                nameValuePairs.add(new BasicNameValuePair("address", CarritoFragment.getAddress(fragment)));
                nameValuePairs.add(new BasicNameValuePair("city", CarritoFragment.getCity(fragment)));
                nameValuePairs.add(new BasicNameValuePair("zip", CarritoFragment.getZip(fragment)));
                nameValuePairs.add(new BasicNameValuePair("country", CarritoFragment.getCountry(fragment)));
            }

            // Only the "free" and "flat" shipping types send the paypal field.
            if (CarritoFragment.getShippingType(fragment).equals("free")
                    || CarritoFragment.getShippingType(fragment).equals("flat")) {
                nameValuePairs.add(new BasicNameValuePair("paypal",
                        CarritoFragment.getPaypal(fragment)));
            }

            nameValuePairs.add(new BasicNameValuePair("idAdvertiser", String.valueOf(ColorThemeUtils.
                    getAppConfig(fragment.getActivity()).advertiserId)));
            nameValuePairs.add(new BasicNameValuePair("firstname", CarritoFragment.getFirstName(fragment)));
            nameValuePairs.add(new BasicNameValuePair("lastname", CarritoFragment.getLastName(fragment)));
            nameValuePairs.add(new BasicNameValuePair("email", CarritoFragment.getEmail(fragment)));
            nameValuePairs.add(new BasicNameValuePair("phone", CarritoFragment.getPhone(fragment)
            ));
            nameValuePairs.add(new BasicNameValuePair("dni", CarritoFragment.getDni(fragment)));
            // Products are numbered from 1. For example, a cart of two sends order_size=2, id_p1,
            // quantity_p1, id_p2 and quantity_p2.
            nameValuePairs.add(new BasicNameValuePair("order_size",
                    String.valueOf(CarritoFragment.getProducts(fragment).size())));
            for (int i = 0; i < CarritoFragment.getProducts(fragment)
                    .size(); i++) {
                String id_o = String.valueOf(i + 1);
                nameValuePairs.add(new BasicNameValuePair("id_p" + id_o, String
                        .valueOf((((ProductoComprado) CarritoFragment.getProducts(fragment).get(i)).getmId()))));
                nameValuePairs.add(new BasicNameValuePair("quantity_p" + id_o,
                        String.valueOf((((ProductoComprado) CarritoFragment.getProducts(fragment).get(i))
                                .getQuantity()))));
            }

            nameValuePairs.add(new BasicNameValuePair("referral", "Android"));

            // Fields are form-encoded as UTF-8.
            request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            HttpResponse response = client.execute(request);

            result = EntityUtils.toString(response.getEntity());
            // Success is judged against the status code the fragment expects rather than a fixed
            // 200, and the body is read either way.
            if (response.getStatusLine().getStatusCode() == CarritoFragment.getOrderOkStatusCode(fragment)) {
                CarritoFragment.setRequestState(fragment, 1);
            } else {
                CarritoFragment.setRequestState(fragment, 2);
            }
        } catch (ClientProtocolException e) {
            CarritoFragment.setRequestState(fragment, 2);
        } catch (IOException e) {
            CarritoFragment.setRequestState(fragment, 2);
        } finally {
            // The client's connection manager is shut down on every path, including failures.
            client.getConnectionManager().shutdown();
        }

        return result;
    }
}
