/*
 * Replacement of the push SDK's registration (the "ralnevan" push SDK can't be had).
 * Registers the installation with the push server (the content-server replacement), keeps the XID and
 * registration id it answers, then broadcasts REGISTERED or ERROR to the app's RalnevanBaseReceiver.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class PushManager {

	static final String REGISTER_URL = "https://notifications.example/api/push/register";

	/** Registers once per app key; later calls with the same key do nothing. */
	public static void register(Context context, String appKey, String senderId) {
		final Context appContext = context.getApplicationContext();
		if (!RalnevanSdk.getXid(appContext).equals("")
				&& String.valueOf(appKey).equals(RalnevanSdk.getPrefs(appContext).getString("app_key", null))) {
			return;
		}
		new RegisterTask(appContext, appKey, senderId).execute();
	}

	static final class RegisterTask extends AsyncTask<Void, Void, String> {
		final Context context;
		final String appKey, senderId;

		RegisterTask(Context context, String appKey, String senderId) {
			this.context = context;
			this.appKey = appKey;
			this.senderId = senderId;
		}

		/** Returns null when registered, else the error id. */
		@Override
		protected String doInBackground(Void... params) {
			String udid = RalnevanSdk.getPrefs(context).getString("udid", null);
			if (udid == null) {
				udid = UUID.randomUUID().toString();
				RalnevanSdk.getPrefs(context).edit().putString("udid", udid).commit();
			}
			try {
				HttpPost post = new HttpPost(REGISTER_URL);
				List<NameValuePair> pairs = new ArrayList<NameValuePair>(4);
				pairs.add(new BasicNameValuePair("appKey", appKey));
				pairs.add(new BasicNameValuePair("senderId", senderId));
				pairs.add(new BasicNameValuePair("udid", udid));
				pairs.add(new BasicNameValuePair("platform", "Android"));
				post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				HttpResponse response = new DefaultHttpClient().execute(post);
				String body = EntityUtils.toString(response.getEntity());
				if (response.getStatusLine().getStatusCode() != 200) {
					return "HTTP_" + response.getStatusLine().getStatusCode();
				}
				JSONObject json = new JSONObject(body);
				RalnevanSdk.getPrefs(context).edit().putString("xid", json.getString("xid"))
						.putString("registration_id", json.getString("registrationId"))
						.putString("app_key", appKey).commit();
				return null;
			} catch (Exception e) {
				return e.getClass().getSimpleName();
			}
		}

		@Override
		protected void onPostExecute(String errorId) {
			Intent intent = new Intent(errorId == null ? RalnevanBaseReceiver.ACTION_REGISTERED : RalnevanBaseReceiver.ACTION_ERROR);
			intent.setPackage(context.getPackageName());
			intent.putExtra(RalnevanBaseReceiver.EXTRA_ERROR_ID, errorId);
			context.sendBroadcast(intent);
		}
	}
}
