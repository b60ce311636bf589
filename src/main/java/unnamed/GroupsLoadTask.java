/*
 * Downloads the list of map groups for the configured advertiser and loads them into the maps
 * activity. The background step sends an HTTP GET with the activity's API key and records the
 * outcome in the activity's selected index: 1 for a 200 response, 2 for any other status or a
 * network error. On the UI thread, outcome 1 parses the groups into AddressInfo records, rebuilds
 * the name and checked arrays and starts a MapPositionsTask for every group. Outcome 2 shows a
 * toast and disables the select button.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.MapsActivity;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupsLoadTask extends AsyncTask
{
    final MapsActivity activity;
    private boolean cancelled = false;

    @Override
    protected final Object doInBackground(Object... params) {
        // Runs off the UI thread and returns the raw JSON string, or null when the request did not
        // succeed.
        return fetchGroups();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String result2 = (String) result;
        super.onPostExecute(result2);

        // The index set by fetchGroups picks the branch; any other value leaves the UI unchanged.
        switch (MapsActivity.getSelectedIndex(this.activity)) {
            case 1:
                try {
                    // Expects a top-level object with a groups array; a parse failure is logged,
                    // and the code below still runs over whatever groups are in the list.
                    JSONArray response = new JSONObject(result2).getJSONArray("groups");

                    for (int i=0; i<response.length(); i++) {
                        // An item missing any of the five keys is skipped without stopping the
                        // loop.
                        try {
                            JSONObject item = response.getJSONObject(i);

                            String idGroup = item.getString("id");
                            String title = item.getString("title");
                            String description = item.getString("description");
                            String color = item.getString("color");
                            String idAdvertiser = item.getString("idAdvertiser");

                            AddressInfo addressInfo = new AddressInfo();

                            // AddressInfo fields carry group data: street holds the id, city the
                            // title, region the description, country the color and postalCode the
                            // advertiser id.
                            addressInfo.street = idGroup;
                            addressInfo.city = title;
                            addressInfo.region = description;
                            addressInfo.country = color;
                            addressInfo.postalCode = idAdvertiser;

                            MapsActivity.getSelectedGroups(this.activity).add(addressInfo);
                        } catch (JSONException e) {
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                // Both arrays get one slot per group, indexed like selectedGroups, which the which
                // index in MultiChoiceListener depends on.
                this.activity.groupNames = new String[MapsActivity.getSelectedGroups(this.activity).size()];
                this.activity.groupChecked = new boolean[MapsActivity.getSelectedGroups(this.activity).size()];

                for (int i = 0; i < MapsActivity.getSelectedGroups(this.activity).size(); i++) {

                    this.activity.groupChecked[i] = false;

                    this.activity.groupNames[i] = ((AddressInfo) MapsActivity.getSelectedGroups(this.activity).get(i)).city;

                    MapPositionsTask loadMapPositions = new MapPositionsTask(this.activity, this.activity.markerPlaces);
                    loadMapPositions.cancelled = true;
                    // Each group gets its own task, keyed by the group id held in street.
                    loadMapPositions.idGroup = ((AddressInfo) MapsActivity.getSelectedGroups(this.activity).get(i)).street;
                    loadMapPositions.execute(new String[0]);
                }

                this.activity.map.setInfoWindowAdapter(new LocationInfoWindowAdapter(this.activity, this.activity.markerPlaces));

                break;

            case 2:
                Toast.makeText(MapsActivity.getContext(this.activity), MapsActivity.getContext(this.activity).getResources().getString(R.string.no_info_maps), Toast.LENGTH_SHORT).show();
                MapsActivity.getSelectButton(this.activity).setEnabled(false);
                break;
        }
    }

    public GroupsLoadTask(MapsActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void setCancelled() {
        this.cancelled = true;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    private String fetchGroups() {
        HttpClient httpClient = new DefaultHttpClient();
        // The advertiser id is read from the app configuration and placed in the request path.
        HttpGet request = new HttpGet("http://maps-api.example/api/positions/getlistofgroupsbyadv/id/" + ColorThemeUtils.getAppConfig(MapsActivity.getContext(this.activity)).idAdvertiser + "/format/json");
        request.setHeader("X-API-KEY", MapsActivity.getApiKey(this.activity));

        String strResult = null;
        try {
            HttpResponse response = httpClient.execute(request);
            StatusLine status = response.getStatusLine();

            if (status.getStatusCode() == 200) {
                // The index is written on the background thread and read in onPostExecute, which
                // runs after doInBackground returns.
                MapsActivity.setSelectedIndex(this.activity, 1);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                out.close();
                strResult = out.toString();
            } else {
                MapsActivity.setSelectedIndex(this.activity, 2);
                // The stream is closed before throwing; the IOException is caught just below, so
                // the method returns null.
                response.getEntity().getContent().close();
                throw new IOException(status.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
            MapsActivity.setSelectedIndex(this.activity, 2);
        } catch (IOException e) {
            MapsActivity.setSelectedIndex(this.activity, 2);
        }

        return strResult;
    }
}
