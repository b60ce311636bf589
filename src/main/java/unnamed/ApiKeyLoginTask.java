/*
 * Fetches an api key from a server on a background thread and, on success, saves it and may start
 * the location service. requestApiKey posts the configured contact email as a UTF-8 form field to
 * the URL passed first to execute, and records in status whether the reply was HTTP 200 (1) or
 * another code (2); status stays 0 when no response arrives. onPostExecute then runs on the UI
 * thread. Only for status 1 does it parse the body as JSON, hand its "key" to MainActivity, write
 * it to the default preferences under "X-API-KEY" and check the config's enabled flag before
 * starting LocationService.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.core.v1.commons.components.LocationService;
import net.welnetix.core.v2.ui.MainActivity;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiKeyLoginTask extends
        AsyncTask<String, Void, String> {

    public ApiKeyLoginTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        return requestApiKey(params);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // status is written on the worker thread in requestApiKey and read here after it has
        // finished. Status 0 (an I/O or protocol failure) and status 2 (a non-200 reply) both fall
        // to default, so no key is stored and no service is started.
        switch (status) {
        case 1:
            // The server answers with the generated api key.
            try {
                // If the body is not JSON or lacks "key", the exception is caught and nothing is
                // stored or started.
                final JSONObject resultInfo = new JSONObject(result);
                MainActivity.setApiKey(activity, resultInfo.getString("key"));
            } catch (JSONException e) {
                return;
            }
            // Stores the api key.
            final SharedPreferences.Editor e = MainActivity.getDefaultPreferences(activity).edit();
            // The stored value comes from getApiKey, which is read back after setApiKey has run,
            // not straight from the parsed JSON.
            e.putString("X-API-KEY", MainActivity.getApiKey(activity));
            // The key is written to preferences before the location service starts, so it is
            // already saved when the service is launched.
            PreferencesEditorUtils.apply(e);
            // Starts the location service when enabled in the config.
            final AppConfig config = ColorThemeUtils.getAppConfig(activity.getApplicationContext());
            // The config is read again here on the UI thread, so the enabled flag is taken as it
            // stands when the request finishes.
            if (config.enabled) {
                final Intent locationServiceIntent = new Intent(
                        activity.getApplicationContext(),
                        LocationService.class);
                activity.startService(locationServiceIntent);
            }
            break;
        default:
            break;
        }
    }

    /**
     * The target URL is urls[0], so execute must be given at least one string. With no arguments
     * the array access throws on the worker thread.
     */
    private String requestApiKey(String... urls) {
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(urls[0]);
        HttpResponse httpResponse;
        // Stays empty when the request throws, so onPostExecute gets an empty string while status
        // is still 0.
        String response = "";
        List<NameValuePair> pairs;
        try {
            pairs = new ArrayList<NameValuePair>(2);
            final AppConfig config = ColorThemeUtils.getAppConfig(activity.getApplicationContext());
            pairs.add(new BasicNameValuePair("email", config.contactEmail));
            httpPost.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
            httpResponse = client.execute(httpPost);
            // The body is read before the status check, so a non-200 reply's body is returned as
            // well; onPostExecute ignores it because status is then 2.
            response = EntityUtils.toString(httpResponse.getEntity());
            // Example: a 200 reply sets status to 1. A 404 or 500 reply sets it to 2, and the body
            // is still returned.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                status = 1;
            } else {
                status = 2;
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        return response;
    }

    /**
     * Package-private result code shared by the two threads: 0 means no response, 1 means HTTP
     * 200, and 2 means any other code.
     */
    int status = 0;

    final MainActivity activity;
    private boolean cancelled = false;
}
