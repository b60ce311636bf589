/*
 * Sends an opt-out request for this device and, on success, signs the user out locally. The
 * background step posts the device id as form field id to the URL given as the first parameter,
 * with the API key header. It sets resultCode to 1 for HTTP 200, or to 2 for 400, 503 and network
 * errors. On the UI thread, 1 shows a thank-you toast, blanks the stored credentials and refreshes
 * the registration and login state; 2 shows the server or error message.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.MainActivity;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class OptOutTask extends AsyncTask
{
    final MainActivity activity;

    private boolean cancelled = false;
    /**
     * 0 means no outcome; it stays 0 for statuses other than 200, 400 and 503, and onPostExecute
     * then does nothing.
     */
    int resultCode = 0;

    @Override
    protected final Object doInBackground(Object... params) {
        // Only params[0] is used, so execute must be given at least the target URL.
        return sendRequest((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String result2 = (String) result;
        super.onPostExecute(result2);

        switch (resultCode) {
            case 1:
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getApplicationContext().getResources().getString(R.string.gracias_optout),
                        Toast.LENGTH_SHORT).show();

                SharedPreferences.Editor mEditor = MainActivity.getDefaultPreferences(activity).edit();
                // Login and registration flags are set false, and each stored credential or
                // profile string is set empty rather than removed.
                mEditor.putBoolean("is_user_logged", false);
                mEditor.putBoolean("is_user_registered", false);
                mEditor.putString("password", "");
                mEditor.putString("X-API-KEY", "");
                mEditor.putString("id_device", "");
                mEditor.putString("usuarioRegistro", "");
                mEditor.putString("apellidoRegistro", "");
                mEditor.putString("emailRegistro", "");
                mEditor.putString("xid", "");
                mEditor.putString("idRegistro", "");
                mEditor.putString("udid", "");
                PreferencesEditorUtils.apply(mEditor);

                MainActivity.getRegistrationConfigStatus(activity);
                MainActivity.refreshRegistrationState(activity);
                MainActivity.refreshLoginButton(activity);
                break;

            case 2:
                // The body is stripped of double quotes and trimmed, HTML-decoded twice, then
                // Java-unescaped; for example "Bad &amp;amp; id" becomes Bad & id.
                Toast.makeText(this.activity.getApplicationContext(), StringEscapeUtils.unescapeJava(Html.fromHtml(Html.fromHtml(result2.replace("\"", "").trim()).toString()).toString()), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public OptOutTask(MainActivity activity)
    {
        super();
        this.activity = activity;

    }

    public final void setCancelled() {
        this.cancelled = true;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    private String sendRequest(String... params) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(params[0]);
        String str = "";
        httpPost.setHeader("X-API-KEY", MainActivity.getApiKey(this.activity));

        try {
            HttpResponse httpResponse;
            StatusLine statusLine;
            List nameValuePairs = new ArrayList(2);
            nameValuePairs.add(new BasicNameValuePair("id", MainActivity.getDeviceId(this.activity)));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            httpResponse = httpClient.execute(httpPost);
            // The body is read before the status check so it is available as the message for
            // result 2.
            str = EntityUtils.toString(httpResponse.getEntity());
            statusLine = httpResponse.getStatusLine();
            if (statusLine.getStatusCode() == 200) {
                this.resultCode = 1;
            } else if (statusLine.getStatusCode() == 400 || statusLine.getStatusCode() == 503) {
                this.resultCode = 2;
            }
        } catch (ClientProtocolException e) {
            // On a connection failure, the returned text is a localized error string instead of a
            // server body.
            this.resultCode = 2;
            str = this.activity.getString(R.string.ha_ocurrido_un_error_intentando_conectar_con_el_servicio);
        } catch (IOException e) {
            this.resultCode = 2;
            str = this.activity.getString(R.string.ha_ocurrido_un_error_intentando_conectar_con_el_servicio);
        }
        return str;
    }
}
