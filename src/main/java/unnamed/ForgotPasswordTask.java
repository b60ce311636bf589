/*
 * Asks the server to reset the password for one email. The caller sets the email and may enable a
 * progress dialog; onPreExecute stores that dialog in the activity's progressDialog field.
 * requestNewPassword posts the email and advertiser id to the URL passed to execute. onPostExecute
 * dismisses the dialog and shows a long toast: success for HTTP 200 or 201, failure for anything
 * else.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.LoginActivity;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class ForgotPasswordTask extends AsyncTask 
{

    /**
     * Shares its progressDialog field with the other login tasks. This task replaces that dialog
     * when progress is enabled.
     */
    final LoginActivity activity;

    @Override
    protected final Object doInBackground(Object... args) {
        return requestNewPassword((String[]) args);
    }

    @Override
    protected final void onPostExecute(Object result) {
    	
        super.onPostExecute((String) result);        
        // progressDialog must be non-null here. Without enableProgress, an earlier task must
        // already have created it.
        activity.progressDialog.dismiss();
             
        // Only resultCode decides the message; the response body is not read.
        switch (resultCode) 
        {
        case 1: // DATOS CORRECTOS
        	
        	Toast.makeText(
        			LoginActivity.getAppContext(activity),
					LoginActivity.getAppContext(activity).getResources().getString(R.string.success_retrieving),
					Toast.LENGTH_LONG).show();
        	
            break;
        case 2: // DATOS INCORRECTOS        	
        	Toast.makeText(
        			LoginActivity.getAppContext(activity),
					LoginActivity.getAppContext(activity).getResources().getString(R.string.error_retrieving),
					Toast.LENGTH_LONG).show();
        	
            break;
        // Covers the initial value 0, which shows no toast.
        default:
            break;
        }   
    }
    // END METODO POSTEXECUTE   

    
    private boolean showProgress = false;
    
    /**
     * 00 is octal zero: no result yet.
     */
    int resultCode = 00;
    
    /**
     * Must be set through setEmail before execute, because requestNewPassword reads it on the
     * worker thread.
     */
    String email;
    
    public ForgotPasswordTask(LoginActivity activity) 
    {
        this.activity = activity;
    }
    
    
    public void setEmail(String email)
    {
    	this.email = email;
    }
        
    public void enableProgress() {
        this.showProgress = true;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog is built on the UI thread, before doInBackground starts, so it is visible
        // while the request runs.
        if (this.showProgress) 
        {
        	
            activity.progressDialog = new ProgressDialog(LoginActivity.getAppContext(activity));
            activity.progressDialog.setIcon(LoginActivity.getAppContext(activity).getResources().getDrawable(R.drawable.ic_launcher_app));
            activity.progressDialog.setTitle(LoginActivity.getAppContext(activity).getResources().getString(R.string.retrieving));
            activity.progressDialog.setMessage(LoginActivity.getAppContext(activity).getResources().getString(R.string.procesando));
            // Not cancelable, so the user cannot close it before onPostExecute dismisses it.
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();
        }
    }
    
    private String requestNewPassword(String... urls) 
    {

        HttpClient httpClient = new DefaultHttpClient();
        // Only the first URL is used.
        HttpPost httpPost = new HttpPost(urls[0]);
      
      
        String jsonResult = "";
        
        try 
        {
        	 // Add your data
            List nameValuePairs = new ArrayList(2);
            
            nameValuePairs.add(new BasicNameValuePair("email", this.email));
            nameValuePairs.add(new BasicNameValuePair("idAdvertiser", LoginActivity.getUserId(activity)));
            	     

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));


            // Execute HTTP Post Request
            HttpResponse response = httpClient.execute(httpPost);      

            // Response Content
            jsonResult = EntityUtils.toString(response.getEntity());
           
            // Status Code
            StatusLine status = response.getStatusLine();
                       
                                
            // Both 200 and 201 count as success, while the API key tasks accept only 200.
            if(status.getStatusCode() == 200 || status.getStatusCode() == 201)
            {
            	resultCode = 1;           	
            }
            else
            {
            	resultCode = 2;
            }
                      

        } 
        catch (ClientProtocolException e) {
        	// Protocol and I/O failures report the same code as a rejected request, so the user
        	// sees the same error toast.
        	resultCode = 2;
        } catch (IOException e) {
        	resultCode = 2;
        }

        return jsonResult;
    }       

}
