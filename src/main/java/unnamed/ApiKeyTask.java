/*
 * Exchanges the user's login credentials for an API key in the background and then records it.
 * doInBackground posts email, password and advertiser id from the LoginActivity to the URL passed
 * first to execute, and sets resultCode from the HTTP status. onPostExecute then runs on the UI
 * thread and reads that code together with the returned body. On success, the key and the device
 * id go to LoginActivity and to its shared preferences before the next screen opens; on failure a
 * toast is shown.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.LoginActivity;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiKeyTask extends AsyncTask {

    /**
     * Supplies credentials, context, preferences and the shared progress dialog. The dialog must
     * already exist when onPostExecute runs, because this task dismisses it but never creates it.
     */
    final LoginActivity activity;

    @Override
    protected final Object doInBackground(Object... args) {
        return requestApiKey((String[]) args);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String jsonResult = (String) result;
        super.onPostExecute((String) result);
        
        activity.progressDialog.dismiss();

        // resultCode is written by requestApiKey on the worker thread, and AsyncTask makes that
        // write visible here. 1 means HTTP 200; 2 means any other status or a protocol or I/O
        // failure.
        switch (resultCode) {
        case 1:

            try {
                // The body must be a JSON object with the string fields key and idUserDevice. A
                // missing field throws JSONException.
                JSONObject jsonObj = new JSONObject(jsonResult);

                LoginActivity.setApiKey(activity, jsonObj.getString("key"));
                LoginActivity.setDeviceToken(activity, jsonObj.getString("idUserDevice"));
            }
            catch (JSONException e) {
                Toast.makeText(
                		LoginActivity.getAppContext(activity),
                		LoginActivity.getAppContext(activity).getResources().getString(R.string.error_getting_api_key),
                		Toast.LENGTH_SHORT).show();
                // Leaving the switch here skips both saving preferences and opening the next
                // screen.
                break;
            }

            SharedPreferences preferences = LoginActivity.getPreferences(activity);

            SharedPreferences.Editor editor = preferences.edit();

            // Values are read back through the getters, so the preferences hold exactly what was
            // just set from the response.
            editor.putString("X-API-KEY", LoginActivity.getApiKey(activity));
            editor.putString("id_device", LoginActivity.getDeviceToken(activity));
            editor.putBoolean("is_user_registered", true);

            PreferencesEditorUtils.apply(editor);
            
            Toast.makeText(
            		LoginActivity.getAppContext(activity),
					"Bienvenido " + userName,
					Toast.LENGTH_SHORT).show();

            LoginActivity.openNextScreen(activity);

            break;

        case 2:
        	Toast.makeText(
            		LoginActivity.getAppContext(activity),
					LoginActivity.getAppContext(activity).getResources().getString(R.string.error_getting_api_key),
					Toast.LENGTH_SHORT).show();
            break;

        // Covers the initial value 0; nothing is shown.
        default:
            break;
        }
    }

    // END METODO POSTEXECUTE   

    boolean showDialog = false;
 
    /**
     * 00 is an octal literal equal to 0, meaning no result yet.
     */
    int resultCode = 00;
    
    /**
     * Set by the caller before execute and shown in the welcome toast. A null value prints as
     * "null".
     */
    String userName;

    public ApiKeyTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
           }

    private String requestApiKey(String... urls) {

        HttpClient httpClient = new DefaultHttpClient();
        // Only the first argument is used as the endpoint, so calling execute with no arguments
        // fails here.
        HttpPost httpPost = new HttpPost(urls[0]);
        String jsonResult = "";

        try {
            // Add your data
            List nameValuePairs = new ArrayList(2);
            nameValuePairs.add(new BasicNameValuePair("email", LoginActivity.getUsername(activity)));
            nameValuePairs.add(new BasicNameValuePair("password", LoginActivity.getPassword(activity)));
            nameValuePairs.add(new BasicNameValuePair("idAdvertiser", LoginActivity.getUserId(activity)));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            // Execute HTTP Post Request
            HttpResponse response = httpClient.execute(httpPost);        

            // Response Content
            jsonResult = EntityUtils.toString(response.getEntity());
            
            // Status Code
            StatusLine status = response.getStatusLine();          
            
            // The body is read before the status is checked, so a non-200 reply still returns its
            // text. onPostExecute ignores that text for code 2.
            if (status.getStatusCode() == 200)
            {
            	resultCode = 1;           	
            }
            else 
            {
            	resultCode = 2;
            }
        } 
        catch (ClientProtocolException e) {
        	// Both failure paths leave jsonResult empty and report code 2.
        	resultCode = 2;
        } 
        catch (IOException e) {
        	resultCode = 2;
        }

        return jsonResult;

    }

}
