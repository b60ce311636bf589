package unnamed;

import org.robolectric.RuntimeEnvironment;

/** The app config the startup tests save: a past expiry, the given categories and registration fields. */
public final class StartupConfig {

	public static final String EMAIL = "info@escolapios.example";

	public static String json(final String categories, final String registrationFields) {
		return "{\"update\":\"yes\",\"config\":{\"caption\":\"Escolapios Sevilla\",\"idAdvertiser\":\"123\","
				+ "\"bundleName\":\"EscolapiosSevilla\",\"marketName\":\"Escolapios\",\"ralnevanKey\":\"rk1\",\"version\":\"2\","
				+ "\"registerWizard\":\"1\",\"expirationDate\":\"1000\",\"projectType\":\"1\",\"layoutVersion\":\"1\","
				+ "\"detailVersion\":\"1\",\"idBannerCategory\":\"0\",\"showMainBanner\":\"0\",\"geoAlerts\":\"0\","
				+ "\"loyalty\":\"0\",\"shop\":\"0\"},"
				+ "\"style\":{\"mainColorHEX\":\"#1E5AA0\",\"hoverColorHEX\":\"#153F70\",\"foregroundHEX\":\"#FFFFFF\"},"
				+ "\"info\":{\"title\":\"Escolapios Sevilla\",\"phone\":\"954000000\",\"email\":\"" + EMAIL + "\"},"
				+ "\"categoriesNew\":[" + categories + "],\"registrationField\":[" + registrationFields + "]}";
	}

	/** Saves the config as the splash download does (saveConfig also drops the cached parse). */
	public static void save(final String json) {
		ColorThemeUtils.saveConfig(RuntimeEnvironment.getApplication(), json);
	}
}
