/*
 * Posts the stored login details and the app's advertiser id to the URL passed to execute, then
 * shows the returned user data on the rewards screen. The worker thread sets status to 1 for a 200
 * reply and to 2 for any other reply or a network error. onPostExecute switches on that status
 * once AsyncTask hands the result to the UI thread. A successful reply replaces the activity's
 * ContactDetails and updates the points label.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.FidelizacionActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserLoginTask
  extends AsyncTask
{
  final FidelizacionActivity activity;
  /**
   * The field is package-visible so that GiftsLoadTask can enable the dialog before execute.
   */
  boolean showProgress = false;
  // 1: login succeeded, 2: server returned an error
  int status = 0;
  
  public UserLoginTask(FidelizacionActivity paramFidelizacionActivity)
  {
    this.activity = paramFidelizacionActivity;
  }
  
  @Override
  protected final Object doInBackground(Object... paramVarArgs)
  {
    // The cast requires execute to be called with String arguments, as GiftsLoadTask does; the
    // first argument is the URL.
    return postLogin((String[])paramVarArgs);
  }
  
  @Override
  protected final void onPostExecute(Object paramObject)
  {
    String str = (String)paramObject;
    super.onPostExecute(str);
    FidelizacionActivity.getProgressDialog(this.activity).dismiss();
    switch (this.status)
    {
    case 1: 
      try
      {
        JSONObject localJSONObject2 = new JSONObject(str);
        // Fields are mapped by position into ContactDetails: idUserDevice into name, name into
        // address, surname into phone, email into email, phone_number into web and currentPoints
        // into notes.
        String str1 = localJSONObject2.getString("idUserDevice");
        String str2 = localJSONObject2.getString("name");
        String str3 = localJSONObject2.getString("surname");
        String str4 = localJSONObject2.getString("email");
        String str5 = localJSONObject2.getString("phone_number");
        String str6 = localJSONObject2.getString("currentPoints");
        // Each successful login replaces the activity's previous object with a new one.
        FidelizacionActivity.setAdapter(this.activity, new ContactDetails());
        FidelizacionActivity.getAdapter(this.activity).name = str1;
        FidelizacionActivity.getAdapter(this.activity).address = str2;
        FidelizacionActivity.getAdapter(this.activity).phone = str3;
        FidelizacionActivity.getAdapter(this.activity).email = str4;
        FidelizacionActivity.getAdapter(this.activity).web = str5;
        FidelizacionActivity.getAdapter(this.activity).notes = str6;
        // The label shows the raw currentPoints text, so "120" gives "120 " plus the points
        // string.
        FidelizacionActivity.getPointsView(this.activity).setText(String.valueOf(FidelizacionActivity.getAdapter(this.activity).notes) + " " + FidelizacionActivity.getContext(this.activity).getResources().getString(R.string.points));
        break;
      }
      catch (JSONException localJSONException)
      {
        // A 200 reply that is not valid JSON or lacks a field shows no message. Every read comes
        // before setAdapter, so nothing on screen changes.
        break;
      }
    case 2: 
      // This toast is shown for non-200 replies and for failures that happen before any reply.
      Toast.makeText(FidelizacionActivity.getContext(this.activity), R.string.error_al_obtener_los_datos_del_usuario, 0).show();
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
      FidelizacionActivity.setProgressDialog(this.activity, new ProgressDialog(FidelizacionActivity.getContext(this.activity)));
      FidelizacionActivity.getProgressDialog(this.activity).setIcon(FidelizacionActivity.getContext(this.activity).getResources().getDrawable(R.drawable.ic_launcher_app));
      FidelizacionActivity.getProgressDialog(this.activity).setTitle(FidelizacionActivity.getContext(this.activity).getResources().getString(R.string.geting_user));
      FidelizacionActivity.getProgressDialog(this.activity).setMessage(FidelizacionActivity.getContext(this.activity).getResources().getString(R.string.procesando));
      FidelizacionActivity.getProgressDialog(this.activity).setCancelable(false);
      FidelizacionActivity.getProgressDialog(this.activity).show();
    }
  }
  
  private String postLogin(String... paramVarArgs)
  {
    HttpClient localHttpClient = new DefaultHttpClient();
    HttpPost localHttpPost = new HttpPost(paramVarArgs[0]);
    localHttpPost.addHeader("X-API-KEY", FidelizacionActivity.getApiKey(this.activity));
    // The result starts as an empty string, so a request that fails before reading returns that
    // instead of null.
    String str = "";
    try
    {
      List localList = new ArrayList(2);
      localList.add(new BasicNameValuePair("email", FidelizacionActivity.getEmail(this.activity)));
      localList.add(new BasicNameValuePair("password", FidelizacionActivity.getPassword(this.activity)));
      // The advertiser id is read from the app config and sent as text.
      localList.add(new BasicNameValuePair("idAdvertiser", String.valueOf(ColorThemeUtils.getAppConfig(FidelizacionActivity.getContext(this.activity)).advertiserId)));
      // Parameters are sent as a UTF-8 URL-encoded form, so an '@' in the email goes out as %40.
      localHttpPost.setEntity(new UrlEncodedFormEntity(localList, "UTF-8"));
      HttpResponse localHttpResponse = localHttpClient.execute(localHttpPost);
      // The body is read for every status, so an error reply's text is returned too, but
      // onPostExecute parses it only on status 1.
      str = EntityUtils.toString(localHttpResponse.getEntity());
      if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
        this.status = 1;
      } else {
        this.status = 2;
      }
    }
    catch (ClientProtocolException localClientProtocolException)
    {
      this.status = 2;
    }
    catch (IOException localIOException)
    {
      this.status = 2;
    }
    return str;
  }
}
