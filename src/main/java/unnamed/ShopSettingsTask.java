/*
 * Downloads the shop's settings as JSON and stores them in the activity's SharedPreferences.
 * fetchSettings runs in the background with the activity's API key. It sets both this task's state
 * and the activity's selected index to 1 on HTTP 200, or to 2 on failure. onPostExecute acts only
 * when state is 1. It reads seven settings from the JSON object and writes them under fixed
 * preference keys in one editor, which is passed to PreferencesEditorUtils.apply. On failure the
 * previously stored settings are left as they were.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.welnetix.core.v2.ui.shop.PrincipalActivityShop;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves shop settings to SharedPreferences.
 *
 */
public final class ShopSettingsTask extends AsyncTask {

    private boolean started = false;
    // This task's own outcome: the shop's shared index is also written by the other loads it starts.
    private int state = 0;

    final PrincipalActivityShop shop;

    protected final Object doInBackground(Object... params) {
        // The first parameter must be the settings URL as a String; fetchSettings receives it
        // wrapped in a one-element array.
        return this.fetchSettings((String) params[0]);
    }

    protected final void onPostExecute(Object result) {
        String s = "";

        super.onPostExecute((String)result);

        switch (state) {

            case 1:

                // Every value starts empty, so a setting that could not be read is saved as an
                // empty string rather than skipped.
                String shippingMethod = "";
                String shippingPrice = "";
                String requiredShopSign = "";
                String shippingPaypalID = "";
                String salesPolicy = "";
                String shippingPrivacyPolicy = "";
                String shippingPolicy = "";

                try {
                    s = (String) result;
                    // A body that is not a JSON object makes this constructor throw, and all seven
                    // settings are then saved as empty strings.
                    JSONObject reader = new JSONObject(s);

                    // Get shop settings from server response
                    requiredShopSign    =   reader.getString("requiredShopSinging");
                    shippingMethod      =   reader.getString("shippingMethod");
                    shippingPrice       =   reader.getString("shippingPrice");
                    shippingPaypalID    =   reader.getString("paypalID");
                    salesPolicy         =   reader.getString("salesPolicy");
                    shippingPolicy      =   reader.getString("shippingPolicy");
                    shippingPrivacyPolicy = reader.getString("privacyPolicy");
                } catch(JSONException ex) {
                    // getString throws at the first missing key, so values read before it are kept
                    // and the rest stay empty. For example, if shippingPrice is absent,
                    // requiredShopSign and shippingMethod are saved and the other five are stored
                    // as "".
                    ex.printStackTrace();
                }

                // Save settings:
                SharedPreferences.Editor editor = PrincipalActivityShop.sharedPreferencesOf(shop).edit();
                // The preference keys differ from the JSON names: requiredShopSinging is stored as
                // NEED_REGISTER and paypalID as SHIP_PAYPAL.
                editor.putString("SHIP_METHOD", shippingMethod);
                editor.putString("SHIP_PRICE", shippingPrice);
                editor.putString("NEED_REGISTER", requiredShopSign);
                editor.putString("SHIP_PAYPAL", shippingPaypalID);
                editor.putString("SHIP_SALES", salesPolicy);
                editor.putString("SHIP_POLICY", shippingPolicy);
                editor.putString("SHIP_PRIVACY", shippingPrivacyPolicy);
                PreferencesEditorUtils.apply(editor);

                break;
        }
    }

    public ShopSettingsTask(PrincipalActivityShop shopActivity) {
        this.shop = shopActivity;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }


    private String fetchSettings(String... params) {
        String scanner = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(params[0]);
        httpGet.setHeader("X-API-KEY", PrincipalActivityShop.apiKeyOf(shop));
        try {
            HttpResponse response = httpClient.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int i = statusLine.getStatusCode();
            if (i == HttpStatus.SC_OK) {
                state = 1; PrincipalActivityShop.setSelectedIndex(shop, 1);

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                out.close();
                scanner = out.toString();
            } else {
                // A non-200 status closes the entity stream and throws, so the catch below marks
                // failure again and the method returns null.
                state = 2; PrincipalActivityShop.setSelectedIndex(shop, 2);

                // Close the connection.
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }

        } catch (ClientProtocolException iie) {
            // Protocol and I/O failures, including the one thrown above, end with state 2 and a
            // null result, which onPostExecute ignores.
            state = 2; PrincipalActivityShop.setSelectedIndex(shop, 2);
        } catch (IOException ie) {
            state = 2; PrincipalActivityShop.setSelectedIndex(shop, 2);
        }
        return scanner;
    }

}
