package unnamed;

import org.robolectric.RuntimeEnvironment;

/** The config the notifications-area tests save: advertiser 123, a past expiry, the given categories. */
public final class NotificationsTestConfig {

	public static final String NEWS = "{\"id\":\"1\",\"type\":\"push\",\"title\":\"Noticias\",\"idCategory\":\"7\"}";
	public static final String GALLERY = "{\"id\":\"2\",\"type\":\"gallery\",\"title\":\"Fotos\",\"idCategory\":\"9\"}";

	/** Saves the config as the splash download does (saveConfig also drops the cached parse). */
	public static void save(final String categories) {
		ColorThemeUtils.saveConfig(RuntimeEnvironment.getApplication(), "{\"update\":\"yes\",\"config\":{"
				+ "\"caption\":\"Escolapios Sevilla\",\"idAdvertiser\":\"123\",\"bundleName\":\"EscolapiosSevilla\","
				+ "\"ralnevanKey\":\"rk1\",\"version\":\"2\",\"registerWizard\":\"0\",\"expirationDate\":\"1000\","
				+ "\"projectType\":\"1\",\"layoutVersion\":\"1\",\"detailVersion\":\"1\",\"idBannerCategory\":\"0\"},"
				+ "\"style\":{\"mainColorHEX\":\"#1E5AA0\",\"hoverColorHEX\":\"#153F70\",\"foregroundHEX\":\"#FFFFFF\"},"
				+ "\"info\":{\"title\":\"Escolapios Sevilla\"},\"categoriesNew\":[" + categories + "]}");
	}
}
