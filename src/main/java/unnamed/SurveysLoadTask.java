/*
 * Downloads the surveys and rebuilds the survey screen's list. Each top-level JSON value becomes a
 * ScheduleInfo whose questions are SectionInfo entries. The worker thread records the HTTP outcome
 * in the activity's selected index, which is shared with SurveysAvailabilityTask, and
 * onPostExecute branches on it. A 200 reply replaces the activity's survey items and installs a
 * new SurveyAdapter, while a 404 shows the empty message. Set showProgress before execute to get a
 * blocking dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.ListEncuestasActivity;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SurveysLoadTask
  extends AsyncTask
{
  final ListEncuestasActivity activity;
  /**
   * The field is package-visible so that SurveysAvailabilityTask can turn it on before execute.
   */
  boolean showProgress = false;
  
  public SurveysLoadTask(ListEncuestasActivity paramListEncuestasActivity)
  {
    this.activity = paramListEncuestasActivity;
  }
  
  @Override
  protected final Object doInBackground(Object... paramVarArgs)
  {
    // The arguments are ignored because the URL comes from the activity.
    return downloadSurveys();
  }
  
  @Override
  protected final void onPostExecute(Object paramObject)
  {
    String str = (String)paramObject;
    super.onPostExecute(str);
    this.activity.progressDialog.dismiss();
    switch (ListEncuestasActivity.getSelectedIndex(this.activity))
    {
    case 1: 
      // Index 1 with a null body means the 200 reply could not be read. Only an error toast is
      // shown, and the old list stays in place.
      if (str == null) {
        Toast.makeText(ListEncuestasActivity.getAppContext(this.activity), R.string.ha_ocurrido_un_error_intentando_conectar_con_el_servicio, Toast.LENGTH_SHORT).show();
        break;
      }
      // The list is cleared only once a body exists, so a failed read keeps the previous surveys.
      ListEncuestasActivity.getSurveyItems(this.activity).clear();
      try
      {
        JSONObject localJSONObject1 = new JSONObject(str);
        Iterator<String> localIterator = localJSONObject1.keys();
        while (localIterator.hasNext())
        {
          JSONObject localJSONObject2 = localJSONObject1.getJSONObject(localIterator.next());
          String str1 = localJSONObject2.getString("id");
          // This is called once per survey, so after the loop the activity holds the id of the
          // last survey in the JSONObject's key order.
          ListEncuestasActivity.setPendingExtra(this.activity, str1);
          String str2 = localJSONObject2.getString("title");
          String str3 = localJSONObject2.getString("description");
          String str4 = localJSONObject2.getString("start");
          String str5 = localJSONObject2.getString("end");
          JSONArray localJSONArray = localJSONObject2.getJSONArray("questions");
          ArrayList<SectionInfo> localArrayList2 = new ArrayList<SectionInfo>();
          for (int i = 0; i < localJSONArray.length(); i++)
          {
            // A malformed question is skipped on its own, and the rest of the survey still loads.
            try
            {
              JSONObject localJSONObject3 = localJSONArray.getJSONObject(i);
              String str6 = localJSONObject3.getString("id");
              String str7 = localJSONObject3.getString("question");
              String str8 = localJSONObject3.getString("hasnsnc");
              String str9 = localJSONObject3.getString("idPollType");
              SectionInfo localSectionInfo = new SectionInfo();
              switch (str9)
              {
              // Only poll type "1" reads an options array and maxselect; other types don't set
              // those fields.
              case "1": 
              {
                JSONArray localJSONArray1 = localJSONObject3.getJSONArray("options");
                ArrayList<String> localArrayList = new ArrayList<String>();
                // Options are copied as strings in array order, so ["Yes","No"] gives a two-entry
                // list.
                for (int j = 0; j < localJSONArray1.length(); j++) {
                  localArrayList.add(localJSONArray1.getString(j));
                }
                localSectionInfo.options = localArrayList;
                localSectionInfo.maxSelect = localJSONObject3.getString("maxselect");
                break;
              }
              default: 
                break;
              }
              localSectionInfo.id = str6;
              localSectionInfo.typePoll = str9;
              localSectionInfo.title = str7;
              localSectionInfo.hasnsnc = str8;
              localArrayList2.add(localSectionInfo);
            }
            catch (JSONException localJSONException) {}
          }
          // The survey is added even when every question was skipped, which leaves it with an
          // empty item list.
          ScheduleInfo localScheduleInfo = new ScheduleInfo();
          localScheduleInfo.id = str1;
          localScheduleInfo.title = str2;
          localScheduleInfo.description = str3;
          localScheduleInfo.start = str4;
          localScheduleInfo.end = str5;
          localScheduleInfo.items = localArrayList2;
          ListEncuestasActivity.getSurveyItems(this.activity).add(localScheduleInfo);
        }
      }
      catch (JSONException localJSONException1)
      {
        // A survey-level parse error stops the loop but keeps the surveys already added, and the
        // adapter below is still built from them.
        localJSONException1.printStackTrace();
      }
      // The adapter also receives the category id, the device UDID and the device id from the
      // activity.
      ListEncuestasActivity.setSurveyAdapter(this.activity, new SurveyAdapter(this.activity, ListEncuestasActivity.getSurveyItems(this.activity), ListEncuestasActivity.getCategoryId(this.activity), ListEncuestasActivity.getDeviceUdid(this.activity), ListEncuestasActivity.getDeviceId(this.activity)));
      ListEncuestasActivity.getSurveyList(this.activity).setAdapter(ListEncuestasActivity.getSurveyAdapter(this.activity));
      break;
    // Only a 404 sets index 2. Other non-200 codes and exceptions leave the earlier index in
    // place.
    case 2: 
      ListEncuestasActivity.getSurveysText(this.activity).setVisibility(0);
      ListEncuestasActivity.getSurveyList(this.activity).setVisibility(8);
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
  
  private String downloadSurveys()
  {
    HttpClient localHttpClient = new DefaultHttpClient();
    HttpGet localHttpGet = new HttpGet(ListEncuestasActivity.getSurveysUrl(this.activity));
    localHttpGet.setHeader("X-API-KEY", ListEncuestasActivity.getApiKey(this.activity));
    String str = null;
    try
    {
      HttpResponse localHttpResponse = localHttpClient.execute(localHttpGet);
      StatusLine localStatusLine = localHttpResponse.getStatusLine();
      if (localStatusLine.getStatusCode() == 200)
      {
        // The index is set before the body is read, which is why onPostExecute must handle a null
        // body under index 1.
        ListEncuestasActivity.setSelectedIndex(this.activity, 1);
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        localHttpResponse.getEntity().writeTo(localByteArrayOutputStream);
        localByteArrayOutputStream.close();
        str = localByteArrayOutputStream.toString();
      }
      else if (localStatusLine.getStatusCode() == 404)
      {
        ListEncuestasActivity.setSelectedIndex(this.activity, 2);
        localHttpResponse.getEntity().getContent().close();
        // The exception only routes into the catch below, so the method returns null.
        throw new IOException(localStatusLine.getReasonPhrase());
      }
    }
    catch (ClientProtocolException localClientProtocolException) {}
    catch (IOException localIOException) {}
    finally
    {
      // This runs on every path, so the client's connections are released.
      localHttpClient.getConnectionManager().shutdown();
    }
    return str;
  }
}
