/*
 * Sends an anonymous rating as an email request: the text set by setContent is posted as a UTF-8
 * form with a localized subject. The recipient comes from the app configuration and the API key
 * from the activity. onPreExecute shows a non-cancelable progress dialog stored on the activity;
 * onPostExecute dismisses it and re-enables the send button. On HTTP 200 the response is stored
 * globally, the send time is saved in preferences under date_last_sent, and the activity exits.
 * Any other status or an I/O error shows a failure toast instead.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.CalidadActivity;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class SendReviewTask extends AsyncTask<Object, Object, Object> {
	final CalidadActivity activity;
	
	private boolean sent = false;
	/**
	 * Read in the background step, so setContent must be called before execute; otherwise the
	 * content field is posted empty.
	 */
	private String content = "";
	/**
	 * 1 when the server answered 200, 2 for any other status or a protocol or I/O exception.
	 */
	int resultCode = 0;
	
	private String sendMail() {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://api.example/api/mailing/sendmail/format/json");
        
        // Headers
        httpPost.setHeader("X-API-KEY", CalidadActivity.getApiKey(activity));
        
        String result = "";

        try {
            // Add your data
        	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("destinatary", ColorThemeUtils.getAppConfig(CalidadActivity.getAppContext(activity)).mailRecipient));
            nameValuePairs.add(new BasicNameValuePair("content", content));
            nameValuePairs.add(new BasicNameValuePair("subject", CalidadActivity.getAppContext(activity).getResources().getString(R.string.valoracion_anonimo)));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

            // Execute HTTP Post Request
            HttpResponse response = httpClient.execute(httpPost);
            result = EntityUtils.toString(response.getEntity());
            
            // Only 200 counts as success here, whereas the comment post expects 201.
            if (response.getStatusLine().getStatusCode() == 200) {
                resultCode = 1;
            } else {
            	resultCode = 2;
            }
        } catch (ClientProtocolException e) {
        	resultCode = 2;
        } catch (IOException e) {
        	resultCode = 2;
        }
        
        return result;
	}
	
	protected final Object doInBackground(Object... things) {
		return sendMail();
	}
	
	protected final void onPostExecute(Object thing) {
		String result = (String)thing;
		super.onPostExecute(result);
        // The dialog is dismissed and the button re-enabled before the result is checked, so both
        // outcomes leave the screen usable again.
        activity.progressDialog.dismiss();
        CalidadActivity.getSendButton(activity).setEnabled(true);
        
        switch (resultCode) {
		case 1:
			// Double quotes are stripped before storing, so a body of "abc" with its quotes is
			// stored as abc.
			result = result.replace("\"", "");
			Globals.setLastResponse(result);
			Toast.makeText(CalidadActivity.getAppContext(activity), CalidadActivity.getAppContext(activity).getResources().getString(R.string.rate_send), Toast.LENGTH_SHORT).show();
			// The current wall-clock time in milliseconds is saved as the moment of the last
			// successful send.
			long today = System.currentTimeMillis();
			SharedPreferences.Editor editor = CalidadActivity.getPreferences(activity).edit();
			editor.putLong("date_last_sent", today);
			PreferencesEditorUtils.apply(editor);
			CalidadActivity.exitActivity(activity);
			break;
		case 2:
			result = StringEscapeUtils.unescapeJava(result);
			Toast.makeText(CalidadActivity.getAppContext(activity), CalidadActivity.getAppContext(activity).getResources().getString(R.string.error_sending), Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	public SendReviewTask(CalidadActivity act) {
		activity = act;
	}
	
	protected final void onPreExecute() {
		super.onPreExecute();
 	    activity.progressDialog = new ProgressDialog(CalidadActivity.getAppContext(activity));
 	    activity.progressDialog.setIcon(CalidadActivity.getAppContext(activity).getResources().getDrawable(R.drawable.ic_launcher_app));
 	    activity.progressDialog.setTitle(CalidadActivity.getAppContext(activity).getResources().getString(R.string.valoracion_anonimo));
 	    activity.progressDialog.setMessage(CalidadActivity.getAppContext(activity).getResources().getString(R.string.procesando));
 	    // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
 	    activity.progressDialog.setCancelable(false);
 	    activity.progressDialog.show();
	}
	
	/**
	 * Must be called before execute for the text to be included in the request.
	 */
	public final void setContent(String string) {
		content = string;
	}
}
