/*
 * Refreshes the stored app configuration from an update dialog and closes the dialog when done.
 * The first argument is fetched in the background, and a non-null body is saved through
 * ColorThemeUtils. The dialog finishes in every case, including a failed fetch.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.welnetix.core.v2.ui.UpdateDialog;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 * Async task class used to get the app config in the update dialog.
 */
public final class UpdateDialogFetchTask extends AsyncTask<String, String, String> {

    /**
     * The dialog that supplies the context for saving and is finished after the fetch.
     */
    final UpdateDialog updateDialog;

    protected final String doInBackground(String... args) {
        String jsonResult = fetchUrlContent(args);
        return jsonResult;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    protected final void onPostExecute(String jsonResult) {
        super.onPostExecute(jsonResult);
        // Null means the fetch failed, so the stored config stays as it was.
        if (jsonResult != null) {
            ColorThemeUtils.saveConfig(UpdateDialog.getContext(updateDialog), jsonResult);
        }

        updateDialog.finish();
    }

    public UpdateDialogFetchTask(UpdateDialog differentUpdateDialog) {
        updateDialog = differentUpdateDialog;
    }

    /**
     * Accepts bodies for status 200 and 202, decoded with the platform default charset. Any other
     * status throws internally and is caught, so the method returns null; network and protocol
     * errors end the same way.
     */
    private static String fetchUrlContent(String... url) {
        HttpClient httpclient = new DefaultHttpClient();
        String result = null;
        HttpResponse response;
        try {
            response = httpclient.execute(new HttpGet(url[0]));
            StatusLine statusLine = response.getStatusLine();

            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                out.close();
                result = out.toString();
            } else if (statusLine.getStatusCode() == HttpStatus.SC_ACCEPTED) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                out.close();
                result = out.toString();
            } else {
                // Closes the connection.
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }

        return result;
    }
}
