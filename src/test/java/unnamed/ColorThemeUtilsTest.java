/*
 * Saves one config reply through ColorThemeUtils, reads it back as an AppConfig and checks how
 * text flags, numbers written as text or as numbers, and English locale overrides come out; a
 * second reply then shows a saved config is kept.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ColorThemeUtilsTest {

	/** The config rules the hub rests on: "0" and JSON false are false, numbers read as text, no banner id, locale overrides. */
	@Test
	public void parsesTheConfigsFlagsNumbersAndLocaleOverrides() {
		final Application app = RuntimeEnvironment.getApplication();
		// Category 1 gives idCategory and comments as a JSON number and boolean, category 2 gives
		// them as strings, so both spellings are checked against the same result.
		ColorThemeUtils.saveConfig(app, "{\"update\":\"yes\",\"config\":{\"projectType\":4,\"showMainBanner\":\"0\","
				+ "\"geoAlerts\":false,\"shop\":\"1\"},"
				+ "\"info\":{\"title\":\"Escolapios\",\"twitter\":\"http://www.company.example/tw\"},"
				+ "\"locale\":{\"en\":{\"info\":{\"title\":\"Piarists\"},\"1\":{\"title\":\"News\"}}},"
				+ "\"categoriesNew\":[{\"id\":1,\"type\":\"push\",\"title\":\"Noticias\",\"idCategory\":10,\"comments\":false},"
				+ "{\"id\":\"2\",\"type\":\"push\",\"title\":\"Avisos\",\"idCategory\":\"20\",\"comments\":\"0\"}]}");

		final AppConfig config = ColorThemeUtils.getAppConfig(app);
		assertEquals(4, config.menuStyle);
		assertFalse(config.bannerEnabled);
		assertFalse(config.geopromoEnabled);
		assertTrue(config.shopEnabled);
		// The reply has no idBannerCategory, so categoryId is 0.
		assertEquals(0, config.categoryId);
		assertEquals("Piarists", config.appName);
		assertEquals("http://www.company.example/tw", config.twitterLink);
		final ParsedItem news = config.categoryTree.getRoot().getChildren().get(0).data;
		// The locale entry "en" → "1" replaces category 1's title, so news.url is "News", while
		// category 2 has no override and keeps "Avisos".
		assertEquals("News", news.url);
		assertEquals(10, news.params.get("idCategory"));
		assertEquals(false, news.params.get("comments"));
		final ParsedItem avisos = config.categoryTree.getRoot().getChildren().get(1).data;
		assertEquals("Avisos", avisos.url);
		assertEquals(false, avisos.params.get("comments"));
		assertTrue(config.categoryIds.contains("10") && config.categoryIds.contains("20"));

		// a reply without "update":"yes" leaves the saved config in place
		ColorThemeUtils.saveConfig(app, "{\"update\":\"no\",\"config\":{\"projectType\":2}}");
		assertEquals(4, ColorThemeUtils.getAppConfig(app).menuStyle);
	}
}
