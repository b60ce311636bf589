/*
 * Reacts to a click on the group-selection dialog and reloads the map for the groups then checked.
 * If any index is checked, it builds an HTML label that colors each group name by the group's
 * color value. It then clears the markers and places and starts one MapPositionsTask per entry in
 * the group-items list. If none are checked, it empties the map and all group lists, shows the
 * all-groups label and starts a GroupsLoadTask. The dialog is dismissed in both cases.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.MapsActivity;

public final class GroupSelectionListener implements DialogInterface.OnClickListener {
    final MapsActivity activity;

    public GroupSelectionListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Sets a plain prefix first; each branch below then replaces it with either the colored
        // list or the all-groups message.
        MapsActivity.getGroupsTextView(this.activity).setText( MapsActivity.getContext(this.activity).getResources().getString(R.string.seeing) + " ");

        StringBuilder str = new StringBuilder();

        // MultiChoiceListener adds and removes entries here as boxes are ticked and unticked, so
        // the size is the number of groups currently checked.
        if (MapsActivity.getCheckedIndexes(this.activity).size() != 0) {

            for (int i = 0; i < MapsActivity.getCheckedIndexes(this.activity).size(); i++) {

                // Each checked index points into both groupNames and selectedGroups, which
                // GroupsLoadTask fills in the same order. The name is HTML-escaped so characters
                // such as & or < show literally rather than being read as markup.
                String mensaje = TextUtils.htmlEncode(this.activity.groupNames[((Integer) MapsActivity.getCheckedIndexes(this.activity).get(i)).intValue()]);
                // The country field carries the group's color string, copied from the "color" key
                // of the groups response in GroupsLoadTask.
                String color = ((AddressInfo) MapsActivity.getSelectedGroups(this.activity).get(((Integer) MapsActivity.getCheckedIndexes(this.activity).get(i)).intValue())).country;
                String v = "<font color='colorReemplazo'>textoReemplazo</font>";
                // Each known color name maps to a hex value; for example, a group named A&B with
                // color Red becomes <font color='#FF0000'>A&amp;B</font>.
                switch (color) {
                    case "Yellow":
                        v = "<font color='colorReemplazo'>textoReemplazo</font>".replace("colorReemplazo", "#FFFF00").replace("textoReemplazo", mensaje);
                        break;
                    case "Red":
                        v = "<font color='colorReemplazo'>textoReemplazo</font>".replace("colorReemplazo", "#FF0000").replace("textoReemplazo", mensaje);
                        break;
                    case "Orange":
                        v = "<font color='colorReemplazo'>textoReemplazo</font>".replace("colorReemplazo", "#FFA500").replace("textoReemplazo", mensaje);
                        break;
                    case "Magenta":
                        v = "<font color='colorReemplazo'>textoReemplazo</font>".replace("colorReemplazo", "#FF00FF").replace("textoReemplazo", mensaje);
                        break;
                    case "Blue":
                        v = "<font color='colorReemplazo'>textoReemplazo</font>".replace("colorReemplazo", "#0000FF").replace("textoReemplazo", mensaje);
                        break;
                    case "Azure":
                        v = "<font color='colorReemplazo'>textoReemplazo</font>".replace("colorReemplazo", "#336699").replace("textoReemplazo", mensaje);
                        break;
                    case "Cyan":
                        v = "<font color='colorReemplazo'>textoReemplazo</font>".replace("colorReemplazo", "#00FFFF").replace("textoReemplazo", mensaje);
                        break;
                    case "Violet":
                        v = "<font color='colorReemplazo'>textoReemplazo</font>".replace("colorReemplazo", "#9F00FF").replace("textoReemplazo", mensaje);
                        break;
                    case "Green":
                        v = "<font color='colorReemplazo'>textoReemplazo</font>".replace("colorReemplazo", "#008000").replace("textoReemplazo", mensaje);
                        break;
                }
                // Entries after the first get a comma and space prefix, giving for example <font
                // ...>A</font>, <font ...>B</font>.
                if (i == 0) {
                    str = str.append(v);
                } else {
                    str = str.append(", " + v);
                }
            }

            this.activity.text = str.toString();
            // The joined HTML is kept on the activity as text and rendered through Html.fromHtml
            // so the font colors take effect.
            MapsActivity.getGroupsTextView(this.activity).setText(Html.fromHtml(MapsActivity.getContext(this.activity).getResources().getString(R.string.seeing) + " " + this.activity.text));

            this.activity.map.clear();
            MapsActivity.getPlaces(this.activity).clear();
            // Iterates groupItems, the AddressInfo list MultiChoiceListener maintains alongside
            // checkedIndexes; street holds the group id.
            for (int i = 0; i < MapsActivity.getGroupItems(this.activity).size(); i++) {
                // Network availability is checked per group, so with no connection the toast
                // appears once for each selected group.
                if (ConnectivityUtils.isNetworkAvailable(MapsActivity.getContext(this.activity))) {
                    try {
                        MapPositionsTask loadMapPositions = new MapPositionsTask(this.activity, this.activity.markerPlaces);
                        loadMapPositions.cancelLoad();
                        loadMapPositions.setIdGroup(((AddressInfo) MapsActivity.getGroupItems(this.activity).get(i)).street);
                        loadMapPositions.execute(new String[0]);
                    } catch (Exception ex) {

                    }
                } else {
                   Toast.makeText(MapsActivity.getContext(this.activity), R.string.no_dispone_de_una_conexion_activa_de_internet, Toast.LENGTH_SHORT).show();
                }
            }

            // The adapter is built over markerPlaces, the same list handed to each
            // MapPositionsTask.
            this.activity.map.setInfoWindowAdapter(new LocationInfoWindowAdapter(this.activity, this.activity.markerPlaces));
        } else {
            // All lists are emptied first because GroupsLoadTask appends to selectedGroups;
            // otherwise groups would be listed twice.
            this.activity.map.clear();
            MapsActivity.getPlaces(this.activity).clear();
            MapsActivity.getSelectedGroups(this.activity).clear();
            MapsActivity.getGroupItems(this.activity).clear();

            this.activity.groupNames = null;
            MapsActivity.getGroupsTextView(this.activity).setText(MapsActivity.getContext(this.activity).getResources().getString(R.string.seeing_all_groups));

            if (ConnectivityUtils.isNetworkAvailable(MapsActivity.getContext(this.activity))) {
                try {
                    GroupsLoadTask loadGroupsList = new GroupsLoadTask(this.activity);
                    loadGroupsList.setCancelled();
                    loadGroupsList.execute(new String[0]);
                } catch (Exception ex) {

                }
            } else {
                Toast.makeText(MapsActivity.getContext(this.activity), R.string.no_dispone_de_una_conexion_activa_de_internet, Toast.LENGTH_SHORT).show();
            }
        }

        dialog.dismiss();
    }
}
