/*
 * Robolectric tests of the map screen, with positions and groups stored in the content server
 * after GeoTestContent's setup. open waits for three markers, and chooseGroups opens the group
 * dialog, taps rows by index and accepts. The main test filters down to one group and follows a
 * marker's info window to MapInfoMarkDialog and its call and directions buttons. It then clears
 * the filter. The other test stores nothing and checks that the group button ends disabled and
 * that no markers appear.
 */
package net.welnetix.core.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import com.google.android.gms.maps.model.Marker;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.geomarketing.GeoTestContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ContentServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class MapsActivityTest {

	@Before
	public void setUp() {
		GeoTestContent.configure(RuntimeEnvironment.getApplication());
	}

	private static void place(final String id, final String title, final String lat, final String lon, final String group) {
		// The email and web fields are empty, which is why the sheet hides its email button; the
		// group id appears both in the group array and as idGroup.
		ContentServer.put("positions", id, "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"lat\":\"" + lat + "\",\"lon\":\""
				+ lon + "\",\"email\":\"\",\"phone\":\"954000000\",\"web\":\"\",\"description\":\"d\",\"group\":[{\"id\":\"" + group
				+ "\",\"color\":\"Red\"}],\"idGroup\":\"" + group + "\"}");
	}

	private static MapsActivity open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class)
				.putExtra("com.welnetix.puublix2.extra.map_activity_titulo", "Sedes");
		MapsActivity map = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
		// Markers appear after an asynchronous load, so open fits only tests that store exactly
		// three positions.
		AppTestRunner.runUntil(() -> map.map.getMarkers().size() == 3);
		return map;
	}

	/** Opens the group dialog, taps the given rows and accepts. */
	private static void chooseGroups(final MapsActivity map, final int... rows) {
		map.findViewById(R.id.btnSeleccionar).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Idling after fetching the dialog lays out its list before clickOnItem taps the rows.
		shadowOf(Looper.getMainLooper()).idle();
		for (int row : rows) {
			// Each tap toggles a row, so tapping row 1 in two separate calls selects it and then
			// clears it.
			shadowOf(dialog).clickOnItem(row);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void showsEachGroupsPlacesFiltersByGroupAndNavigatesToAPlace() throws Exception {
		ContentServer.put("groups", "1", "{\"id\":\"1\",\"title\":\"Colegios\",\"description\":\"\",\"color\":\"Red\",\"idAdvertiser\":\"123\"}");
		ContentServer.put("groups", "2", "{\"id\":\"2\",\"title\":\"Sedes\",\"description\":\"\",\"color\":\"Blue\",\"idAdvertiser\":\"123\"}");
		place("a", "A", "37.1", "-5.1", "1");
		place("b", "B", "37.2", "-5.2", "1");
		place("c", "C", "38.0", "-4.0", "2");
		MapsActivity map = open();
		assertEquals(3, map.map.getMarkers().size());

		// Row 1 is the second group, Sedes, which leaves only position C on the map.
		chooseGroups(map, 1);
		AppTestRunner.runUntil(() -> map.map.getMarkers().size() == 1);
		assertEquals("C", map.map.getMarkers().get(0).getTitle());
		assertTrue(((TextView) map.findViewById(R.id.textGrupos)).getText().toString().contains("Sedes"));

		Marker c = map.map.getMarkers().get(0);
		TextView window = (TextView) map.map.getInfoWindowAdapter().getInfoWindow(c).findViewById(R.id.liw_title);
		assertEquals("C", window.getText().toString());
		map.map.getOnInfoWindowClickListener().onInfoWindowClick(c);
		Intent sheet = shadowOf(map).getNextStartedActivity();
		assertEquals(MapInfoMarkDialog.class.getName(), sheet.getComponent().getClassName());
		MapInfoMarkDialog dialog = Robolectric.buildActivity(MapInfoMarkDialog.class, sheet).setup().get();
		// C's email is empty, so its button is hidden.
		assertEquals(View.GONE, dialog.findViewById(R.id.btnEmail).getVisibility());
		dialog.findViewById(R.id.btnLlamar).performClick();
		assertEquals("954000000", shadowOf(dialog).getNextStartedActivity().getStringExtra("telefono"));
		dialog.findViewById(R.id.btnComoLlegar).performClick();
		// The directions intent is built from C's stored lat and lon strings, 38.0 and -4.0.
		assertEquals("google.navigation:q=38.0,-4.0", shadowOf(dialog).getNextStartedActivity().getDataString());
		// Starting navigation also finishes the sheet.
		assertTrue(dialog.isFinishing());

		// Tapping Sedes again deselects it, and with no group chosen all three markers come back.
		chooseGroups(map, 1);
		AppTestRunner.runUntil(() -> map.map.getMarkers().size() == 3);
		assertEquals(3, map.map.getMarkers().size());
		assertEquals("[Colegios, Sedes]", Arrays.toString(map.groupNames));
	}

	@Test
	public void withoutGroupsTheGroupButtonIsDisabled() throws Exception {
		MapsActivity map = Robolectric.buildActivity(MapsActivity.class).setup().get();
		// With no groups stored, the button becomes disabled once loading ends; waiting on that
		// state avoids reading it too early.
		AppTestRunner.runUntil(() -> !map.findViewById(R.id.btnSeleccionar).isEnabled());
		assertFalse(map.findViewById(R.id.btnSeleccionar).isEnabled());
		assertEquals(0, map.map.getMarkers().size());
	}
}
