/*
 * Fetches a parent id on the splash screen and stores it in preferences when one is known.
 * onPostExecute copies "idParent" from the JSON body into the activity's ad token. Unless the
 * token is the text "null", it then writes "id_parent" and sets "has_parent" to true.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.welnetix.core.v2.ui.SplashActivity;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Async task class used to get the parent id in the splash activity.
 */
public final class ParentIdFetchTask extends AsyncTask<String, String, String> {

    /**
     * The splash screen that holds the ad token and the preferences written here.
     */
    final SplashActivity splashActivity;

    protected final String doInBackground(String... args) {
        String jsonResult = fetchUrlContent(args);
        return jsonResult;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * A failed fetch (null), a body that doesn't parse, or one without "idParent" is swallowed,
     * and the ad token keeps its earlier value.
     */
    protected final void onPostExecute(String jsonResult) {
        super.onPostExecute(jsonResult);
        try
        {
            JSONObject jsonObj = new JSONObject(jsonResult);
            // For a JSON null value, getString returns the text "null", which the check below
            // treats as no parent.
            SplashActivity.setAdToken(splashActivity, jsonObj.getString("idParent"));
        } catch (Exception e)
        {}

        // Only a token other than the text "null" is saved; this method never clears "id_parent"
        // or "has_parent".
        if (!SplashActivity.getAdToken(splashActivity).equals("null"))
        {
            SharedPreferences.Editor preferencesEditor =
                    splashActivity.preferences.edit();
            preferencesEditor.putString("id_parent", SplashActivity.getAdToken(splashActivity));
            preferencesEditor.putBoolean("has_parent", true);
            PreferencesEditorUtils.apply(preferencesEditor);
        }
    }

    public ParentIdFetchTask(SplashActivity differentSplashActivity)
    {
        splashActivity = differentSplashActivity;
    }

    /**
     * Returns the body only for status 200; any other status, and any network or protocol error,
     * leaves result null.
     */
    private static String fetchUrlContent(String... url) {
        HttpClient httpclient = new DefaultHttpClient();
        String result = null;
        HttpResponse response;
        try {
            response = httpclient.execute(new HttpGet(url[0]));
            StatusLine statusLine = response.getStatusLine();

            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                out.close();
                result = out.toString();
            } else {
                // Closes the connection.
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }

        return result;
    }
}
