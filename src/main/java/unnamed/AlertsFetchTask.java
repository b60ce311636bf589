/*
 * Downloads alerts as JSON on a background thread, stores any that are new or carry a higher
 * version code, and can then refresh the alerts screen. onPreExecute reads the preferences, API
 * key and last stored version code, and fetchAlertsJson uses them to build and send the request.
 * fetchAlertsJson also records an outcome in resultState, which onPostExecute reads to decide
 * whether to parse the body. A context must be set, by the activity constructor or setContext,
 * before execute, because onPreExecute reads preferences through it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.core.v2.geomarketing.Alert;
import net.welnetix.core.v2.geomarketing.AlertLocation;
import net.welnetix.core.v2.ui.AlertasActivity;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AlertsFetchTask extends AsyncTask<Object, Object, String>
{
  Context context;
  private String apiKey;
  private SharedPreferences prefs;
  private String lastVersionCode;
  private int successStatus = 200;
  private int errorStatus = 500;
  /**
   * Outcome of the request: 0 when it never got a response, 1 when a 200 body was read, 2 for any
   * other status.
   */
  private int resultState = 0;
  private String url = "http://cdn.example/api/positions/getallalerts/format/json/idadvertiser/";
  private AlertasActivity activity;

  public AlertsFetchTask() {
  }

  /**
   * For the alerts screen: execute(url) fetches that URL, and afterwards the screen's list shows
   * the stored alerts, without those the answer no longer holds.
   */
  public AlertsFetchTask(AlertasActivity activity) {
    this.activity = activity;
    this.context = AlertasActivity.getContext(activity);
  }

  @Override
  protected final String doInBackground(Object[] params) {
    // The optional first parameter replaces the URL built from preferences and config; it must be
    // a String or the cast throws.
    return fetchAlertsJson(params.length > 0 ? (String) params[0] : null);
  }

  @Override
  protected final void onPostExecute(String result) {
    super.onPostExecute(result);
    // Only state 1 leaves the switch and falls through to parsing; states 0 and 2 show the stored
    // alerts as they are, removing none.
    switch (this.resultState)
    {
    default:
      if (this.activity != null) {
        showAlerts(null);
      }
      return;
    case 1:
    }
 
      try
      {
       JSONObject json = new JSONObject(result);

        // A body without an "alerts" array throws here and is caught at the end, so nothing is
        // stored or shown.
        JSONArray alerts = json.getJSONArray("alerts");
        ArrayList<Alert> incoming = new ArrayList<Alert>();

        for (int i = 0; i < alerts.length(); i++)
        {
          Alert alert = new Alert();

          List<String> imagenes = new ArrayList<String>();
          List<AlertLocation> alocations = new ArrayList<AlertLocation>();

          // A row missing any field is dropped from incoming, while rows parsed before it are
          // kept.
          try
          {
            JSONObject row = alerts.getJSONObject(i);
  
            String _id = row.getString("id");
            alert.set_id(_id);
            alert.setTitle(row.getString("title"));
            alert.setRange(row.getString("range"));
            alert.setDescription(row.getString("description"));
            String versionCode = row.getString("versioncode");
            alert.setVersionCode(Integer.parseInt(versionCode));
            // The insert date is the device clock in milliseconds at parse time, not a server
            // value.
            alert.setDate_insert_bd(String.valueOf(System.currentTimeMillis()));
  
            // Each alert gets exactly one location, taken from the row's lat and lon.
            AlertLocation location = new AlertLocation();
            location.setLatitude( row.getString("lat"));
            location.setLongitude( row.getString("lon"));
            alocations.add(location);
            alert.setLocations(alocations);
  
            JSONArray images = row.getJSONArray("images");
            for (int u = 0; u < images.length(); u++)
            {
              try
              {
               JSONObject rowImages = images.getJSONObject(u);
                String  idImagen = rowImages.getString("id");
                String imagenUrl = UrlUtils.normalizeUrl(rowImages.getString("url"));
                // Worked example: "img/a.jpg" gives Ext ".jpg" and base "img/a", so the stored
                // link becomes the CDN prefix plus "img/a_thumb.jpg"; a URL with no dot throws
                // here and only that image is skipped.
                String Ext = imagenUrl.substring(imagenUrl.lastIndexOf("."), imagenUrl.length());

                imagenUrl = imagenUrl.substring(0, imagenUrl.lastIndexOf("."));
                
                imagenUrl += "_thumb";
                
                imagenUrl += Ext;
                 
                String cdnUrl = "http://cdn.example/";
                String foto = cdnUrl + imagenUrl;
                imagenes.add(foto);
              }
              catch(Exception e){}
            }
  
            alert.setImages( imagenes );
            alert.setContext(this.context);
            // Added before the storage check, so an unchanged alert still counts as present when
            // stale ones are removed.
            incoming.add(alert);
            
            // A new alert is saved; a known one is updated only when the incoming version code is
            // higher.
            if( alert.alreadyExist() == false )
            {
              alert.save();
              SharedPreferences.Editor editor = this.prefs.edit();        
              // Written for each saved or updated row, so after the loop it holds the code of the
              // last such row in response order, not necessarily the highest; the next request
              // sends it.
              editor.putString("last_version_code_alert", versionCode );
              PreferencesEditorUtils.apply(editor);
            }
            else
            {
              Alert alertFromDbIstance = this.loadStoredAlert( _id );
              if( Long.parseLong(versionCode) > alertFromDbIstance.getVersionCode() )
              {
                alert.update();
                SharedPreferences.Editor editor = this.prefs.edit();        
                editor.putString("last_version_code_alert", versionCode );
                PreferencesEditorUtils.apply(editor);
              }
            }
          }
          catch (JSONException e){}
        }
        // The activity is null when the no-argument constructor was used; then results are only
        // stored.
        if (this.activity != null) {
          showAlerts(incoming);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  /**
   * Removes the stored alerts missing from incoming (none when it is null), then shows the
   * discovered alerts in the screen's list, or its "no alerts" text when there are none.
   */
  private void showAlerts(ArrayList<Alert> incoming) {
    if (incoming != null) {
      // A null list means the download failed, so stored alerts are kept rather than treated as
      // stale.
      AlertasActivity.removeStaleAlerts(this.activity, incoming);
    }
    ArrayList<Alert> list = this.activity.loadAlerts();
    AlertasActivity.setAlerts(this.activity, list);
    AlertasActivity.setAdapter(this.activity, new AlertListAdapter(this.activity, list, this.activity.getSupportFragmentManager()));
    AlertasActivity.getAlertsList(this.activity).setAdapter(AlertasActivity.getAdapter(this.activity));
    // An empty list shows the "no alerts" text and hides the list, and the reverse otherwise.
    boolean empty = list.size() == 0;
    AlertasActivity.getAlertsText(this.activity).setVisibility(empty ? View.VISIBLE : View.GONE);
    AlertasActivity.getAlertsList(this.activity).setVisibility(empty ? View.GONE : View.VISIBLE);
  }
  
  public void setContext( Context context )
  {
    this.context = context;
  }


  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    this.apiKey = this.prefs.getString("X-API-KEY", "");
    this.lastVersionCode = this.prefs.getString("last_version_code_alert", "0");
  }

  private String fetchAlertsJson(String givenUrl) {
    HttpClient client = new DefaultHttpClient();
    AppConfig configFileInfo = ColorThemeUtils.getAppConfig( this.context );
    // With idAdvertiser 7 and a last version code of "12", the built URL is the base followed by
    // "7/versioncode/12".
    String url = givenUrl != null ? givenUrl : this.url + configFileInfo.idAdvertiser + "/versioncode/" + this.lastVersionCode;
    
    HttpGet httpGet = new HttpGet(url);
    // An empty string is sent when no API key has been stored.
    httpGet.setHeader("X-API-KEY", this.apiKey);

    String result = null;
    try
    {
      HttpResponse response = client.execute(httpGet);
      StatusLine statusLine = response.getStatusLine();
      int statusCode = statusLine.getStatusCode();
      // On 200 the whole body is buffered in memory and decoded with the platform default charset.
      if (statusCode == successStatus) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        response.getEntity().writeTo(out);
        out.close();
        result = out.toString();
        this.resultState = 1;
      } else {
        this.resultState = 2;
        // The content is closed to release the connection, then the throw leaves through the catch
        // with result still null.
        response.getEntity().getContent().close();
        throw new IOException(statusLine.getReasonPhrase());
      }
    }
    catch (ClientProtocolException e){}
    catch (IOException e) {}

    return result;
  }

  /**
   * Queries the provider by _id; with no matching row it returns a fresh Alert holding only
   * defaults, and with several rows the last one wins. Query errors are logged and the cursor is
   * always closed.
   */
  private Alert loadStoredAlert( String _id )
  {
    Alert alerta = new Alert();
    String[] projection = { 
        "_id", 
        "version", 
        "title",
        "description",
        "range",
        "insert_date_db",
        "is_new"
        };
    String selection = "_id = ?";
    String[] selectionArgs = { _id };
    String sortOrder = null;
    Cursor cursor = null;
    try
    {
      cursor = this.context.getContentResolver().query( AlertsContract.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
      while (cursor.moveToNext()) {
        alerta.set_id(cursor.getString(cursor.getColumnIndex("_id")));
        alerta.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        alerta.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        alerta.setRange(cursor.getString(cursor.getColumnIndex("range")));
        alerta.setDate_insert_bd(cursor.getString(cursor.getColumnIndex("insert_date_db")));
        alerta.setVersionCode(cursor.getInt(cursor.getColumnIndex("version")));
        alerta.isNew(cursor.getInt(cursor.getColumnIndex("is_new")) >0 ? true : false);
      }
    }catch(Exception e) {
      DebugLog.logException(e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
 
    return alerta;
  }
}
