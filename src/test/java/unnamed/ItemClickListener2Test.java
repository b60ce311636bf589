/*
 * Drives the hub through the MainScreen helpers. The first test builds a config holding one
 * category of each type from the table, opens the hub, clicks each entry by its title, and checks
 * the started activity's class and extras. For list and gallery screens it also checks the
 * notification filter. The second test opens a config with style 4, then enters a "none" category
 * and backs out of it.
 */
package unnamed;

import static net.welnetix.core.v2.ui.MainScreen.TWO_CATEGORIES;
import static net.welnetix.core.v2.ui.MainScreen.click;
import static net.welnetix.core.v2.ui.MainScreen.config;
import static net.welnetix.core.v2.ui.MainScreen.open;
import static net.welnetix.core.v2.ui.MainScreen.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import net.welnetix.core.v1.commons.ui.WebActivity;
import net.welnetix.core.v2.ui.CalendarioActivity;
import net.welnetix.core.v2.ui.CalidadActivity;
import net.welnetix.core.v2.ui.FidelizacionActivity;
import net.welnetix.core.v2.ui.ListEncuestasActivity;
import net.welnetix.core.v2.ui.MainActivity;
import net.welnetix.core.v2.ui.MapsActivity;
import net.welnetix.core.v2.ui.NotificationsGalleryListActivity;
import net.welnetix.core.v2.ui.NotificationsListActivity;
import net.welnetix.core.v2.ui.PasswordActivity;
import net.welnetix.core.v2.ui.RSSActivity;
import net.welnetix.core.v2.ui.VideosActivity;
import net.welnetix.core.v2.ui.VideosActivityOld;
import server.ContentServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ItemClickListener2Test {

	/**
	 * Prefix shared by every extra name the opened screens read.
	 */
	private static final String X = "com.welnetix.puublix2.extra.";

	/** id, title, the type's own fields; the screen it opens; then extra name / expected value pairs. */
	private static final Object[][] CATEGORIES = {
			{ 1, "Noticias", "\"type\":\"push\",\"idCategory\":\"10\"", NotificationsListActivity.class,
					"Categoria", "Noticias", X + "category_id", 1 },
			{ 2, "Fotos", "\"type\":\"gallery\",\"idCategory\":\"11\"", NotificationsGalleryListActivity.class,
					"Categoria", "Fotos", X + "category_id", 2 },
			{ 3, "Privado", "\"type\":\"push\",\"idCategory\":\"12\",\"protected\":\"1234\"", PasswordActivity.class,
					X + "category_id", 3 },
			{ 4, "Agenda", "\"type\":\"calendar\",\"idCategory\":\"13\"", CalendarioActivity.class, X + "category_id", 4 },
			{ 5, "Puntos", "\"type\":\"loyalty\"", FidelizacionActivity.class, X + "category_id", 5 },
			{ 6, "Calidad", "\"type\":\"quality\",\"qaId\":\"q1\",\"questions\":[\"Trato\"]", CalidadActivity.class,
					X + "category_id", 6 },
			{ 7, "Encuestas", "\"type\":\"survey\"", ListEncuestasActivity.class, X + "category_id", 7 },
			{ 8, "Canal", "\"type\":\"youtube\",\"user\":\"escolapios\"", VideosActivity.class, X + "category_id", 8 },
			{ 9, "Videos", "\"type\":\"video\",\"url\":\"http://media.example/v.json\"", VideosActivityOld.class,
					X + "category_id", 9 },
			{ 10, "Blog", "\"type\":\"rss\",\"url\":\"http://www.company.example/feed\"", RSSActivity.class,
					X + "rss_activity_url", "http://www.company.example/feed", X + "rss_activity_titulo", "Blog" },
			{ 11, "Web", "\"type\":\"web\",\"url\":\"http://www.company.example\"", WebActivity.class,
					X + "web_activity_url", "http://www.company.example", X + "web_activity_titulo", "Web" },
			{ 12, "Horario", "\"type\":\"static\",\"staticTitle\":\"Horario escolar\",\"staticDescription\":\"<p>8-14</p>\"",
					WebActivity.class, X + "web_activity_static_data", "<p>8-14</p>", X + "web_activity_titulo", "Horario escolar" },
			{ 13, "Mapa", "\"type\":\"map\",\"mapId\":\"5\"", MapsActivity.class,
					X + "map_activity_map_id", "5", X + "map_activity_titulo", "Mapa" } };

	@Before
	public void setUp() {
		// The runner shares the server classes across sandboxes, so data from earlier tests is
		// cleared here.
		ContentServer.reset();
	}

	/** J11: every category type's entry opens its screen with the extras that screen reads. */
	@Test
	public void eachCategoryTypeOpensItsScreenWithItsExtras() {
		// Joins one JSON object per row, with a comma before every object but the first; row 4,
		// for example, gives
		// {"id":"4","title":"Agenda","icon":"a","type":"calendar","idCategory":"13"}.
		final StringBuilder categories = new StringBuilder();
		for (final Object[] c : CATEGORIES) {
			categories.append(categories.length() == 0 ? "" : ",").append("{\"id\":\"").append(c[0])
					.append("\",\"title\":\"").append(c[1]).append("\",\"icon\":\"a\",").append(c[2]).append('}');
		}
		final MainActivity main = open(config(2, categories.toString()));
		for (final Object[] c : CATEGORIES) {
			click(main, (String) c[1]);
			// getNextStartedActivity removes the intent it returns, so each row reads only the
			// intent its own click started.
			final Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertNotNull(c[1] + " opened nothing", next);
			assertEquals(c[1] + "", ((Class<?>) c[3]).getName(), next.getComponent().getClassName());
			// Extras are read as name/value pairs from index 4. The Noticias row checks
			// "Categoria" = "Noticias", then category_id = 1. That value is the entry's id, not
			// its idCategory.
			for (int i = 4; i < c.length; i += 2) {
				assertEquals(c[1] + " " + c[i], c[i + 1], next.getExtras().get((String) c[i]));
			}
			// These two screens also get a filter on id_category. Its argument is the idCategory
			// string, "11" for Fotos and "10" for Noticias.
			if (c[3] == NotificationsListActivity.class || c[3] == NotificationsGalleryListActivity.class) {
				final NotificationFilter filter = (NotificationFilter) next.getSerializableExtra(X + "notification_filter");
				assertEquals("id_category = ?", filter.getSelection());
				assertArrayEquals(new String[] { c[1].equals("Fotos") ? "11" : "10" }, filter.getSelectionArgs());
			}
		}
	}

	/** J11: in the grid style a "none" category shows its sub-categories and a back tile; Back climbs to the root. */
	@Test
	public void noneCategoryOpensItsLevelInTheGridAndBackReturns() {
		final MainActivity main = open(config(4, TWO_CATEGORIES));
		click(main, "Mas");
		List<String> texts = shown(main);
		// After the click only the "Mas" level is shown: its "Web" child and the "Volver" back
		// tile, without the root's "Noticias".
		assertTrue(texts.toString(), texts.contains("Web") && texts.contains("Volver") && !texts.contains("Noticias"));

		// At a sub-level Back climbs to the root instead of closing the hub, which the isFinishing
		// check confirms.
		main.onBackPressed();
		texts = shown(main);
		assertTrue(texts.toString(), texts.contains("Noticias") && !texts.contains("Web"));
		assertFalse(main.isFinishing());
	}
}
