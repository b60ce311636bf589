/*
 * Reports a social-network share to the server, which may award points, and shows the outcome.
 * Callers set context, version code and network before execute; onPreExecute then reads the device
 * id and API key from preferences. postShare sends the form and records a state from the status
 * code, and onPostExecute branches on that state.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.SharedDialog;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.HttpResponse;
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

public final class SharePointsTask extends AsyncTask<Object, Object, String>
{
  public String versionCode;
  public String network;
  private String deviceId;
  private SharedPreferences sharedPrefs;
  /**
   * 0 for status 200 or no status, 1 for 405 (already shared); any other status leaves the
   * previous value.
   */
  private int resultState = 0;
  private String apiKey;
  private String url = "http://cdn.example/api/points/sharenotification/format/json";
  private int okStatus = 200;
  private int alreadySharedStatus = 405;

  public Context context;

  @Override
  protected final String doInBackground(Object[] params) {
   
    return postShare();
    
  }

  @Override
  protected final void onPostExecute(String result)
  {
    super.onPostExecute(result);
    switch (this.resultState)
    {

    default:
      break;

    case 1:

      StringEscapeUtils.unescapeJava(result);
      // A duration of 0 equals Toast.LENGTH_SHORT.
      Toast.makeText(context, R.string.no_se_puede_compartir_mas_de_una_vez_la_misma_red_social, 0).show();
      break;

    case 0:
 
      // A network failure leaves result as "" in state 0; parsing that throws and is swallowed, so
      // nothing is shown.
      JSONObject json;
      try {
        json = new JSONObject(result);
        String points = json.getString("points");
        boolean pointsAdded = json.getBoolean("pointsAdded");
        // The dialog opens only when points were added and a device id is stored.
        if( pointsAdded == true && !deviceId.equals("") )
        {
          Intent showDialog = new Intent(context,SharedDialog.class);
          showDialog.putExtra("Points", points);
          // the Facebook share hands in the application context
          showDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(showDialog);
        }
      }
      catch( Exception e ) {}
   

      break;
    }
  }
  
  public void setContext(Context context) {
    this.context = context;  
  }
  
  public void setVersionCode( String versionCode )
  {
    this.versionCode = versionCode;
  }

  public void setNetwork( String red )
  {
    this.network = red;
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    
    // The context must already be set, because preferences are read through it here.
    sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    deviceId = sharedPrefs.getString("id_device", "");
    apiKey = sharedPrefs.getString("X-API-KEY", "");
    this.versionCode = versionCode;
    this.network = network;
  }
  
  private String postShare() 
  {
    // Create a new HttpClient and Post Header
    HttpClient httpclient = new DefaultHttpClient();
    HttpPost httpPost = new HttpPost( this.url );
    httpPost.addHeader("X-API-KEY", this.apiKey);
    // Starts empty, not null, so onPostExecute always gets a string.
    String result = "";
    try {
      List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
      nameValuePairs.add(new BasicNameValuePair("idUserDevice", deviceId ));
      nameValuePairs.add(new BasicNameValuePair("idVersionCode", this.versionCode));
      // "TW" and "FB" each add their own flag; any other value sends neither flag.
      if( this.network.equals("TW") )
      {
        nameValuePairs.add(new BasicNameValuePair("TW_shared", "1" ));
      }
      else if( this.network.equals("FB") )
      {
        nameValuePairs.add(new BasicNameValuePair("FB_shared", "1" ));
      }
      httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

      // Execute HTTP Post Request
      HttpResponse response = httpclient.execute(httpPost);
      // The body is read before the status check, so a 405 reply body still reaches onPostExecute.
      result = EntityUtils.toString(response.getEntity());
      StatusLine statusLine = response.getStatusLine();
      int statusCode = statusLine.getStatusCode();
      if ( statusCode == okStatus)
      {
        this.resultState = 0;
      }
      else if( statusCode == alreadySharedStatus )
      {
        this.resultState = 1;
      }
    } catch (ClientProtocolException e) {
    } catch (IOException e) {
    }
    return result;
  }
}
