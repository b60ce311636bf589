/*
 * Asks the server whether surveys are available for this device and the app's advertiser, then
 * updates the survey screen. The worker thread records the HTTP outcome in the activity's selected
 * index, the same index SurveysLoadTask writes: 1 for a 200 reply and 2 otherwise. onPostExecute
 * branches on that shared value. A body of "true" chains a SurveysLoadTask; any other body toggles
 * the empty-list message.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.ListEncuestasActivity;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class SurveysAvailabilityTask
  extends AsyncTask
{
  final ListEncuestasActivity activity;
  private boolean showProgress = false;
  
  public SurveysAvailabilityTask(ListEncuestasActivity paramListEncuestasActivity)
  {
    this.activity = paramListEncuestasActivity;
  }
  
  @Override
  protected final Object doInBackground(Object... paramVarArgs)
  {
    return checkSurveysAvailable();
  }
  
  public final void enableProgressDialog()
  {
    this.showProgress = true;
  }
  
  @Override
  protected final void onPostExecute(Object paramObject)
  {
    String str = (String)paramObject;
    super.onPostExecute(str);
    // Dismisses the activity's current dialog, so one must already exist.
    this.activity.progressDialog.dismiss();
    // If the request throws before any reply, the index keeps its earlier value and that branch
    // runs.
    switch (ListEncuestasActivity.getSelectedIndex(this.activity))
    {
    case 1: 
      // The raw body is stored before the comparison, and it is null if reading it failed. Only
      // the exact text "true" starts the load.
      ListEncuestasActivity.setPendingState(this.activity, str);
      if ("true".equals(ListEncuestasActivity.getPendingState(this.activity)))
      {
        SurveysLoadTask localSurveysLoadTask = new SurveysLoadTask(this.activity);
        localSurveysLoadTask.showProgress = true;
        localSurveysLoadTask.execute(new String[0]);
        break;
      }
      // With no pending surveys, the empty message shows and the list hides only when nothing was
      // loaded before; otherwise the list stays and the message hides.
      if (ListEncuestasActivity.getSurveyItems(this.activity).size() == 0)
      {
        ListEncuestasActivity.getSurveysText(this.activity).setVisibility(0);
        ListEncuestasActivity.getSurveyList(this.activity).setVisibility(8);
        break;
      }
      ListEncuestasActivity.getSurveysText(this.activity).setVisibility(8);
      break;
    // This branch is reached for any non-200 reply and makes the same empty-or-list choice without
    // storing a state.
    case 2: 
      if (ListEncuestasActivity.getSurveyItems(this.activity).size() == 0)
      {
        ListEncuestasActivity.getSurveysText(this.activity).setVisibility(0);
        ListEncuestasActivity.getSurveyList(this.activity).setVisibility(8);
        break;
      }
      ListEncuestasActivity.getSurveysText(this.activity).setVisibility(8);
      break;
    default: 
      break;
    }
  }
  
  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    if (this.showProgress)
    {
      this.activity.progressDialog = new ProgressDialog(ListEncuestasActivity.getAppContext(this.activity));
      this.activity.progressDialog.setIcon(ListEncuestasActivity.getAppContext(this.activity).getResources().getDrawable(R.drawable.ic_launcher_app));
      this.activity.progressDialog.setTitle(ListEncuestasActivity.getAppContext(this.activity).getResources().getString(R.string.check_surveys));
      this.activity.progressDialog.setMessage(ListEncuestasActivity.getAppContext(this.activity).getResources().getString(R.string.procesando));
      this.activity.progressDialog.setCancelable(false);
      this.activity.progressDialog.show();
    }
  }
  
  private String checkSurveysAvailable()
  {
    HttpClient localHttpClient = new DefaultHttpClient();
    // The URL is built at request time from the advertiser id in the app config and the device
    // UDID.
    HttpGet localHttpGet = new HttpGet("https://cdn.example/api/surveys/isavailable/idAdvertiser/" + ColorThemeUtils.getAppConfig(ListEncuestasActivity.getAppContext(this.activity)).advertiserId + "/udid/" + ListEncuestasActivity.getDeviceUdid(this.activity) + "/format/json");
    localHttpGet.setHeader("X-API-KEY", ListEncuestasActivity.getApiKey(this.activity));
    String str = null;
    try
    {
      HttpResponse localHttpResponse = localHttpClient.execute(localHttpGet);
      StatusLine localStatusLine = localHttpResponse.getStatusLine();
      if (localStatusLine.getStatusCode() != 200)
      {
        // The index is set before the exception is thrown, so the failure branch runs with a null
        // result.
        ListEncuestasActivity.setSelectedIndex(this.activity, 2);
        localHttpResponse.getEntity().getContent().close();
        throw new IOException(localStatusLine.getReasonPhrase());
      }
      // The index is set before the body is read, so a failed read leaves it at 1 with a null
      // result.
      ListEncuestasActivity.setSelectedIndex(this.activity, 1);
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      localHttpResponse.getEntity().writeTo(localByteArrayOutputStream);
      localByteArrayOutputStream.close();
      str = localByteArrayOutputStream.toString();
    }
    catch (ClientProtocolException localClientProtocolException) {}
    catch (IOException localIOException) {}
    return str;
  }
}
