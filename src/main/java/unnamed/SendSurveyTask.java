/*
 * Posts the collected answers off the UI thread and reacts to the reply. postAnswers builds a form
 * of advertiser, device and poll ids plus a JSON string of every LinkInfo in the activity's
 * question list, and records the outcome in resultCode, which onPostExecute switches on. On
 * success it may open the points dialog, then shows a toast and closes the activity. On 401 it
 * shows the already-answered toast. Calling enableProgress before execute makes onPreExecute show
 * a progress dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.EncuestasActivity;
import net.welnetix.core.v2.ui.SharedDialog;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class SendSurveyTask extends AsyncTask<Object, String, Object> {
	private boolean showProgress = false;
	final EncuestasActivity activity;
	/**
	 * Stays 0 when no response arrives or the status is neither 200 nor 401; onPostExecute then
	 * only dismisses the dialog.
	 */
	int resultCode = 0;
	public SendSurveyTask(EncuestasActivity encuestasActivity) {
		super();
		activity = encuestasActivity;
	}
	final public void enableProgress() {
		this.showProgress = true;
	}
	


	protected final void onPreExecute() {
		super.onPreExecute();
		if (showProgress) {
			this.activity.progressDialog = new ProgressDialog(
					EncuestasActivity.getContext(activity));
			activity.progressDialog
					.setIcon(EncuestasActivity.getContext(activity).getResources().getDrawable(
							R.drawable.ic_launcher_app));
			activity.progressDialog.setTitle(EncuestasActivity.getContext(activity).getResources()
					.getString(R.string.send_surveys));
			activity.progressDialog.setMessage(EncuestasActivity.getContext(activity)
					.getResources().getString(R.string.procesando));
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();
		}
	}
	
	@Override
	protected final Object doInBackground(Object... unusedParams) {
		return postAnswers();
	}

	@Override
	protected final void onPostExecute(Object resultJson) {
		// The result is the response body, or "" if the request failed before it was read.
		super.onPostExecute((String) resultJson);
		activity.progressDialog.dismiss();
		switch (resultCode) {
		//Answer Sent
		case 1:
			// unescapeJava turns escape sequences in the body, such as \", back into characters
			// before JSON parsing.
			resultJson = StringEscapeUtils.unescapeJava((String) resultJson);
			try {
				JSONObject obj = new JSONObject((String) resultJson);
				String pointsAux = obj.getString("points");
				boolean isavib = obj.getBoolean("pointsAdded");
				// The points dialog opens only when the server reports points added and the device
				// id is not empty. A parse error skips the dialog, but the toast and closing still
				// follow.
				if (isavib && !EncuestasActivity.getIdDevice(activity).equals("")) { // muestra
					// dialog
					// points
					Intent intent = new Intent(
							EncuestasActivity.getContext(activity), SharedDialog.class);
					intent.putExtra("Points", pointsAux);
					EncuestasActivity.getContext(activity).startActivity(intent);
				} 
			} catch (Exception e) {
			}
			Toast.makeText(EncuestasActivity.getContext(activity), EncuestasActivity.getContext(activity).getResources()
							.getString(R.string.survey_ok), Toast.LENGTH_SHORT).show();
			EncuestasActivity.closeActivity(activity);
			break;
			//already replied
		case 2:
			resultJson = StringEscapeUtils
					.unescapeJava((String) resultJson);
			Toast.makeText(EncuestasActivity.getContext(activity), EncuestasActivity.getContext(activity).getResources()
					.getString(R.string.already_answer), Toast.LENGTH_SHORT).show();
			break;
		}
	}

		/**
		 * Sends a form-encoded POST with the X-API-KEY header and sets resultCode from the status.
		 * It returns the body whatever the status.
		 */
		private String postAnswers() {
			String result = "";
			HttpClient httpclient;
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(
					"https://survey-api.example/api/surveys/saveresult/format/json");
			httppost.setHeader("X-API-KEY", EncuestasActivity.getApiKey(activity));
			HttpResponse response;
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("idAdvertiser", String
						.valueOf(ColorThemeUtils.getAppConfig(EncuestasActivity.getContext(activity)).idAdvertiser)));
				nameValuePairs.add(new BasicNameValuePair("udid", EncuestasActivity.getUdid(activity)));
				nameValuePairs.add(new BasicNameValuePair("iduserdevice",
						EncuestasActivity.getIdDevice(activity)));
				nameValuePairs.add(new BasicNameValuePair("idPoll", EncuestasActivity.getIdSurvey(activity)));

				String aux = "";// incluye las respuestas
				// answers:{"Id":{"idQuestion":"Id","answer":"texto o las
				// opciones separadas por coma"}{
				for (int i = 0; i < EncuestasActivity.getQuestions(activity).size(); i++) {
					String idQuestionAux = String.valueOf(EncuestasActivity.getQuestions(activity).get(i)
							.idQuestion);
					String answerQuestionAux = String
							.valueOf(EncuestasActivity.getQuestions(activity).get(i).answer);
					// A trailing comma is stripped, so "1,3," becomes "1,3".
					if (answerQuestionAux.endsWith(",")) {
						answerQuestionAux = answerQuestionAux.substring(0,
								answerQuestionAux.length() - 1);
					}
					// Each entry is keyed by question id. JSONObject.quote adds the quotes and
					// escapes the trimmed answer, so an answer containing a quote mark stays valid
					// JSON.
					aux += "\"" + idQuestionAux + "\":{\"idQuestion\":\""
							+ idQuestionAux + "\",\"answer\":"
							+ JSONObject.quote(answerQuestionAux.trim()) + "}";
					// No comma follows the last entry, and an empty question list gives "{}".
					if (i != EncuestasActivity.getQuestions(activity).size() - 1) {
						aux += ",";
					}
				}
				// {"testID":{"idQuestion":"testID","answer":"11111,12991"},"testID2":{"idQuestion":"testID2","answer":"1"}}
				String answers = "{" + aux + "}";
				nameValuePairs.add(new BasicNameValuePair("answers", answers));
				// The form fields are URL-encoded as UTF-8, so non-ASCII answer text survives.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
				response = httpclient.execute(httppost);
				// The body is read before the status is checked, so error bodies are returned too.
				result = EntityUtils.toString(response.getEntity());
				StatusLine statusLine = response.getStatusLine();
				// Any other status leaves resultCode at 0.
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					resultCode = 1;
				} else if (statusLine.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
					resultCode = 2;
				}
			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			}
			return result;
		}
	}
