/*
 * Downloads the app configuration on the splash screen and decides whether a registration step is
 * needed before navigation. A non-null body is saved through ColorThemeUtils, then the config
 * stored under "fullNewJsonConfig" is read back and inspected. If it has "categoriesNew", an empty
 * "registrationField" array marks the parent as loaded and registration fields as unset, and a
 * non-empty array does the reverse. Any parse error falls back to the first case. On every path a
 * SplashDelayTimer is started, and it later launches navigation.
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
import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Async task class used to get the app config in the splash activity.
 */
public final class ConfigFetchTask extends AsyncTask<String, String, String> {

    /**
     * The splash screen whose preferences and flags are updated here; the delay timer reaches it
     * through this field.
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

    protected final void onPostExecute(String jsonResult) {
        super.onPostExecute(jsonResult);
        // A failed fetch returns null, so the config stored earlier is kept and still read below.
        if (jsonResult != null) {
            ColorThemeUtils.saveConfig(SplashActivity.getContext(splashActivity) , jsonResult);
        }

        // A missing key yields an empty string, which makes the JSONObject constructor throw and
        // sends control to the catch branch.
        SplashActivity.setJsonConfig(splashActivity, splashActivity.preferences.getString("fullNewJsonConfig", ""));
        try {

            JSONObject jsonObj = new JSONObject(
                    SplashActivity.getJsonConfig(splashActivity));
            // Without "categoriesNew", neither flag is written and the stored preference keeps its
            // earlier value.
            if (jsonObj.has("categoriesNew")) {
                // If "categoriesNew" exists but "registrationField" does not, getJSONArray throws
                // and the catch branch applies.
                JSONArray registrationJSON = jsonObj
                        .getJSONArray("registrationField");
                if (registrationJSON.length() == 0 ) {
                    SplashActivity.setParentLoaded(splashActivity, true);
                    SharedPreferences.Editor registerPref = splashActivity.preferences.edit();
                    registerPref.putBoolean("registration_fields_set",
                            false);
                    PreferencesEditorUtils.apply(registerPref);
                } else {
                    SplashActivity.setParentLoaded(splashActivity, false);
                    SharedPreferences.Editor registerPref = splashActivity.preferences.edit();
                    registerPref.putBoolean("registration_fields_set",
                            true);
                    PreferencesEditorUtils.apply(registerPref);
                }
            }
            } catch (Exception e) {
                SplashActivity.setParentLoaded(splashActivity, true);
                SharedPreferences.Editor registerPref = splashActivity.preferences.edit();
                registerPref.putBoolean("registration_fields_set", false);
                PreferencesEditorUtils.apply(registerPref);
            }

		/* Start timer to navigate */
        new SplashDelayTimer(this).start();
    }

    public ConfigFetchTask(SplashActivity differentSplashActivity) {
        splashActivity = differentSplashActivity;
    }

    /**
     * Returns the body for status 200 or 202, decoded with the platform default charset. It
     * returns null for any other status and for network or protocol errors, because those
     * exceptions are caught and dropped.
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
            } else if (statusLine.getStatusCode() == HttpStatus.SC_ACCEPTED) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                out.close();
                result = out.toString();
            } else {
                // Closes the connection.
                if (response.getEntity() != null) {
                    response.getEntity().getContent().close();
                }
                // Thrown only to reach the catch below, which leaves result null.
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }

        return result;
    }
}
