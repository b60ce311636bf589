package net.welnetix.core.v2.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ColorThemeUtils;

/** Test helpers for the hub: a config in the server's schema, the hub opened on it, what it shows. */
public final class MainScreen {

	private MainScreen() {
	}

	/** A config of the given menu style with these category objects (its expiry date has passed). */
	public static String config(final int style, final String categories) {
		return "{\"update\":\"yes\",\"config\":{\"caption\":\"Escolapios\",\"idAdvertiser\":\"123\","
				+ "\"bundleName\":\"EscolapiosSevilla\",\"ralnevanKey\":\"rk\",\"version\":\"1\",\"registerWizard\":\"1\","
				+ "\"expirationDate\":\"1704067200\",\"projectType\":\"" + style + "\",\"idBannerCategory\":\"0\","
				+ "\"showMainBanner\":\"0\",\"geoAlerts\":\"0\",\"loyalty\":\"1\",\"shop\":\"0\"},"
				+ "\"style\":{\"mainColorHEX\":\"#1E5AA0\",\"hoverColorHEX\":\"#153F70\",\"foregroundHEX\":\"#FFEE00\"},"
				+ "\"info\":{\"title\":\"Escolapios Sevilla\",\"description\":\"Colegio\",\"phone\":\"954000000\","
				+ "\"email\":\"info@company.example\",\"webpage\":\"http://www.company.example\","
				+ "\"facebook\":\"http://www.company.example/fb\",\"twitter\":\"http://www.company.example/tw\"},"
				+ "\"categoriesNew\":[" + categories + "],\"registrationField\":[]}";
	}

	/** The push category (idCategory 10) and a "none" one holding a web category. */
	public static final String TWO_CATEGORIES =
			"{\"id\":\"1\",\"type\":\"push\",\"title\":\"Noticias\",\"protected\":\"0\",\"icon\":\"a\",\"idCategory\":\"10\","
			+ "\"loyalty\":\"0\",\"comments\":\"1\"},"
			+ "{\"id\":\"2\",\"type\":\"none\",\"title\":\"Mas\",\"protected\":\"0\",\"icon\":\"b\",\"subcategories\":["
			+ "{\"id\":\"3\",\"type\":\"web\",\"title\":\"Web\",\"protected\":\"0\",\"icon\":\"c\",\"url\":\"http://www.company.example\"}]}";

	/** Saves the config as the splash screen does and shows the hub on it. */
	public static MainActivity open(final String config) {
		ColorThemeUtils.saveConfig(RuntimeEnvironment.getApplication(), config);
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The non-empty texts on screen. */
	public static List<String> shown(final Activity activity) {
		final List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(final View view, final List<String> texts) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** Clicks the entry that shows this text, in any case (the nearest view with a click listener). */
	public static void click(final Activity activity, final String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		while (view != null && !view.hasOnClickListeners())
			view = (View) view.getParent();
		if (view == null)
			throw new AssertionError("no entry " + text + " in " + shown(activity));
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(final View view, final String text) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equalsIgnoreCase(text))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				final View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
