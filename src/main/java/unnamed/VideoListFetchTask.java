/*
 * Loads a YouTube video list for the video list fragment and shows it as thumbnail rows.
 * onPreExecute shows a progress dialog held in a static field of VideosActivity. onPostExecute
 * turns the "items" array of the fetched JSON into VideoItem entries and publishes them as an
 * unmodifiable static list on VideoListFragment. It then attaches a new VideoThumbnailAdapter over
 * that list. A failed fetch, or a body that doesn't parse, only dismisses the dialog and leaves
 * the list as it was.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.VideosActivity;
import net.welnetix.core.v2.ui.VideosActivity.VideoListFragment;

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
 * Async task class used to get the list of videos for the video list fragment.
 */
public final class VideoListFetchTask extends AsyncTask<String, String, String> {

    /**
     * The fragment whose activity provides the dialog context and whose list view receives the
     * adapter.
     */
    final VideoListFragment fragment;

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
        VideosActivity.progressDialog = new ProgressDialog(fragment.getActivity());
        VideosActivity.progressDialog.setIcon(fragment.getActivity().getResources().getDrawable(R.drawable.ic_launcher_app));
        VideosActivity.progressDialog.setTitle(ColorThemeUtils.getAppConfig(fragment.getActivity()).appName);
        VideosActivity.progressDialog.setMessage(fragment.getActivity().getResources().getString(R.string.procesando));
        VideosActivity.progressDialog.show();
    }


    protected final void onPostExecute(String jsonResult) {
        super.onPostExecute(jsonResult);

        // Null means a non-200 status or a network or protocol error; the dialog is closed before
        // returning so it doesn't stay on screen.
        if (jsonResult == null) {
            VideosActivity.progressDialog.dismiss();
            return;
        }

        try {
            JSONObject json = new JSONObject(jsonResult);
            // A missing "items" array throws JSONException, which skips the whole list update.
            JSONArray videos = json.getJSONArray("items");
            List videoTracker = new ArrayList<VideoItem>();

            for (int i = 0; i < videos.length(); i++) {
                JSONObject video = videos.getJSONObject(i);

                // An entry lacking id.videoId or snippet.title is skipped on its own, and the loop
                // continues with the next entry.
                try {
                    String videoId = video.getJSONObject("id").getString(
                            "videoId");
                    String title = video.getJSONObject("snippet").getString(
                            "title");
                    videoTracker.add(new VideoItem(title, videoId));
                } catch (Exception e) {
                }
            }

                    /* update the list of videos and attach to the list adapter */
            VideoListFragment.setVideos(Collections.unmodifiableList(videoTracker));

            // The adapter wraps the static list just set, so each run replaces the rows instead of
            // adding to them.
            VideoListFragment.setAdapter(fragment, new VideoThumbnailAdapter(fragment.getActivity(), VideoListFragment.getVideos()));

            // Single choice mode lets one row stay selected; dividers are removed entirely.
            fragment.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            fragment.getListView().setDivider(null);
            fragment.getListView().setDividerHeight(0);

            fragment.setListAdapter(VideoListFragment.getAdapter(fragment));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        VideosActivity.progressDialog.dismiss();

    }


    public VideoListFetchTask(VideoListFragment differentFragment) {
        fragment = differentFragment;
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
