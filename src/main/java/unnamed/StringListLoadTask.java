package unnamed;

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
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The AsyncTask to fetch a JSON array of strings and hand each one to the shop.
 */
public final class StringListLoadTask extends AsyncTask<String, Void, String> {
    private boolean cancelled = false;
    // This task's own outcome: the shop's shared index is also written by the other loads it starts.
    private int state = 0;
    final PrincipalActivityShop shop;

    @Override
    protected String doInBackground (String... uri) {
        return this.fetchStringList (uri);
    }

    @Override
    protected void onPostExecute (String result) {
        super.onPostExecute (result);
        // Only state 1, set after HTTP 200, is handled here; 2 covers every other status and a
        // failed request.
        switch (state) {
            case 1: {
                try {

                    // The body must be a JSON array. Each element is read as a string and passed
                    // to removeProduct.
                    final JSONArray jsonArray = new JSONArray (result);

                    // Iterate over response
                    for (int index = 0; index < jsonArray.length (); index++) {
                        final String storeProductId = jsonArray.getString (index);
                        shop.removeProduct(storeProductId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace ();
                } finally {
                    // This runs even when parsing fails partway, so the count reflects the
                    // removals made before the failure.
                    shop.refreshCartCount ();
                }
                break;
            }
            default:
                break;
        }
    }

    public StringListLoadTask (PrincipalActivityShop shop) {
        this.shop = shop;
    }

    @Override
    protected void onPreExecute () {
        super.onPreExecute ();
    }

    /**
     * Returns null on any failure. The status reaches the shop only through its selected index.
     */
    private String fetchStringList (String... uri) {
        String result = null;
        final HttpClient httpclient = new DefaultHttpClient ();
        final HttpGet httpGet = new HttpGet (uri[0]);
        httpGet.setHeader ("X-API-KEY", PrincipalActivityShop.apiKeyOf (shop));
        try {
            HttpResponse response = httpclient.execute (httpGet);
            StatusLine statusLine = response.getStatusLine ();
            if (statusLine.getStatusCode () == HttpStatus.SC_OK) {
                state = 1; PrincipalActivityShop.setSelectedIndex (shop, 1);
                final ByteArrayOutputStream out = new ByteArrayOutputStream ();
                response.getEntity ()
                        .writeTo (out);
                out.close ();
                result = out.toString ();
            } else {
                state = 2; PrincipalActivityShop.setSelectedIndex (shop, 2);
                // Closes the connection.
                response.getEntity ()
                        .getContent ()
                        .close ();
                throw new IOException (statusLine.getReasonPhrase ());
            }
        } catch (ClientProtocolException e) {
            // On failure the result stays null
            state = 2;
        } catch (IOException e) {
            // On failure the result stays null
            state = 2;
        }
        return result;
    }
}
