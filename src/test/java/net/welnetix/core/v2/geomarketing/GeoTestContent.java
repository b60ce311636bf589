package net.welnetix.core.v2.geomarketing;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import server.ContentServer;
import unnamed.ColorThemeUtils;

/** What the geo tests put in: the app's config and API key, the server's key, and alert rows. */
public final class GeoTestContent {

	private GeoTestContent() {
	}

	/** Config of advertiser 123 with geo-alerts on, saved the way the app saves it; API key k1 held on both sides. */
	public static void configure(final Context ctx) {
		ContentServer.reset();
		ColorThemeUtils.saveConfig(ctx, "{\"update\":\"yes\",\"config\":{\"caption\":\"Escolapios\",\"idAdvertiser\":\"123\","
				+ "\"bundleName\":\"EscolapiosSevilla\",\"ralnevanKey\":\"rk\",\"projectType\":\"1\",\"idBannerCategory\":\"0\","
				+ "\"geoAlerts\":\"1\",\"layoutVersion\":\"1\",\"detailVersion\":\"1\"},"
				+ "\"style\":{\"mainColorHEX\":\"#1E5AA0\",\"hoverColorHEX\":\"#153F70\",\"foregroundHEX\":\"#FFFFFF\"},"
				+ "\"info\":{\"title\":\"Escolapios\"},\"categoriesNew\":[],\"registrationField\":[]}");
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("X-API-KEY", "k1").commit();
		ContentServer.put("apikeys", "k1", "{\"email\":\"geo@company.example\"}");
	}

	/** One alert of advertiser 123 in the server's answer shape. */
	public static String alert(final String id, final String title, final String range, final int version,
			final String lat, final String lon, final String images) {
		return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"range\":\"" + range + "\",\"description\":\"d" + id
				+ "\",\"versioncode\":\"" + version + "\",\"lat\":\"" + lat + "\",\"lon\":\"" + lon + "\",\"images\":["
				+ images + "],\"idAdvertiser\":\"123\"}";
	}

	public static int count(final Context ctx, final Uri uri, final String selection) {
		Cursor c = ctx.getContentResolver().query(uri, null, selection, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}
}
