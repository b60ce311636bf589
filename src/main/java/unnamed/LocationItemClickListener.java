/*
 * Starts turn-by-turn navigation to the tapped location using a google.navigation URI built from
 * its lat/lon string. A toast is shown when no app can handle the intent, and the dialog activity
 * is finished after the launch attempt.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.NotificationLocation;
import net.welnetix.core.v1.commons.ui.LocationsListDialog;

public final class LocationItemClickListener implements AdapterView.OnItemClickListener {

	final LocationsListDialog dialog;
	
	public LocationItemClickListener(LocationsListDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is used as the index into the dialog's locations, so both must share
		// one order.
		NotificationLocation location = (NotificationLocation) LocationsListDialog.getLocations(dialog).get(position);
		String geo = location.getStringLatLon();
		// The lat/lon string is appended as-is after q=, with no encoding.
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + geo));
		try {
			dialog.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(dialog, R.string.error_not_gps_app_available, Toast.LENGTH_SHORT).show();
		} finally {
			// Runs whether the launch succeeds or throws ActivityNotFoundException, so the dialog
			// closes after the toast too.
			dialog.finish();
		}
	}
	
}
