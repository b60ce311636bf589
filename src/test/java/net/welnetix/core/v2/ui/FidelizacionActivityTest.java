/*
 * Robolectric tests of the loyalty catalogue. setUp configures the shop content, marks user u1 as
 * logged in through shared preferences, stores that user with 100 points and two gifts costing 60
 * and 500 in the content server, then opens the activity and waits for the balance to show.
 * exchange finds a gift's row by title, taps its exchange button and confirms the dialog. The
 * tests then compare the balance on screen and on the server, the gift's stock, and the started
 * activity or the refusal toast.
 */
package net.welnetix.core.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.shop.ShopTestContent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;
import start.AppTestRunner;
import unnamed.ProductItem;

@RunWith(AppTestRunner.class)
public class FidelizacionActivityTest {

	/**
	 * Rebuilt by each setUp and read by the text and exchange helpers.
	 */
	private FidelizacionActivity loyalty;

	/** User u1 (logged in on this device) with 100 points; gifts Taza (60 points) and Bici (500); the loyalty category 5. */
	@Before
	public void setUp() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		ShopTestContent.configure(app);
		// commit writes synchronously, so the activity built below already sees a logged-in user
		// with id_device u1.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("emailRegistro", "ana@correo.example")
				.putString("password", "secreto").putString("id_device", "u1").putBoolean("is_user_logged", true).commit();
		// currentPoints is stored as a string, and points(String) reads it back as one, hence the
		// comparisons with "40" and "100".
		ContentServer.put("users", "u1", "{\"email\":\"ana@correo.example\",\"password\":\"secreto\",\"name\":\"Ana\","
				+ "\"surname\":\"Ruiz\",\"phone_number\":\"600\",\"currentPoints\":\"100\",\"idAdvertiser\":\"7\"}");
		ContentServer.put("gifts", "g1", "{\"itemName\":\"Taza\",\"stock\":\"2\",\"points\":\"60\",\"itemDescription\":\"Una taza\","
				+ "\"idAdvertiser\":\"7\",\"imageUri\":\"\"}");
		ContentServer.put("gifts", "g2", "{\"itemName\":\"Bici\",\"stock\":\"1\",\"points\":\"500\",\"itemDescription\":\"Una bici\","
				+ "\"idAdvertiser\":\"7\",\"imageUri\":\"img/bici.png\"}");
		// as the main menu's loyalty entry opens it
		loyalty = Robolectric.buildActivity(FidelizacionActivity.class,
				new Intent().putExtra("com.welnetix.puublix2.extra.category_id", 5)).setup().get();
		// Waits for a label such as "100 " plus the points string, so every test starts with the
		// catalogue loaded.
		AppTestRunner.runUntil(() -> points(100).equals(text(R.id.textPoints)));
	}

	private String text(final int id) {
		return ((TextView) loyalty.findViewById(id)).getText().toString();
	}

	/** The balance as the screen shows it. */
	private static String points(final int n) {
		// Builds the label the way the screen does: 40 gives "40 " followed by the points resource
		// string.
		return n + " " + RuntimeEnvironment.getApplication().getString(R.string.points);
	}

	/**
	 * Overload that reads the stored balance from the server rather than building a label.
	 */
	private static String points(final String user) throws Exception {
		return new JSONObject(ContentServer.get("users", user)).getString("currentPoints");
	}

	/** Taps "Canjear" on the gift named title and confirms. */
	private void exchange(final String title) {
		final ListView list = (ListView) loyalty.findViewById(R.id.fidelizacionList);
		int position = 0;
		// Matching on the title, not a position, keeps the tests independent of the order the
		// gifts are listed in.
		while (!title.equals(((ProductItem) list.getAdapter().getItem(position)).title)) {
			position++;
		}
		// A null convertView makes the adapter inflate a fresh row, whose button still triggers
		// the exchange.
		final View row = list.getAdapter().getView(position, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btnCanjear).getVisibility());
		row.findViewById(R.id.btnCanjear).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Job 35: the catalogue shows the user's points and the gifts; exchanging one the points cover confirms and lowers them. */
	@Test
	public void showsThePointsAndExchangesAGift() throws Exception {
		assertEquals("Puntos", text(R.id.titleScreen));
		// Both gifts count as available although Bici's 500 points exceed the balance of 100.
		assertEquals("2 " + loyalty.getString(R.string.gift_available), text(R.id.textCountRegalos));
		final ListView list = (ListView) loyalty.findViewById(R.id.fidelizacionList);
		final View row = list.getAdapter().getView(0, null, list);
		assertEquals("Taza", ((TextView) row.findViewById(R.id.titleProduct)).getText().toString());
		// Unlike the balance label, the per-gift label has no space between the number and the
		// _puntos string.
		assertEquals("60" + loyalty.getString(R.string._puntos), ((TextView) row.findViewById(R.id.textPoints)).getText().toString());

		exchange("Taza");
		// 100 minus 60 leaves 40; the label changes only after the server answers, hence the wait.
		AppTestRunner.runUntil(() -> points(40).equals(text(R.id.textPoints)));

		assertEquals(points(40), text(R.id.textPoints));
		assertEquals("40", points("u1"));
		assertEquals(BuyedDialog.class.getName(), shadowOf(loyalty).getNextStartedActivity().getComponent().getClassName());
		// The count stays at 2 because g1 still has stock left after the exchange (2 minus 1).
		assertEquals("2 " + loyalty.getString(R.string.gift_available), text(R.id.textCountRegalos));
		// Stock is stored as the string "2", and getInt parses it, so 1 confirms the decrement.
		assertEquals(1, new JSONObject(ContentServer.get("gifts", "g1")).getInt("stock"));
	}

	/** Job 35: a gift above the user's points is refused and nothing is spent. */
	@Test
	public void refusesAGiftAboveThePoints() throws Exception {
		exchange("Bici");
		// The refusal shows only as a toast, so the wait is on a toast appearing.
		AppTestRunner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals(loyalty.getString(R.string.no_enough_points), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(loyalty).getNextStartedActivity());
		// Both the server and the screen keep 100, so the refused exchange spent nothing.
		assertEquals("100", points("u1"));
		assertEquals(points(100), text(R.id.textPoints));
	}
}
