/*
 * Downloads a notification's comments as JSON in the background. On success it converts each entry
 * into a ContactData in the fragment's comment list, then asks the fragment to show them. The URL
 * is the first execute argument, and the fragment supplies the API key. resultCode is 1 after an
 * HTTP 200, 2 for any other status, and stays 0 if the request throws before a status is read.
 * onPostExecute does nothing for 2 or 0.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import net.welnetix.core.v2.ui.ComentariosFragment;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CommentsLoadTask extends AsyncTask<Object, Object, Object> {
	final ComentariosFragment fragment;
	
	/**
	 * Set through requestRefresh before execute, as CommentPostTask does when it reloads after
	 * posting.
	 */
	boolean refreshRequested = false;
	int resultCode = 0;
	
	private String downloadComments(String... urls) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(urls[0]);
        
        // Headers
        httpGet.setHeader("X-API-KEY", ComentariosFragment.getApiKey(fragment));
        
        String result = null;
        
        try {
            HttpResponse response = httpClient.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
            	resultCode = 1;
            	// The whole body is buffered in memory, and toString decodes it with the platform
            	// default charset.
            	ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                out.close();
                result = out.toString();
            } else{
            	resultCode = 2;
            	// For a non-200 status the body stream is closed, and an IOException routes
            	// control through the same catch and finally as a network error, leaving result
            	// null.
            	response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        
        return result;
	}
	
	protected final Object doInBackground(Object... nickname) {
		return downloadComments(Arrays.copyOf(nickname, nickname.length, String[].class));
    }
	
	protected final void onPostExecute(Object thing) {
		String result = (String)thing;
		super.onPostExecute(result);
		
		switch (resultCode) {
		case 1:
			try {
				// Expects an object with a "comments" array whose elements each carry id,
				// nickname, comment and created_at strings.
				JSONObject jObject = new JSONObject(result);
				JSONArray comments = jObject.getJSONArray("comments");
				
				for (int i = 0; i < comments.length(); i++) {
					JSONObject comment = comments.getJSONObject(i);
					
					String id = comment.getString("id");
					String nickname = comment.getString("nickname");
					String commentText = comment.getString("comment");
					String created_at = comment.getString("created_at");
					
					// Field mapping consumers must follow: web holds the comment text, email the
					// creation time, phone the nickname and name the comment id.
					ContactData cd = new ContactData();
					cd.web = commentText;
					cd.email = created_at;
					cd.phone = nickname;
					cd.name = id;
					
					ComentariosFragment.getComments(fragment).add(cd);
				}
			} catch (Exception e) {
			}
			
			fragment.showComments();
			break;
		case 2:
			break;
		}
	}

	public CommentsLoadTask(ComentariosFragment f) {
		fragment = f;
	}

	public final void requestRefresh() {
		refreshRequested = true;
	}
	
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
