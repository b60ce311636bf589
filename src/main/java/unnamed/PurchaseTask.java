/*
 * Sends an exchange request for one reward item on a background thread and reports the outcome on
 * the UI thread. enableProgressDialog and setItemId must be called before execute, since
 * onPreExecute reads the progress flag and doInBackground reads the item id. The response status
 * becomes resultCode, and onPostExecute closes the progress dialog and acts on that code.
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
import net.welnetix.core.v2.ui.BuyedDialog;
import net.welnetix.core.v2.ui.FidelizacionActivity;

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

public final class PurchaseTask extends AsyncTask<String,Void,String> {

    final RewardListAdapter adapter;
    private boolean showProgress = false;
    private String itemId = "";
    /**
     * 0 when no request completed or the status was neither 200 nor 401, 1 for status 200, 2 for
     * 401; written in the background and read in onPostExecute.
     */
    int resultCode = 0;

    @Override
    protected final String doInBackground(final String[] params) {
        return purchaseItem(params);
    }

    @Override
    protected final void onPostExecute(final String result) {
        super.onPostExecute(result);
        this.adapter.progressDialog.dismiss();

        // Code 0 shows nothing: the dialog is closed and no message appears.
        switch(this.resultCode) {
            case 1: {
                // Status 200 opens BuyedDialog, shows a toast and reloads the list through the
                // activity, which must be a FidelizacionActivity or the cast throws
                // ClassCastException.
                final Intent iBuyedDialog = new Intent(this.adapter.activity, BuyedDialog.class);
                this.adapter.activity.startActivity(iBuyedDialog);
                Toast.makeText(this.adapter.activity, R.string.buyed_product, Toast.LENGTH_SHORT).show();
                ((FidelizacionActivity)this.adapter.activity).reloadItems();
                break;
            }

            case 2: {
                Toast.makeText(this.adapter.activity,R.string.no_enough_points, Toast.LENGTH_SHORT).show();
                break;
            }

        }
    }


    public PurchaseTask(final RewardListAdapter adapter) {
        this.adapter = adapter;
    }


    public final void enableProgressDialog(){
        this.showProgress =  true;
    }

    public final void setItemId(final String itemId){
        this.itemId = itemId;
    }
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        if (this.showProgress) {
            // The dialog is kept on the adapter so onPostExecute can dismiss it; it is not
            // cancelable by the user.
            this.adapter.progressDialog = new ProgressDialog(this.adapter.activity);
            this.adapter.progressDialog.setIcon(this.adapter.activity.getResources().getDrawable(R.drawable.ic_launcher_app));
            this.adapter.progressDialog.setTitle(this.adapter.activity.getResources().getString(R.string.canjeando_producto));
            this.adapter.progressDialog.setMessage(this.adapter.activity.getResources().getString(R.string.procesando_));
            this.adapter.progressDialog.setCancelable(false);
            this.adapter.progressDialog.show();
        }
    }

    private String purchaseItem(final String[] params) {
        final HttpClient client = new DefaultHttpClient();
        // A new client is built for every call.
        final HttpPost httpGet = new HttpPost(params[0]);
        // The API key and device id come from preferences read when the adapter was built.
        httpGet.addHeader("X-API-KEY", this.adapter.apiKey);

        String responseText = "";

        try {

            final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

            nameValuePairs.add(new BasicNameValuePair("idUserDevice", adapter.deviceId));
            nameValuePairs.add(new BasicNameValuePair("idItemToExchange", this.itemId));

            // The two fields are sent as a UTF-8 form body, idUserDevice=<device
            // id>&idItemToExchange=<item id>.
            httpGet.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));


            final HttpResponse response = client.execute(httpGet);
            // The body is read before the status is checked, so the returned text is the server's
            // body for any status.
            responseText = EntityUtils.toString(response.getEntity());
            final StatusLine statusLine = response.getStatusLine();

            if (statusLine.getStatusCode() == 200) {
                this.resultCode = 1;
            } else if (statusLine.getStatusCode() == 401){
                this.resultCode = 2;
            }
        } catch (ClientProtocolException e){
        } catch (IOException e){
        } finally {
            // Runs for every outcome; on a protocol or I/O failure resultCode stays 0 and the
            // empty text is returned.
            client.getConnectionManager().shutdown();
        }

        return responseText;
    }
}
