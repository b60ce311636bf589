package net.welnetix.core.v2.ui;

import android.app.Application;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import server.ContentServer;
import unnamed.ColorThemeUtils;

/**
 * The config the content-area tests save (as the splash download does; saveConfig drops the cached
 * parse): advertiser 12, banner category 9, a past expiry, categories 5 survey, 6 quality, 7 calendar
 * (idCategory 70), 8 youtube (user "chan"), 10 video (the server's video list URL); the device's
 * API key K1 (held by the server) and udid U1.
 */
public final class ContentTestConfig {

	public static final String CATEGORY = "com.welnetix.puublix2.extra.category_id";

	public static void save() {
		final Application app = RuntimeEnvironment.getApplication();
		ColorThemeUtils.saveConfig(app, "{\"update\":\"yes\",\"config\":{\"caption\":\"Escolapios\",\"idAdvertiser\":\"12\","
				+ "\"bundleName\":\"EscolapiosSevilla\",\"version\":\"2.1\",\"expirationDate\":\"1000\",\"projectType\":\"1\","
				+ "\"idBannerCategory\":\"9\",\"showMainBanner\":\"1\"},"
				+ "\"style\":{\"mainColorHEX\":\"#112233\",\"hoverColorHEX\":\"#445566\",\"foregroundHEX\":\"#FFFFFF\"},"
				+ "\"info\":{\"title\":\"Escolapios\",\"phone\":\"954000000\",\"email\":\"info@school.example\","
				+ "\"address\":\"Calle Uno 1\",\"webpage\":\"http://www.school.example\"},\"categoriesNew\":["
				+ "{\"id\":\"5\",\"type\":\"survey\",\"title\":\"Encuestas\"},"
				+ "{\"id\":\"6\",\"type\":\"quality\",\"title\":\"Calidad\",\"questions\":[\"Trato\",\"Limpieza\"]},"
				+ "{\"id\":\"7\",\"type\":\"calendar\",\"title\":\"Agenda\",\"idCategory\":\"70\"},"
				+ "{\"id\":\"8\",\"type\":\"youtube\",\"title\":\"Videos\",\"user\":\"chan\"},"
				+ "{\"id\":\"10\",\"type\":\"video\",\"title\":\"Archivo\","
				+ "\"url\":\"http://cdn.example/api/videos/getvideos/user/chan/format/json\"}]}");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("X-API-KEY", "K1")
				.putString("udid", "U1").putString("id_device", "").commit();
		ContentServer.put("apikeys", "K1", "{\"email\":\"a@school.example\"}");
	}
}
