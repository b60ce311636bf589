/*
 * Tests LocationsListDialog. One NotificationLocation is passed in a parcelable list extra, and
 * its row must show the address and "city, country". Tapping the row must start navigation to its
 * coordinates and finish the dialog. The geo test content is configured first.
 */
package net.welnetix.core.v1.commons.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.NotificationLocation;
import net.welnetix.core.v2.geomarketing.GeoTestContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class LocationsListDialogTest {

	@Test
	public void listsTheNotificationsLocationsAndNavigatesToTheTappedOne() {
		GeoTestContent.configure(RuntimeEnvironment.getApplication());
		NotificationLocation location = new NotificationLocation();
		location.setAddress("Calle San Luis 1");
		location.setCity("Sevilla");
		location.setCountry("España");
		location.setLatitude("37.39");
		location.setLongitude("-5.99");
		ArrayList<NotificationLocation> locations = new ArrayList<NotificationLocation>();
		locations.add(location);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationsListDialog.class)
				.putParcelableArrayListExtra("com.welnetix.puublix2.extra.notification_locations", locations);
		LocationsListDialog dialog = Robolectric.buildActivity(LocationsListDialog.class, intent).setup().get();

		ListView list = (ListView) dialog.findViewById(R.id.locationsList);
		// Row 0 is built straight from the adapter, with null as the view to recycle.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Calle San Luis 1", ((TextView) row.findViewById(R.id.txtAddress)).getText().toString());
		// The region is the city and the country joined by ", ".
		assertEquals("Sevilla, España", ((TextView) row.findViewById(R.id.txtRegion)).getText().toString());
		// Clicks position 0, with id 0.
		list.performItemClick(row, 0, 0);
		// The navigation URI joins the latitude and longitude strings with a comma: "37.39" and
		// "-5.99" give "q=37.39,-5.99".
		assertEquals("google.navigation:q=37.39,-5.99", shadowOf(dialog).getNextStartedActivity().getDataString());
		// Starting navigation also finishes the dialog.
		assertTrue(dialog.isFinishing());
	}
}
