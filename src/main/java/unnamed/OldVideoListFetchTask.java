/*
 * Loads a YouTube video list for the older videos screen and fills its list view. onPreExecute
 * shows a progress dialog kept in a static field of VideosActivityOld. onPostExecute parses the
 * "items" array, appends one VideoInfo per entry to the activity's item list, attaches a new
 * VideoListAdapter over that list and dismisses the dialog. The adapter is attached and the dialog
 * dismissed even when fetching or parsing failed; the list then keeps whatever items it already
 * held.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.VideosActivityOld;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Async task class used to get the list of videos for the old videos activity.
 */
public final class OldVideoListFetchTask extends AsyncTask<String, String, String> {

    /**
     * The activity that owns the item list, the list view and the adapter, reached through its
     * static getters and setters.
     */
    final VideosActivityOld activity;

    protected final String doInBackground(String... args) {
        String jsonResult = "";
        jsonResult = fetchUrlContent(args);
        return jsonResult;
    }

    private boolean started = false;

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        /* Show loading dialog */
        VideosActivityOld.progressDialog = new ProgressDialog(VideosActivityOld.getContext(activity));
        VideosActivityOld.progressDialog.setIcon(VideosActivityOld.getContext(activity).getResources().getDrawable(R.drawable.ic_launcher_app));
        VideosActivityOld.progressDialog.setTitle(ColorThemeUtils.getAppConfig(VideosActivityOld.getContext(activity)).appName);
        VideosActivityOld.progressDialog.setMessage(VideosActivityOld.getContext(activity).getResources().getString(R.string.procesando));
        VideosActivityOld.progressDialog.show();
    }


    protected final void onPostExecute(String jsonResult) {
        super.onPostExecute(jsonResult);
        // A null result becomes an empty string, which makes the JSONObject constructor throw and
        // skips straight to the adapter setup.
        if (jsonResult == null) jsonResult = "";

        try {
            JSONObject json = new JSONObject(jsonResult);
            // A missing "items" array throws JSONException and skips the loop, but the adapter is
            // still attached below.
            JSONArray videos = json.getJSONArray("items");
            List videoTracker = new ArrayList<VideoInfo>();

            for (int i = 0; i < videos.length(); i++) {
                JSONObject video = videos.getJSONObject(i);

                // Each entry needs id.videoId and snippet.title; an entry lacking either is
                // skipped by the inner catch and the loop continues.
                try {
                    String videoId = video.getJSONObject("id").getString(
                            "videoId");
                    String title = video.getJSONObject("snippet").getString(
                            "title");
                    String imageUrl = "http://i1.ytimg.com/vi/" + videoId+ "/hqdefault.jpg";



                    // Items are appended to the activity's existing list, so running the task
                    // again on the same activity adds the entries a second time.
                    VideosActivityOld.getVideoItems(activity).add(new VideoInfo(title, videoId, imageUrl));



                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        /* attach the adapter to the list of videos*/
        VideosActivityOld.setVideoAdapter(activity,new VideoListAdapter(VideosActivityOld.getContext(activity), VideosActivityOld.getActivity(activity), VideosActivityOld.getVideoItems(activity)));

        /* load list view */
        VideosActivityOld.getVideoList(activity).setAdapter(VideosActivityOld.getVideoAdapter(activity));
        VideosActivityOld.progressDialog.dismiss();

    }


    public OldVideoListFetchTask(VideosActivityOld differentActivity) {
        activity = differentActivity;
    }


    /**
     * Returns the body only for status 200; any other status, and any network or protocol
     * exception, yields null.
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
