/*
 * Posts a new comment for a notification as a UTF-8 URL-encoded form in the background, then
 * reports the outcome with a toast. The fragment supplies the API key, the nickname and comment
 * fields, and the notification id from its arguments. resultCode carries the outcome from
 * doInBackground to onPostExecute: 1 for HTTP 201, 2 for any other status or an I/O error. On
 * success the comment field is cleared and the shown comments are emptied. If the network is
 * available, a CommentsLoadTask then reloads them.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.ComentariosFragment;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class CommentPostTask extends AsyncTask<Object, Object, Object> {
	final ComentariosFragment fragment;
	private boolean busy = false;
	/**
	 * Stays 0 until the background step runs; onPostExecute shows nothing for 0.
	 */
	int resultCode = 0;
	
	/**
	 * Only urls[0] is used, the target URL passed as the first execute argument. The return value
	 * is the response body, or empty if the request failed before the body was read.
	 */
	private String postComment(String... urls) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(urls[0]);
        httpPost.setHeader("X-API-KEY", ComentariosFragment.getApiKey(fragment));
        
        String result = "";
        
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            
            // A blank nickname is replaced by the localized anonymous label, so the nickname field
            // is always sent.
            if (TextUtils.isEmpty(ComentariosFragment.getNickEdit(fragment).getText().toString()))
            	nameValuePairs.add(new BasicNameValuePair("nickname", fragment.getActivity().getResources().getString(R.string.anonimo)));
            else 
            	nameValuePairs.add(new BasicNameValuePair("nickname", ComentariosFragment.getNickEdit(fragment).getText().toString()));
            
            nameValuePairs.add(new BasicNameValuePair("comment", ComentariosFragment.getCommentEdit(fragment).getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("idNotification", fragment.getArguments().getString("idNotification")));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            // Execute HTTP Post Request
            HttpResponse response = httpClient.execute(httpPost);
            result = EntityUtils.toString(response.getEntity());
            
    		// Only 201 counts as success; any other status, including 200, takes the failure
    		// branch and shows the error toast.
    		if (response.getStatusLine().getStatusCode() == 201) {
                resultCode = 1;
            } else {
            	resultCode = 2;
            }
        } catch (ClientProtocolException e) {
        	resultCode = 2;
        } catch (IOException e) {
        	resultCode = 2;
        } finally {
        	// The connection manager is shut down on every path, whether the post succeeded, got a
        	// bad status or threw.
        	httpClient.getConnectionManager().shutdown();
        }
        return result;
	}
	
	protected final Object doInBackground(Object... nickname) {
		// The Object varargs are copied into a String array; a non-String argument makes this
		// throw ArrayStoreException.
		return postComment(Arrays.copyOf(nickname, nickname.length, String[].class));
    }
	
	protected final void onPostExecute(Object thing) {		
		super.onPostExecute((String)thing);
		
		switch (resultCode) {
		case 1:
			Toast.makeText(fragment.getActivity(), R.string.comentario_anadido_con_exito, Toast.LENGTH_SHORT).show();
			ComentariosFragment.getCommentEdit(fragment).setText("");
			
			// Both the views and the backing list are emptied before reloading, so the fresh
			// download does not duplicate comments already shown.
			ComentariosFragment.getCommentsBox(fragment).removeAllViews();
			ComentariosFragment.getComments(fragment).clear();
			
			if (ConnectivityUtils.isNetworkAvailable(fragment.getActivity())) {
				try {
					CommentsLoadTask atask = new CommentsLoadTask(fragment);
					atask.requestRefresh();
					// The reload URL ends with the same notification id that was posted. Any
					// exception while starting the reload is caught, so the success toast still
					// stands.
					atask.execute(new String[]{"https://content-cdn.example/api/getcommentsofnotification/"+fragment.getArguments().getString("idNotification")});
				} catch (Exception e) {
				}
			}
			break;
		case 2:
			Toast.makeText(fragment.getActivity(), R.string.error_al_comentar, Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	public CommentPostTask(ComentariosFragment f) {
		fragment = f;
	}
	
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
