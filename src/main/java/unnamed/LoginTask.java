/*
 * Checks the entered credentials against the login service and then decides what follows.
 * onPreExecute can show a progress dialog in the activity's shared field. requestLogin, on the
 * worker thread, posts email, password, advertiser id, XID and platform, with the stored API key
 * as a header. It records the outcome through LoginActivity.setAttempts rather than in a field of
 * this task. onPostExecute reads that code back. On 1 it saves the user's details and starts an
 * ApiKeyTask that completes the login. Any other code clears the saved login and shows the server
 * or error message.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.LoginActivity;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class LoginTask extends AsyncTask 
{
  

    /**
     * Provides credentials, the API key, preferences and the HTTP status constants. Its attempts
     * value carries the result from the worker thread to onPostExecute.
     */
    final LoginActivity activity;

    @Override
    protected final Object doInBackground(Object... args) {
        return requestLogin((String[]) args);
    }

    @Override
    protected final void onPostExecute(Object result) 
    {
        String jsonResult = (String) result;
        super.onPostExecute((String) result);
       
        // This editor serves the failure branches; the success branch takes a fresh one.
        SharedPreferences preferences = LoginActivity.getPreferences(activity);
        
        SharedPreferences.Editor editor = preferences.edit();
        
        // progressDialog must be non-null here. Without enableProgress, an earlier task must
        // already have created it.
        activity.progressDialog.dismiss();
        
        // Codes set by requestLogin: 1 is status OK, 2 is bad request, 3 is unauthorized, 4 is any
        // other status, and 5 is no network or a thrown protocol or I/O error. Codes 2, 3 and 5
        // share the default branch.
        switch (LoginActivity.getAttempts(activity)) 
        {
            case 1: // DATOS CORRECTOS
            	
            	// Obtenemos los datos de Usuario registrado y los guardamos en las properties
            	try 
                {
                    // Every field read here is required: getString throws on any missing one, and
                    // the catch below then shows the exception message instead of logging in.
                    JSONObject jsonObj = new JSONObject(jsonResult);
                    
                    String nombre = jsonObj.getString("name");
                    String apellido = jsonObj.getString("surname");
                    String email = jsonObj.getString("email");
                    String movil = jsonObj.getString("phone_number");
                    String cp = jsonObj.getString("cp");
                    String localidad = jsonObj.getString("locality");
                    String idUsuario = jsonObj.getString("idAdvertiser");
                    
                    String direccion = jsonObj.getString("address");
                    String ciudad = jsonObj.getString("city");
                    String pais = jsonObj.getString("country");
                    String dni = jsonObj.getString("dni");                   
               
                    
                  
                    preferences = LoginActivity.getPreferences(activity);
                    
                    // Sacamos por Editor las propiedades y las relacionamos con los datos guardados
                   editor = preferences.edit();
                    
                    editor.putString("emailRegistro", email);
                    // The password comes from what the user entered, not from the response.
                    editor.putString("password", LoginActivity.getPassword(activity));
                    editor.putString("usuarioRegistro", nombre);
                    editor.putString("apellidoRegistro", apellido);
        	        editor.putString("idRegistro", idUsuario);
                    editor.putBoolean("is_user_logged", true);
                    
                    
                    PreferencesEditorUtils.apply(editor);
                    
                    // Obtenemos el Xif
                    String xifyId = RalnevanSdk.getXid(LoginActivity.getAppContext(activity));
                    // Because the expression starts with the String "35", each int that follows is
                    // appended as text rather than added. Each digit is one Build field's length
                    // mod 10; for example, a 7-character BOARD adds 7 and a 10-character
                    // MANUFACTURER adds 0. The result has 15 characters.
                    String androidId = "35" +
                    Build.BOARD.length()%10 + Build.BRAND.length()%10 +
                    Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
                    Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
                    Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
                    Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
                    Build.TAGS.length()%10 + Build.TYPE.length()%10 +
                    Build.USER.length()%10; //13 digits
                    
                    //obtenemos nuestro ApiKey
                    
                    ApiKeyTask task = new ApiKeyTask(activity);
                    // The first name from the response becomes the name in the welcome toast that
                    // ApiKeyTask shows after it succeeds.
                    task.userName = nombre;
                    task.showDialog = true;
                    // The API key request runs as a second task after this one. It dismisses the
                    // same progressDialog and opens the next screen on success.
                    task.execute(new String[] { "http://login-service.example/login/getapikey" }); 
                  
                }
                catch (Exception e) 
                {
                	// An exception after the preferences were applied leaves them saved with
                	// is_user_logged true. String.valueOf shows a null message as "null".
                	Toast.makeText(
                			LoginActivity.getAppContext(activity), 
                			String.valueOf(e.getMessage()), 
                			Toast.LENGTH_SHORT).show();
                }  	
               
                break;
            case 4:
            	
            	// Code 4 is any status other than OK, bad request and unauthorized. The saved
            	// login is cleared before the message is shown. For example, a body of "Error\n"
            	// in quotes loses its quotes, and unescapeJava turns the two characters \n into a
            	// real line break.
            	editor.putString("emailRegistro", "");
                editor.putString("password", "");
                editor.putBoolean("is_user_logged", false);
                
                PreferencesEditorUtils.apply(editor); 
            	
            	//Esto es para quitar los \ que aparecen.
            	jsonResult = StringEscapeUtils.unescapeJava(jsonResult.replace("\"", "").trim());           	             	
                
                //Escribimos el mensaje que obtenemos de la llamada
                Toast.makeText(
        				LoginActivity.getAppContext(activity), 
        				jsonResult, 
        				Toast.LENGTH_SHORT).show();
                break;
            default:
            	
            	// Codes 2, 3 and 5 land here. For 5, the text is the offline message or the
            	// exception message set in requestLogin.
            	editor.putString("emailRegistro", "");
                editor.putString("password", "");
                editor.putBoolean("is_user_logged", false);
                
                PreferencesEditorUtils.apply(editor);
            	
            	// Double quotes are removed and the text trimmed, then HTML is decoded twice, so a
            	// doubly escaped &amp;lt; ends as <, and last Java escapes are undone.
            	jsonResult = StringEscapeUtils.unescapeJava(Html.fromHtml((Html.fromHtml(jsonResult.replace("\"", "").trim())).toString()).toString());            	             	
                
                //Escribimos el mensaje que obtenemos de la llamada
                Toast.makeText(
        				LoginActivity.getAppContext(activity), 
        				jsonResult, 
        				Toast.LENGTH_SHORT).show();
                break;
        }
    }   
    // END METODO POSTEXECUTE       

    private boolean showProgress = false;

    /**
     * Reached only through the public constructor, whose byte argument is ignored.
     */
    private LoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    public LoginTask(LoginActivity activity, byte b) {
        this(activity);
    }

    public void enableProgress() {
        this.showProgress = true;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Unlike the dialog in ForgotPasswordTask, this one keeps the default cancelable setting.
        if (this.showProgress) {
            activity.progressDialog = new ProgressDialog(LoginActivity.getAppContext(activity));
            activity.progressDialog.setIcon(LoginActivity.getAppContext(activity).getResources().getDrawable(R.drawable.ic_launcher_app));
            activity.progressDialog.setTitle(LoginActivity.getAppContext(activity).getResources().getString(R.string.check_login));
            activity.progressDialog.setMessage(LoginActivity.getAppContext(activity).getResources().getString(R.string.checking));
            activity.progressDialog.show();
        }
    }

    private String requestLogin(String... urls) 
    {
    	   
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(urls[0]);
        
        // The header carries whatever API key LoginActivity holds when the request is built, so it
        // may be empty before the first ApiKeyTask has succeeded.
        httpPost.addHeader("X-API-KEY", LoginActivity.getApiKey(activity));
        
        String jsonResult = "";
        
        try 
        {
        	// Without a network, no request is made: code 5 is paired with a Spanish offline
        	// message that onPostExecute shows.
        	if(!ConnectivityUtils.isNetworkAvailable(LoginActivity.getAppContext(activity)))
        	{
        		LoginActivity.setAttempts(activity, 5);
        		jsonResult = "No dispone de conexión a internet";
        		
        	}
        	else
        	{
        	
	            // Add your data
	            List nameValuePairs = new ArrayList(2);
	            nameValuePairs.add(new BasicNameValuePair("email", LoginActivity.getUsername(activity)));
	            nameValuePairs.add(new BasicNameValuePair("password", LoginActivity.getPassword(activity)));
	            nameValuePairs.add(new BasicNameValuePair("idAdvertiser", LoginActivity.getUserId(activity)));
	            
	            nameValuePairs.add(new BasicNameValuePair("XID", RalnevanSdk.getXid(LoginActivity.getAppContext(activity))));
	            nameValuePairs.add(new BasicNameValuePair("platform", "Android"));
	            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
	
	
	            // Execute HTTP Post Request
	            HttpResponse response = httpClient.execute(httpPost);	           
	
	            // Response Content
	            jsonResult = EntityUtils.toString(response.getEntity());
	           
	            // Status Code
	            StatusLine status = response.getStatusLine();
	                       
	                                
	            // The status constants come from LoginActivity and are checked in order; the first
	            // match sets the code.
	            if(status.getStatusCode() == LoginActivity.getStatusOk(activity))
	            {
	            	LoginActivity.setAttempts(activity, 1);            	
	            }
	            else if(status.getStatusCode() == LoginActivity.getStatusBadRequest(activity))
	            {
	            	LoginActivity.setAttempts(activity, 2);            	
	            }
	            else if(status.getStatusCode() == LoginActivity.getStatusUnauthorized(activity))
	            {
	            	LoginActivity.setAttempts(activity, 3);            	
	            }
	            else 
	            {
	            	LoginActivity.setAttempts(activity, 4);            	
	            }
	         
        	
        	}
        } 
        catch (ClientProtocolException e) 
        {        	
        	LoginActivity.setAttempts(activity, 5);
        	// The exception message becomes the text that the default branch shows.
        	jsonResult = String.valueOf(e.getMessage());
        }
        catch (IOException e) 
        {
        	LoginActivity.setAttempts(activity, 5);
        	jsonResult = String.valueOf(e.getMessage());
        }
        finally
        {
        	// Runs on every path, the offline one included, and releases the client's connections
        	// before the result is returned.
        	httpClient.getConnectionManager().shutdown();
        }
        
        return jsonResult;	 
    }  
    
}
