/*
 * Downloads reward products on a background thread and turns each JSON entry into a ProductItem on
 * the activity's shared item list. It then rebinds the activity's list view to a new adapter. The
 * status field carries the download outcome from the worker thread to onPostExecute, which
 * switches on it. After a successful load it starts a UserLoginTask, so the products appear before
 * the user data is fetched. Call enableProgressDialog before execute to get a blocking dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.FidelizacionActivity;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public final class GiftsLoadTask
  extends AsyncTask
{
  final FidelizacionActivity activity;
  private boolean showProgress = false;
  // 1: products received, 2: not found
  int status = 0;
  
  public GiftsLoadTask(FidelizacionActivity paramFidelizacionActivity)
  {
    this.activity = paramFidelizacionActivity;
  }
  
  @Override
  protected final Object doInBackground(Object... paramVarArgs)
  {
    return downloadProducts((String)paramVarArgs[0]);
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
    // Relies on the activity already holding a dialog, created in onPreExecute or by an earlier
    // task.
    FidelizacionActivity.getProgressDialog(this.activity).dismiss();
    switch (this.status)
    {
    case 1: 
    {
      try
      {
        JSONObject localJSONObject1 = new JSONObject(str);
        // Each top-level key maps to one product object. The keys themselves are unused, and order
        // follows the JSONObject's iteration. Items are appended to the list without clearing it
        // first.
        Iterator<String> localIterator = localJSONObject1.keys();
        while (localIterator.hasNext())
        {
          JSONObject localJSONObject2 = localJSONObject1.getJSONObject(localIterator.next());
          String str1 = localJSONObject2.getString("id");
          String str2 = localJSONObject2.getString("itemName");
          String str3 = localJSONObject2.getString("stock");
          String str4 = localJSONObject2.getString("points");
          String str5 = localJSONObject2.getString("itemDescription");
          String str6 = localJSONObject2.getString("idAdvertiser");
          String str7 = localJSONObject2.getString("imageUri");
          String str8;
          // An empty imageUri uses the fixed default image URL instead of a thumbnail name.
          if (str7.equals(""))
          {
            str8 = "http://i.imgur.com/g2f7fBT.png";
          }
          else
          {
            // Thumbnail name: "_thumb" inserted before the extension
            int i = str7.lastIndexOf(".");
            // With no dot, the whole name is the base and the extension is empty, so "logo"
            // becomes "logo_thumb". For "img/a.png" the split is at index 5, giving "img/a" and
            // ".png", so the result is "img/a_thumb.png".
            if (i < 0) {
              i = str7.length();
            }
            String str9 = str7.substring(i, str7.length());
            String str10 = String.valueOf(str7.substring(0, i)) + "_thumb";
            str8 = String.valueOf(str10) + str9;
          }
          String str11 = ConnectivityUtils.getImageUrl(str8);
          ProductItem localGiftItem = new ProductItem();
          localGiftItem.id = str1;
          localGiftItem.title = str2;
          localGiftItem.stock = str3;
          localGiftItem.points = str4;
          localGiftItem.description = str5;
          localGiftItem.advertiserId = str6;
          // Only a result that differs from the default URL gets the fixed base address prepended;
          // the default URL is kept as it is.
          if (!str11.equals("http://i.imgur.com/g2f7fBT.png")) {
            localGiftItem.imageUrl = "http://cdn.example/" + str11;
          } else {
            localGiftItem.imageUrl = str11;
          }
          FidelizacionActivity.getItems(this.activity).add(localGiftItem);
        }
      }
      catch (Exception localException) {}
      // This runs after a full parse or after a parse failure, which silently ends the loop but
      // keeps the items already added. For example, 12 items give "12 " followed by the
      // gift_available text.
      FidelizacionActivity.getCountView(this.activity).setText(String.valueOf(FidelizacionActivity.getItems(this.activity).size()) + " " + FidelizacionActivity.getContext(this.activity).getResources().getString(R.string.gift_available));
      // The adapter also receives the contact-details object the activity currently holds and its
      // fragment manager.
      FidelizacionActivity.setItemsAdapter(this.activity, new RewardListAdapter(this.activity, FidelizacionActivity.getItems(this.activity), FidelizacionActivity.getAdapter(this.activity), this.activity.getSupportFragmentManager()));
      FidelizacionActivity.getItemsList(this.activity).setAdapter(FidelizacionActivity.getItemsAdapter(this.activity));
      FidelizacionActivity.getItemsAdapter(this.activity).notifyDataSetChanged();
      // The chained login fetches the user's points after the products are shown, and it shows its
      // own progress dialog.
      UserLoginTask localUserLoginTask = new UserLoginTask(this.activity);
      localUserLoginTask.showProgress = true;
      localUserLoginTask.execute(new String[] { "https://cdn.example/login/loginDevice/format/json" });
      break;
    }
    case 2: 
      // Status 2 covers a 404 reply, protocol errors and I/O failures alike.
      Toast.makeText(FidelizacionActivity.getContext(this.activity), R.string.error_al_obtener_los_productos, 0).show();
      break;
    default: 
      break;
    }
  }
  
  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    // Without enableProgressDialog no new dialog is created, yet onPostExecute still dismisses the
    // activity's current one.
    if (this.showProgress)
    {
      FidelizacionActivity.setProgressDialog(this.activity, new ProgressDialog(FidelizacionActivity.getContext(this.activity)));
      FidelizacionActivity.getProgressDialog(this.activity).setIcon(FidelizacionActivity.getContext(this.activity).getResources().getDrawable(R.drawable.ic_launcher_app));
      FidelizacionActivity.getProgressDialog(this.activity).setTitle(FidelizacionActivity.getContext(this.activity).getResources().getString(R.string.geting_products));
      FidelizacionActivity.getProgressDialog(this.activity).setMessage(FidelizacionActivity.getContext(this.activity).getResources().getString(R.string.procesando));
      FidelizacionActivity.getProgressDialog(this.activity).setCancelable(false);
      FidelizacionActivity.getProgressDialog(this.activity).show();
    }
  }
  
  private String downloadProducts(String... paramVarArgs)
  {
    HttpClient localHttpClient = new DefaultHttpClient();
    HttpGet localHttpGet = new HttpGet(paramVarArgs[0]);
    // Every request sends the activity's API key in the X-API-KEY header.
    localHttpGet.setHeader("X-API-KEY", FidelizacionActivity.getApiKey(this.activity));
    String str = null;
    try
    {
      HttpResponse localHttpResponse = localHttpClient.execute(localHttpGet);
      StatusLine localStatusLine = localHttpResponse.getStatusLine();
      if (localStatusLine.getStatusCode() == 200)
      {
        this.status = 1;
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        localHttpResponse.getEntity().writeTo(localByteArrayOutputStream);
        localByteArrayOutputStream.close();
        str = localByteArrayOutputStream.toString();
      }
      else if (localStatusLine.getStatusCode() == 404)
      {
        this.status = 2;
        // The 404 body is discarded. The thrown exception is caught below, which routes the call
        // into the shared failure handling with a null result.
        localHttpResponse.getEntity().getContent().close();
        throw new IOException(localStatusLine.getReasonPhrase());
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
    finally
    {
      // This runs on every path, so the client's connections are released even after an exception.
      localHttpClient.getConnectionManager().shutdown();
    }
    return str;
  }
}
