/*
 * Sends a device-registration form to a server off the UI thread and turns the outcome into UI on
 * the RegisterSinglePush activity. doInBackground posts device identifiers plus the activity's
 * form values to the URL given as the first argument. It then records a status number on the
 * activity: 1 ok, 2 bad request, 3 unauthorized, 4 server or network error. onPostExecute runs on
 * the UI thread, reads that status, and then stores the registration, opens a points dialog or
 * shows an error toast. enableProgress must be called before execute for onPreExecute to show the
 * progress dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.RegisterSinglePush;
import net.welnetix.core.v2.ui.SharedDialog;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterTask extends AsyncTask {
    final RegisterSinglePush activity;
    /**
     * Set by enableProgress and read once in onPreExecute.
     */
    private boolean showProgress = false;

    /**
     * The varargs are cast to String[], and only the first element, the target URL, is used.
     */
    protected final Object doInBackground(final Object... values) {
        return postRequest((String[]) values);
    }

    protected final void onPostExecute(final Object object) {
        String s;
        s = (String) object;
        super.onPostExecute(s);
        this.activity.progressDialog.dismiss();
        // The status was set by postRequest on the background thread. A response code matching
        // none of the four cases leaves whatever status the activity already held.
        switch (RegisterSinglePush.getStatus(this.activity)) {
            case 1:
                try {
                    final SharedPreferences.Editor edit;
                    // A body that is not JSON, or that lacks result, idUserDevice, points or
                    // pointsAdded, throws JSONException and leads to the internal-error toast.
                    final JSONObject jsonObject2 = new JSONObject(s).getJSONObject("result");
                    RegisterSinglePush.setIdDevice(this.activity, jsonObject2.getString("idUserDevice"));
                    s = jsonObject2.getString("points");
                    // When points were awarded and a non-empty device id came back, SharedDialog
                    // is started with request code 1 and the points string. This branch writes no
                    // preferences itself.
                    if (jsonObject2.getBoolean("pointsAdded") && !RegisterSinglePush.getIdDevice(this.activity).equals("")) {
                        final Intent intent = new Intent(RegisterSinglePush.getContext(this.activity), SharedDialog.class);
                        intent.putExtra("Points", s);
                        this.activity.startActivityForResult(intent, 1);
                    } else {
                        // Otherwise the form's password, name, surname and email, the device id,
                        // XID, registration id and UDID are saved, and then the registered dialog
                        // is shown.
                        edit = RegisterSinglePush.getPrefs(this.activity).edit();
                        edit.putString("password", (String) RegisterSinglePush.getFormValues(this.activity).get("password"));
                        edit.putString("id_device", RegisterSinglePush.getIdDevice(this.activity));
                        edit.putBoolean("is_user_registered", true);
                        edit.putString("usuarioRegistro", (String) RegisterSinglePush.getFormValues(this.activity).get("name"));
                        edit.putString("apellidoRegistro", (String) RegisterSinglePush.getFormValues(this.activity).get("surname"));
                        edit.putString("emailRegistro", (String) RegisterSinglePush.getFormValues(this.activity).get("email"));
                        edit.putString("xid", RegisterSinglePush.getXid(this.activity));
                        edit.putString("idRegistro", this.activity.registrationNotificationId);
                        edit.putString("udid", RegisterSinglePush.getUdid(this.activity));
                        PreferencesEditorUtils.apply(edit);
                        this.activity.showRegisteredDialog();
                    }
                } catch (JSONException ex) {
                    Toast.makeText(RegisterSinglePush.getContext(this.activity),
                            R.string.error_interno, 0).show();
                }
                break;
            case 2:
                // Bad request: a short toast (duration 0) with the parameters message.
                Toast.makeText(RegisterSinglePush.getContext(this.activity),
                        RegisterSinglePush.getContext(this.activity).getResources().getString(R.string.parametros), 0)
                        .show();
                return;
            case 3:
                // An unauthorized response is reported to the user as an existing user.
                Toast.makeText(RegisterSinglePush.getContext(this.activity),
                        RegisterSinglePush.getContext(this.activity).getResources().getString(R.string.user_exist), 0).show();
                return;
            case 4:
                Toast.makeText(RegisterSinglePush.getContext(this.activity),
                        R.string.error_interno, 0).show();
        }
    }

    public RegisterTask(final RegisterSinglePush activity) {
        super();
        this.activity = activity;
    }

    public final void enableProgress() {
        this.showProgress = true;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        if (this.showProgress) {
            this.activity.progressDialog = new ProgressDialog(RegisterSinglePush.getContext(this.activity));
            this.activity.progressDialog
                    .setIcon(RegisterSinglePush.getContext(this.activity)
                            .getResources().getDrawable(R.drawable.ic_launcher_app));
            this.activity.progressDialog
                    .setTitle(RegisterSinglePush.getContext(this.activity)
                            .getResources().getString(R.string.procesando));
            this.activity.progressDialog
                    .setMessage(RegisterSinglePush.getContext(this.activity)
                            .getResources().getString(R.string.enviando_));
            // The dialog cannot be dismissed by the user and stays until onPostExecute dismisses
            // it.
            this.activity.progressDialog.setCancelable(false);
            this.activity.progressDialog.show();
        }
    }

    /**
     * Returns the response body, or "" when the request fails. ClientProtocolException and
     * IOException both set status 4.
     */
    private String postRequest(final String... array) {
        final DefaultHttpClient defaultHttpClient;
        final HttpPost httpPost;
        final List<BasicNameValuePair> list;
        String s = "";
        defaultHttpClient = new DefaultHttpClient();
        httpPost = new HttpPost(array[0]);
        HttpResponse execute;
        try {
            // The capacity of 2 is only an initial size. Four fixed fields and then every form
            // entry are added, in that order, before the list is URL-encoded as UTF-8.
            list = new ArrayList<BasicNameValuePair>(2);
            list.add(new BasicNameValuePair("idAdvertiser", this.activity.registrationNotificationId));
            list.add(new BasicNameValuePair("XID", RegisterSinglePush.getXid(this.activity)));
            list.add(new BasicNameValuePair("platform", RegisterSinglePush.getOsName(this.activity)));
            list.add(new BasicNameValuePair("udid", RegisterSinglePush.getUdid(this.activity)));
            final Iterator<Map.Entry<String, String>> iterator2 = RegisterSinglePush.getFormValues(this.activity).entrySet().iterator();
            while (iterator2.hasNext()) {
                final Map.Entry entry = iterator2.next();
                list.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
            }
            httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
            execute = defaultHttpClient.execute(httpPost);
            // The body is read before the status is checked, so error responses also return their
            // body.
            s = EntityUtils.toString(execute.getEntity());
        } catch (ClientProtocolException ex) {
            RegisterSinglePush.setStatus(this.activity, 4);
            return s;
        } catch (IOException ex2) {
            RegisterSinglePush.setStatus(this.activity, 4);
            return s;
        }
        // Map the HTTP status code to the result handled in onPostExecute
        final StatusLine statusLine;
        if ((statusLine = execute.getStatusLine()).getStatusCode() == RegisterSinglePush.getCodeOk(this.activity)) {
            RegisterSinglePush.setStatus(this.activity, 1);
        } else if (statusLine.getStatusCode() == RegisterSinglePush.getCodeBadRequest(this.activity)) {
            RegisterSinglePush.setStatus(this.activity, 2);
        } else if (statusLine.getStatusCode() == RegisterSinglePush.getCodeUnauthorized(this.activity)) {
            RegisterSinglePush.setStatus(this.activity, 3);
        } else if (statusLine.getStatusCode() == RegisterSinglePush.getCodeServerError(this.activity)) {
            RegisterSinglePush.setStatus(this.activity, 4);
        }
        return s;
    }
}
