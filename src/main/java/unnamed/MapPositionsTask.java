/*
 * The background step builds a GET request from the app config's advertiser id and idGroup, with
 * the activity's API key as a header. It returns the body, or null on any failure. On the way it
 * stores a status in the activity's selected index: 1 for HTTP 200, 2 for any other status.
 * onPostExecute reads that index on the UI thread and acts only on 1. The shared places list,
 * positions list, map and the caller's marker map are all written there. setIdGroup has to be
 * called before execute for a group to be part of the URL.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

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

/**
 * Loads the group's positions off the UI thread, then on the UI thread adds a coloured marker for
 * each place and centres the camera. Rows are appended to the activity's places list, and this
 * task never clears it: only the rows this task appended get a marker, every entry a bounds point.
 */
public final class MapPositionsTask extends AsyncTask {

    /**
     * Owning activity. It supplies the context, the API key, the places and positions lists and
     * the map. It also holds the status index that passes from the background step to
     * onPostExecute.
     */
    final MapsActivity activity;
    /**
     * The caller's map instance, stored as given. Each marker created below is put into it, keyed
     * to its MapPosition.
     */
    private Map<Marker, MapPosition> markers;
    boolean cancelled;
    /**
     * Starts empty. If setIdGroup is never called, the URL contains "/idgroup//".
     */
    String idGroup;

    public MapPositionsTask(MapsActivity activity, Map map) {
        cancelled = false;
        idGroup = "";
        this.activity = activity;
        markers = map;
    }

    public final void cancelLoad() {
        cancelled = true;
    }

    public final void setIdGroup(String s) {
        idGroup = s;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on the background thread and builds a new client for each call. Status 200 sets the
     * index to 1 and returns the whole body as a string. Any other status sets it to 2, closes the
     * entity and throws, and the catch turns that into a null return. If execute itself throws,
     * the index is left unchanged.
     */
    private String fetchPositions() {
        HttpClient defaulthttpclient;
        HttpGet httpget;
        String s = null;
        HttpResponse httpresponse;
        StatusLine statusline;
        defaulthttpclient = new DefaultHttpClient();
        // Neither the advertiser id nor idGroup is URL-encoded before being joined into the path.
        // The fixed tail of the path asks for JSON.
        httpget = new HttpGet((new StringBuilder("https://positions.example/api/positions/getpositiondatabyadv/id/")).append(ColorThemeUtils.getAppConfig(MapsActivity.getContext(activity)).idAdvertiser).append("/idgroup/").append(idGroup).append("/walerts/false/format/json").toString());
        httpget.setHeader("X-API-KEY", MapsActivity.getApiKey(activity));
        try {

            ByteArrayOutputStream bytearrayoutputstream;
            httpresponse = defaulthttpclient.execute(httpget);
            statusline = httpresponse.getStatusLine();
            // The status is written to the activity before the throw, so onPostExecute sees 2 and
            // skips all map work. Closing the content stream releases the response before the
            // exception leaves.
            if (statusline.getStatusCode() != 200) {
                MapsActivity.setSelectedIndex(activity, 2);
                httpresponse.getEntity().getContent().close();
                throw new IOException(statusline.getReasonPhrase());
            }
            MapsActivity.setSelectedIndex(activity, 1);
            bytearrayoutputstream = new ByteArrayOutputStream();
            // writeTo copies the whole entity into memory. toString then decodes it with the
            // platform default charset.
            httpresponse.getEntity().writeTo(bytearrayoutputstream);
            bytearrayoutputstream.close();
            s = bytearrayoutputstream.toString();
        } catch (ClientProtocolException e) {

        } catch (IOException e) {
        } finally {
            // Runs on success and on every caught failure, so the client's connections are always
            // shut down before returning.
            defaulthttpclient.getConnectionManager().shutdown();
        }
        return s;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return fetchPositions();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String) obj;
        super.onPostExecute(s);
        JSONArray position = null;
        // Only index 1 is handled. With 2, or with a prior value kept because execute threw before
        // any status was read, nothing on the map changes. A stale 1 paired with a null body is
        // caught by the null check.
        switch (MapsActivity.getSelectedIndex(activity)) {
            case 1:
                if (s == null) break;
                // Places other tasks added before this one already have their markers.
                int firstNew = MapsActivity.getPlaces(activity).size();
                try {
                    // A malformed body or a missing "positions" array is logged and ends parsing.
                    // The marker loop below then adds none.
                    JSONObject positions =  new JSONObject(s);
                    position = positions.getJSONArray("positions");

                    // These holders are declared once and overwritten for each row. A row is added
                    // only after every field has been assigned afresh, so no value leaks from one
                    // row into the next.
                    String id = null;
                    String title = null;
                    String lat = null;
                    String lon = null;
                    String email = null;
                    String phone = null;
                    String web = null;
                    String description = null;
                    String group = null;
                    JSONArray groups;
                    String color = "";
                    for(int i = 0; i < position.length();i++)
                    {
                        JSONObject positionRow = null;
                        try
                        {
                            // getString throws when a key is missing. The whole row is then
                            // dropped by the inner catch, and the loop moves on to the next row.
                            positionRow = position.getJSONObject(i);
                            id = positionRow.getString("id");
                            title = positionRow.getString("title");
                            lat = positionRow.getString("lat");
                            lon = positionRow.getString("lon");
                            // Parsed only to validate, and the results are discarded. For example,
                            // lat "abc" throws NumberFormatException, and that row never reaches
                            // the places list.
                            Double.parseDouble(lat);
                            Double.parseDouble(lon);
                            email = positionRow.getString("email");
                            phone = positionRow.getString("phone");
                            web = positionRow.getString("web");
                            description = positionRow.getString("description");
                            // Reset for each row. A row whose group array is empty keeps "" and
                            // gets the red default, not the previous row's colour.
                            color = "";
                            // The "group" key is read twice: here as an array of objects for the
                            // colour, and below with getString for mp.group.
                            groups  = positionRow.getJSONArray("group");

                            // the last group's colour wins
                            for(int ii = 0; ii<groups.length();ii++)
                            {
                                color = groups.getJSONObject(ii).getString("color");
                            }
                            group = positionRow.getString("group");

                            MapPosition mp = new MapPosition();
                            mp.id =id;
                            mp.lat = lat;
                            mp.lon = lon;
                            mp.title =title;
                            mp.description = description;
                            mp.group = group;
                            mp.color = color;
                            mp.email = email;
                            mp.phone = phone;
                            mp.web = web;

                            // Appended to the activity's shared list, not a local one. That is why
                            // the marker loop starts at firstNew, to reach exactly the rows added
                            // here.
                            MapsActivity.getPlaces(activity).add(mp);


                        }
                        catch(JSONException | NumberFormatException ex)
                        {

                        }
                    }



                }
                catch(JSONException ex)
                {
                    ex.printStackTrace();
                }
                String color_ = "";
                for(int i = firstNew; i < MapsActivity.getPlaces(activity).size(); i++)
                {
                    // Rows with a non-numeric lat or lon were skipped above, so parseDouble does
                    // not throw here.
                    activity.positions.add(new LatLng(Double.parseDouble(MapsActivity.getPlaces(activity).get(i).lat), Double.parseDouble(MapsActivity.getPlaces(activity).get(i).lon)));
                    // marker hue for the group colour, red when unknown
                    float markerColor = 0.0f;
                    // Matching is case-sensitive and covers only these nine names. For example,
                    // "green" or "" matches no case and keeps hue 0, which is HUE_RED.
                    color_ = MapsActivity.getPlaces(activity).get(i).color;
                    switch(color_)
                    {
                        case "Red":
                            markerColor = BitmapDescriptorFactory.HUE_RED;
                            break;
                        case "Orange":
                            markerColor = BitmapDescriptorFactory.HUE_ORANGE;
                            break;
                        case "Yellow":
                            markerColor = BitmapDescriptorFactory.HUE_YELLOW;
                            break;
                        case "Green":
                            markerColor = BitmapDescriptorFactory.HUE_GREEN;
                            break;
                        case "Cyan":
                            markerColor = BitmapDescriptorFactory.HUE_CYAN;
                            break;
                        case "Azure":
                            markerColor = BitmapDescriptorFactory.HUE_AZURE;
                            break;
                        case "Blue":
                            markerColor = BitmapDescriptorFactory.HUE_BLUE;
                            break;
                        case "Magenta":
                            markerColor = BitmapDescriptorFactory.HUE_MAGENTA;
                            break;
                        case "Violet":
                            markerColor = BitmapDescriptorFactory.HUE_VIOLET;
                            break;


                    }
                    // The position is parsed again from the stored strings. The snippet is the
                    // description followed by phone, email and web, each on its own labelled line.
                    final Marker newMarker= activity.map.addMarker((new MarkerOptions()).position(new LatLng(Double.parseDouble(MapsActivity.getPlaces(activity).get(i).lat), Double.parseDouble(MapsActivity.getPlaces(activity).get(i).lon))).title(MapsActivity.getPlaces(activity).get(i).title).snippet((new StringBuilder(String.valueOf(MapsActivity.getPlaces(activity).get(i).description))).append("\n Teléfono: ").append(MapsActivity.getPlaces(activity).get(i).phone).append("\n Email:").append(MapsActivity.getPlaces(activity).get(i).email).append("\n Web:").append(MapsActivity.getPlaces(activity).get(i).web).toString()).icon(BitmapDescriptorFactory.defaultMarker(markerColor)));
                    // Links the new marker to its MapPosition in the caller-supplied map.
                    markers.put(newMarker, MapsActivity.getPlaces(activity).get(i));
                }
               // The bounds take in every place in the list, including those added by earlier
               // tasks. The create flag ensures build is never called with no points, since
               // LatLngBounds.Builder.build throws when nothing was included.
               boolean create = false;
               LatLngBounds.Builder boundsB = null;
                for(int i = 0;i < MapsActivity.getPlaces(activity).size(); i++ )
                {

                    if(!create)
                    {
                        boundsB =  LatLngBounds.builder();
                        create = true;
                    }
                    boundsB.include(new LatLng(Double.parseDouble(MapsActivity.getPlaces(activity).get(i).lat), Double.parseDouble(MapsActivity.getPlaces(activity).get(i).lon)));

                }

                if(create && boundsB != null )
                {
                    LatLngBounds bounds = boundsB.build();
                    if(bounds != null)
                    {
                        // Only the centre of the bounds is used. The camera jumps there at once,
                        // then animates to a fixed zoom of 5, whatever the spread of the places.
                        CameraUpdate center =
                                CameraUpdateFactory.newLatLng(bounds.getCenter());
                        CameraUpdate zoom = CameraUpdateFactory.zoomTo(5);
                        activity.map.moveCamera(center);
                        activity.map.animateCamera(zoom);
                    }

                }

                break;
        }

    }
}
