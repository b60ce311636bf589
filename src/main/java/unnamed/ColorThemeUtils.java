/*
 * Reads the app's JSON configuration from default SharedPreferences into a cached AppConfig, and
 * offers helpers for fonts, colours, drawables, activity launching, SQL placeholders, signatures
 * and streams. saveConfig stores a fresh payload and clears the cache, so the next getAppConfig
 * call parses it again; the layout and detail-activity selectors read that cached config. Parsing
 * runs top-down: the config, style and info sections feed builder setters, then parseCategories
 * walks the category array recursively into a CategoryTree. Each category field is taken from a
 * per-language override first and from the base JSON second. The typed getters return null, not an
 * exception, when a key is missing, empty or unreadable.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.m1.ui.DetailFidelizacionNotificationActivity;
import net.welnetix.core.v1.m1.ui.DetailNotificationActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ColorThemeUtils {
	public static Typeface categoriesTypeface;
	public static Typeface secondaryTypeface;
	public static Typeface tertiaryTypeface;
	public static Typeface robotoMediumFont;
	public static Typeface robotoLightFont;

	/**
	 * Parsed configuration shared by every caller; null means the next getAppConfig call parses
	 * the stored JSON again, and saveConfig sets it back to null.
	 */
	private static AppConfig appConfig;

	/**
	 * Lazily loaded typefaces, cached so each font asset is read from disk at most once per
	 * process.
	 */
	private static Typeface categoriesFont;
	private static Typeface toolsFont;

	/**
	 * The first call needs a Context to reach the assets; later calls return the cached instance
	 * and ignore the context.
	 */
	public static Typeface getCategoriesFont(final Context context) {
		if (categoriesFont == null) {
			categoriesFont = Typeface.createFromAsset(context.getAssets(),
					"fonts/welnetix-categories.ttf");
		}
		return categoriesFont;
	}

	public static Typeface getToolsFont(final Context context) {
		if (toolsFont == null) {
			toolsFont = Typeface.createFromAsset(context.getAssets(),
					"fonts/welnetix-tools.ttf");
		}
		return toolsFont;
	}

	/**
	 * Caches this font in the public categoriesTypeface field, so code that assigns that field
	 * also changes what this method returns.
	 */
	public static Typeface getThirstyScriptFont(final Context context) {
		if (categoriesTypeface == null) {
			categoriesTypeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/ThirstyScriptExtraBoldDemo.otf");
		}
		return categoriesTypeface;
	}

	/**
	 * Returns the cached config, or builds one from the stored "fullNewJsonConfig" string. If
	 * nothing is stored or the text is malformed, JSONException is caught and the AppConfig is
	 * built from whatever the builder already holds, even if that is only its defaults. A failure
	 * partway through keeps the setters already applied but skips everything after them, including
	 * the category tree.
	 */
	public static AppConfig getAppConfig(final Context context) {
		final String emptyString = "";
		if (appConfig == null) {
			final AppConfig.Builder builder = new AppConfig.Builder();

			final SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			final String stringJson = preferences.getString("fullNewJsonConfig",
					emptyString);

			try {
				final JSONObject configJson = new JSONObject(stringJson);

				JSONObject localeJson = null;
				// localeJson holds the overrides for the device language, for example
				// localeRoot.get("es") on a Spanish device. Its "info" object overrides the info
				// fields, and its keys named by category id override those categories.
				if (configJson.has("locale")) {
					final JSONObject localeRoot = configJson
							.getJSONObject("locale");
					// Cargamos el configJson en el idioma actual
					final String locale = context.getResources()
							.getConfiguration().locale.getLanguage();
					if (locale != null && !TextUtils.isEmpty(locale)
							&& localeRoot.has(locale))
						localeJson = localeRoot.getJSONObject(locale);
				}

				String value;
				String keyName;
				Integer valueI;
				Boolean valueBoolean;
				Long valueLong;

				if (configJson.has("config")) {
					final JSONObject item = configJson.getJSONObject("config");

					// Optional String values
					keyName = "caption";
					value = getOptionalString(item, keyName, true);
					if (value != null)
						builder.setCaption(value);

					// Optional Integer values
					keyName = "idAdvertiser";
					valueI = getInteger(item, keyName, true);
					if (valueI != null)
						builder.setIdAdvertiser(valueI);

					// Optional String values
					keyName = "bundleName";
					value = getOptionalString(item, keyName, true);
					if (value != null)
						builder.setBundleName(value);

					// Optional String values
					keyName = "marketName";
					value = getOptionalString(item, keyName, true);
					if (value != null)
						builder.setMarketName(value);

					// Optional String values
					keyName = "ralnevanKey";
					value = getOptionalString(item, keyName, true);
					if (value != null)
						builder.setRalnevanApiKey(value);

					// Optional String values
					keyName = "version";
					value = getOptionalString(item, keyName, true);
					if (value != null)
						builder.setVersion(value);

					// Optional Boolean values
					keyName = "registerWizard";
					valueBoolean = getBoolean(item, keyName, true);
					if (valueBoolean != null)
						builder.setRegisterWizard(valueBoolean);

					// Optional Long values
					keyName = "expirationDate";
					valueLong = getLong(item, keyName);
					if (valueLong != null)
						builder.setExpirationDate(valueLong);

					// Required Integer values
					keyName = "projectType";
					valueI = getInteger(item, keyName, true);
					builder.setProjectType(valueI);
					builder.setLayoutVersion(getInteger(item, "layoutVersion", true));
					builder.setDetailVersion(getInteger(item, "detailVersion", true));

					// Optional Integer values
					keyName = "idBannerCategory";
					valueI = getInteger(item, keyName, true);
					// A banner category of 0 is treated the same as a missing one, and the builder
					// default stays.
					if (valueI != null && valueI != 0)
						builder.setIdBannerCategory(valueI);

					// Optional Boolean values
					keyName = "showMainBanner";
					valueBoolean = getBoolean(item, keyName, true);
					if (valueBoolean != null)
						builder.setShowMainBanner(valueBoolean);

					// Optional Boolean values
					keyName = "geoAlerts";
					valueBoolean = getBoolean(item, keyName, true);
					if (valueBoolean != null)
						builder.setShowGeoAlerts(valueBoolean);

					// Optional Boolean values
					keyName = "loyalty";
					valueBoolean = getBoolean(item, keyName, true);
					if (valueBoolean != null)
						builder.setShowLoyalty(valueBoolean);

					// Optional Boolean values
					keyName = "shop";
					valueBoolean = getBoolean(item, keyName, true);
					if (valueBoolean != null)
						builder.setShowShop(valueBoolean);
				}

				if (configJson.has("style")) {
					final JSONObject styleJson = configJson
							.getJSONObject("style");

					// Optionals values
					keyName = "mainColorHEX";
					value = getOptionalString(styleJson, keyName, true);
					if (value != null)
						builder.setMainColor(value);

					// Optionals values
					keyName = "hoverColorHEX";
					value = getOptionalString(styleJson, keyName, true);
					if (value != null)
						builder.setHoverColor(value);

					// Optionals values
					keyName = "foregroundHEX";
					value = getOptionalString(styleJson, keyName, true);
					if (value != null)
						builder.setForegroundColor(value);
				}

				if (configJson.has("info")) {
					final JSONObject infoJson = configJson.getJSONObject("info");

					JSONObject localeInfoJson = null;
					if (localeJson != null && localeJson.has("info"))
						localeInfoJson = localeJson.getJSONObject("info");

					// Optionals values
					keyName = "title";
					value = getStringWithFallback(localeInfoJson, infoJson,
							keyName);
					if (value != null)
						builder.setInfoTitle(value);

					// Optionals values
					keyName = "description";
					value = getStringWithFallback(localeInfoJson, infoJson,
							keyName);
					if (value != null)
						builder.setInfoDescription(value);

					// Optionals values
					keyName = "phone";
					value = getStringWithFallback(localeInfoJson, infoJson,
							keyName);
					if (value != null)
						builder.setPhoneNumber(value);

					// Optionals values
					keyName = "locationLatitude";
					value = getStringWithFallback(localeInfoJson, infoJson,
							keyName);
					if (value != null)
						builder.setLatitude(value);

					// Optionals values
					keyName = "locationLongitude";
					value = getStringWithFallback(localeInfoJson, infoJson,
							keyName);
					if (value != null)
						builder.setLongitude(value);

					// Optionals values
					keyName = "address";
					value = getStringWithFallback(localeInfoJson, infoJson,
							keyName);
					if (value != null)
						builder.setAddress(value);

					// Optionals values
					keyName = "email";
					value = getStringWithFallback(localeInfoJson, infoJson,
							keyName);
					// Unlike its neighbours, email is passed even when it is null.
					builder.email(value);

					// Optionals values
					keyName = "webpage";
					value = getStringWithFallback(localeInfoJson, infoJson,
							keyName);
					if (value != null)
						builder.setWebpage(value);

					// Optionals values
					keyName = "facebook";
					value = getStringWithFallback(localeInfoJson, infoJson,
							keyName);
					if (value != null)
						builder.setFacebookPage(value);

					// Optionals values
					keyName = "twitter";
					value = getStringWithFallback(localeInfoJson, infoJson,
							keyName);
					if (value != null)
						builder.setTwitterPage(value);
				}

				// Categorías
				final Map<String, CategoryNode<ParsedItem>> categoriesMap = new HashMap<String, CategoryNode<ParsedItem>>();
				// The root is a placeholder item with id 0 and type "none"; the top-level
				// categories become its children.
				final CategoryTree<ParsedItem> categoryTree = new CategoryTree<ParsedItem>(
						new ParsedItem(0, false, "none", "ROOT", "", ""));
				final CategoryNode<ParsedItem> root = categoryTree.getRoot();
				categoriesMap.put("0", root);

				if (configJson.has("categoriesNew")) {
					parseCategories(localeJson,
							configJson.getJSONArray("categoriesNew"), root,
							builder);
				}

				// Set even when "categoriesNew" is absent, so the config always carries a tree,
				// possibly holding only the root.
				builder.setCategories(categoryTree);
			} catch (final JSONException e) {
				e.printStackTrace();
			}
			appConfig = new AppConfig(builder);
		}
		return appConfig;
	}

	/**
	 * The override object is read silently and only the fallback read is verbose. A null override
	 * simply yields null, so the fallback is used; an empty string in the override counts as found
	 * and wins.
	 */
	private static String getStringWithFallback(
			final JSONObject firstObject, final JSONObject fallbackObject,
			final String keyName) {
		String value;
		value = getOptionalString(firstObject, keyName, false);
		if (value == null)
			value = getOptionalString(fallbackObject, keyName, true);
		return value;
	}

	/**
	 * Returns null when json is null, the key is missing, or getString fails; org.json turns
	 * numbers and booleans into their text, so 5 comes back as "5".
	 */
	private static String getOptionalString(final JSONObject json,
			final String name, final boolean verbose) {
		String value = null;
		if (json != null) {
			if (json.has(name)) {
				try {
					value = json.getString(name);
				} catch (final JSONException e) {
					if (verbose) {
						final String message = "Error en el campo: " + name;
					}
				}
			} else {
				if (verbose) {
					final String message = "No existe el campo: " + name;
				}
			}
		}
		return value;
	}

	/**
	 * A missing key gives null. A failure partway through the array still returns the list already
	 * started, so the caller gets the items read before the bad one rather than null.
	 */
	private static List<String> getStringList(final JSONObject json,
			final String name, final boolean verbose) {
		List<String> values = null;
		if (json != null) {
			if (json.has(name)) {
				try {
					values = new ArrayList<String>();
					final JSONArray list = json.getJSONArray(name);
					for (int i = 0; i < list.length(); i++) {
						values.add(list.getString(i));
					}
				} catch (final JSONException e) {
					if (verbose) {
						final String message = "Error en el campo: " + name;
					}
				}
			} else {
				if (verbose) {
					final String message = "No existe el campo: " + name;
				}
			}
		}
		return values;
	}


	private static Integer getIntegerWithFallback(
			final JSONObject firstObject, final JSONObject fallbackObject,
			final String keyName) {
		Integer value;
		value = getInteger(firstObject, keyName, false);
		if (value == null)
			value = getInteger(fallbackObject, keyName, true);
		return value;
	}

	/**
	 * The value is read as text and then parsed, so both 7 and "7" give 7. An empty string, "7.5"
	 * or a non-numeric value gives null.
	 */
	private static Integer getInteger(final JSONObject json,
			final String name, final boolean verbose) {
		Integer value = null;
		if (json != null) {
			if (json.has(name)) {
				try {
					final String stringValue = json.getString(name);
					if (!TextUtils.isEmpty(stringValue))
						value = Integer.parseInt(stringValue);
					else {
						if (verbose) {
							final String message = "Campo vacío: " + name;
						}
					}
				} catch (final JSONException e) {
					if (verbose) {
						final String message = "Error en el campo: " + name;
					}
				} catch (final NumberFormatException e) {
					if (verbose) {
						final String message = "Error parseando a entero: " + name;
					}
				}
			} else {
				if (verbose) {
					final String message = "No existe el campo: " + name;
				}
			}
		}
		return value;
	}

	/**
	 * Same parsing as getInteger but into a Long, with no verbose flag.
	 */
	private static Long getLong(final JSONObject json, final String name) {
		Long value = null;
		if (json != null) {
			if (json.has(name)) {
				try {
					final String stringValue = json.getString(name);
					if (!TextUtils.isEmpty(stringValue))
						value = Long.parseLong(stringValue);
					else {
						final String message = "Campo vacío: " + name;
					}
				} catch (final JSONException e) {
					final String message = "Error en el campo: " + name;
				} catch (final NumberFormatException e) {
					final String message = "Error parseando a long: " + name;
				}
			} else {
				final String message = "No existe el campo: " + name;
			}
		}
		return value;
	}

	private static Boolean getBooleanWithFallback(
			final JSONObject firstObject, final JSONObject fallbackObject,
			final String keyName) {
		Boolean value;
		value = getBoolean(firstObject, keyName, false);
		if (value == null)
			value = getBoolean(fallbackObject, keyName, true);
		return value;
	}

	/**
	 * Any non-empty text other than exactly "0" or "false" counts as true: "1", "yes" and "true"
	 * give true, and so does "False", since the match is case-sensitive. An empty string gives
	 * null.
	 */
	private static Boolean getBoolean(final JSONObject json,
			final String name, final boolean verbose) {
		Boolean value = null;
		if (json != null) {
			if (json.has(name)) {
				try {
					final String stringValue = json.getString(name);
					if (!TextUtils.isEmpty(stringValue))
						value = !"0".equals(stringValue) && !"false".equals(stringValue);
					else {
						if (verbose) {
							final String message = "Campo vacío: " + name;
						}
					}
				} catch (final JSONException e) {
					if (verbose) {
						final String message = "Error en el campo: " + name;
					}
				}
			} else {
				if (verbose) {
					final String message = "No existe el campo: " + name;
				}
			}
		}
		return value;
	}

	/**
	 * Adds one CategoryNode per JSON object in categories to categoryRoot, in array order. Entries
	 * that are not objects are skipped. A node of type "none" first collects its own
	 * "subcategories" by recursion. Type-specific parameters go into item.params. For push and
	 * calendar items, the category id is also registered on the builder.
	 */
	private static void parseCategories(final JSONObject localeJson,
			final JSONArray categories,
			final CategoryNode<ParsedItem> categoryRoot,
			final AppConfig.Builder builder) {
		// Parseamos las categorías.
		final List<JSONObject> cJsons = new ArrayList<JSONObject>();
		for (int i = 0; i < categories.length(); i++) {
			try {
				cJsons.add(categories.getJSONObject(i));
			} catch (final JSONException e) {
			}
		}
		for (final JSONObject cJson : cJsons) {
			// Seteamos las variables por defecto
			Integer intValue;
			Boolean boolValue;
			String stringValue;
			String keyName;
			JSONObject overriddenJson = null;

			// A category without a readable id falls back to id "0". It then shares the root's id
			// and looks up the "0" override in the locale JSON.
			String id = "0";
			boolean showBanner = false;
			String type = "none";

			// Obtenemos el ID
			keyName = "id";
			intValue = getInteger(cJson, keyName, true);
			if (intValue != null)
				id = String.valueOf(intValue);

			// Buscamos la categoría sobreescrita y la usamos
			// en sustitución del valor original
			if (localeJson != null) {
				// La buscamos
				if (localeJson.has(id)) {
					try {
						// A per-language override is found by the category id as a string key, for
						// example localeJson.get("12") for the category with id 12.
						overriddenJson = localeJson.getJSONObject(id);
					} catch (final JSONException e) {
					}
				}
			}

			// Sacamos los campos que siempre queremos utilizar
			// y nos preocupamos de si están sobreescritos.

			// Banner
			keyName = "banner";
			boolValue = getBooleanWithFallback(overriddenJson, cJson, keyName);
			if (boolValue != null)
				showBanner = (boolean) boolValue;

			// Type
			keyName = "type";
			stringValue = getStringWithFallback(overriddenJson, cJson, keyName);
			if (stringValue != null && !TextUtils.isEmpty(stringValue))
				type = stringValue;

			// Title
			keyName = "title";
			String title = getStringWithFallback(overriddenJson, cJson, keyName);
			if (title == null || TextUtils.isEmpty(title)) {
				title = "";
			}

			// Protected
			keyName = "protected";
			String passwd = getStringWithFallback(overriddenJson, cJson, keyName);
			// A missing value or "0" means no password; any other text, even an empty string, is
			// kept as the value.
			if (passwd == null || "0".equals(passwd)) {
				passwd = "";
			}

			// Icon
			keyName = "icon";
			String icon = getStringWithFallback(overriddenJson, cJson, keyName);
			if (icon == null || TextUtils.isEmpty(icon)) {
				icon = "";
			}

			// id is always the text of an Integer or "0", so this parse cannot fail.
			final ParsedItem item = new ParsedItem(Integer.parseInt(id),
					showBanner, type, title, passwd, icon);
			final CategoryNode<ParsedItem> node = new CategoryNode<ParsedItem>(
					item);

			// A type matched by none of the branches below still gets a node, but with no params.
			if (type.equals("none")) {
				if (cJson.has("subcategories")) {
					try {
						// The recursive call adds the children to this node before the node itself
						// joins its parent.
						parseCategories(localeJson,
								cJson.getJSONArray("subcategories"), node, builder);
                    } catch (final JSONException e) {
                    }
				}
			} else if (type.equals("static")) {
				// StaticTitle
				keyName = "staticTitle";
				final String staticTitle = getStringWithFallback(overriddenJson, cJson, keyName);
				if (staticTitle != null && !TextUtils.isEmpty(staticTitle)) {
					stringValue = staticTitle;
				} else {
					stringValue = "";
				}
				item.params.put("staticTitle", stringValue);

				// StaticDescription
				keyName = "staticDescription";
				final String staticDescription = getStringWithFallback(overriddenJson, cJson, keyName);
				if (staticDescription != null && !TextUtils.isEmpty(staticDescription)) {
					stringValue = staticDescription;
				} else {
					stringValue = "";
				}
				item.params.put("staticDescription", stringValue);

			} else if (type.equals("push")) {
				// idCategory
				keyName = "idCategory";
				intValue = getIntegerWithFallback(overriddenJson, cJson, keyName);
				if (intValue != null) {
					item.params.put("idCategory", intValue);
				} else {
					item.params.put("idCategory", 0);
				}
				// Loyalty
				keyName = "loyalty";
				boolValue = getBooleanWithFallback(overriddenJson, cJson, keyName);
				if (boolValue != null)
					item.params.put("loyalty", boolValue);
				else
					item.params.put("loyalty", false);
				// Comments
				keyName = "comments";
				boolValue = getBooleanWithFallback(overriddenJson, cJson, keyName);
				if (boolValue != null)
					item.params.put("comments", boolValue);
				else
					item.params.put("comments", false);

				// The id is registered only when the item has no detail. A missing idCategory
				// registers "0", the same value stored in params.
				if (!item.hasDetail())
					builder.addCategoryId(String.valueOf(intValue != null ? intValue : 0));
			} else if (type.equals("youtube")) {
				// User
				keyName = "user";
				stringValue = getStringWithFallback(overriddenJson, cJson, keyName);
				if (stringValue != null && !TextUtils.isEmpty(stringValue)) {
					// No hacemos nada
				} else {
					stringValue = "";
				}
				item.params.put("user", stringValue);
			} else if (type.equals("quality")) {
				final List<String> emptyList = new ArrayList<String>();

				// QaId
				keyName = "qaId";
				stringValue = getStringWithFallback(overriddenJson, cJson, keyName);
				if (stringValue != null && !TextUtils.isEmpty(stringValue)) {
					// No hacemos nada
				} else {
					stringValue = "";
				}
				item.params.put("qaId", stringValue);

				// Questions
				keyName = "questions";
				// Only the whole list is overridden: if the override has any "questions" array it
				// replaces the base list entirely, with no per-item merge.
				List<String> questionList = getStringList(overriddenJson, keyName, false);
				// Buscamos primero en las overriden. Si no están ponemos las de la común
				if (questionList == null) {
					questionList = getStringList(cJson, keyName, true);
				}
				if (questionList == null) {
					questionList = emptyList;
				}
				item.params.put("questions", questionList);
			} else if (type.equals("audio")) {
				// URL
				keyName = "url";
				stringValue = getStringWithFallback(overriddenJson, cJson, keyName);
				if (stringValue != null && !TextUtils.isEmpty(stringValue)) {
					// No hacemos nada
				} else {
					stringValue = "";
				}
				item.params.put("url", stringValue);
				// TODO: tratar el caso de varias categorías con audio. Aquí
				//	 lo sobrescribiríamos.
				final MediaTrack track = new MediaTrack(item.url, stringValue);
				builder.setAudioTrack(track);
			} else if (type.equals("video")) {
				// URL
				keyName = "url";
				stringValue = getStringWithFallback(overriddenJson, cJson, keyName);
				if (stringValue != null && !TextUtils.isEmpty(stringValue)) {
					// No hacemos nada
				} else {
					stringValue = "";
				}
				item.params.put("url", stringValue);
			} else if (type.equals("rss")) {
				// URL
				keyName = "url";
				stringValue = getStringWithFallback(overriddenJson, cJson, keyName);
				if (stringValue != null && !TextUtils.isEmpty(stringValue)) {
					// No hacemos nada
				} else {
					stringValue = "";
				}
				item.params.put("url", stringValue);
			} else if (type.equals("web")) {
				// URL
				keyName = "url";
				stringValue = getStringWithFallback(overriddenJson, cJson, keyName);
				if (stringValue != null && !TextUtils.isEmpty(stringValue)) {
					// No hacemos nada
				} else {
					stringValue = "";
				}
				item.params.put("url", stringValue);
			} else if (type.equals("map")) {
				// MapId
				keyName = "mapId";
				stringValue = getStringWithFallback(overriddenJson, cJson, keyName);
				if (stringValue != null && !TextUtils.isEmpty(stringValue)) {
					// No hacemos nada
				} else {
					stringValue = "";
				}
				item.params.put("mapId", stringValue);
			} else if (type.equals("calendar")) {
				// idCategory
				keyName = "idCategory";
				intValue = getIntegerWithFallback(overriddenJson, cJson, keyName);
				if (intValue != null) {
					item.params.put("idCategory", intValue);
				} else {
					item.params.put("idCategory", 0);
				}
				// Loyalty
				keyName = "loyalty";
				boolValue = getBooleanWithFallback(overriddenJson, cJson, keyName);
				if (boolValue != null)
					item.params.put("loyalty", boolValue);
				else
					item.params.put("loyalty", false);
				// Comments
				keyName = "comments";
				boolValue = getBooleanWithFallback(overriddenJson, cJson, keyName);
				if (boolValue != null)
					item.params.put("comments", boolValue);
				else
					item.params.put("comments", false);

				if (!item.hasDetail())
					builder.addCategoryId(String.valueOf(intValue != null ? intValue : 0));
			} else if (type.equals("gallery")) {
				// idCategory
				keyName = "idCategory";
				intValue = getIntegerWithFallback(overriddenJson, cJson, keyName);
				if (intValue != null) {
					item.params.put("idCategory", intValue);
				} else {
					item.params.put("idCategory", 0);
				}
			}

			// Runs for every parsed object whatever its type, after its params and any children
			// are filled in.
			categoryRoot.addChild(node);
		}
	}

	/**
	 * Maps layoutVersion 1 to 4 onto the m1 to m4 list-item layouts; any other value keeps the m1
	 * layout.
	 */
	public static int getNotificationLayout(final Context context) {
		// Por defecto sale el primero
		int layoutId = R.layout.notification_list_item_m1;
		if (getAppConfig(context).getLayoutVersion() == 1) {
			layoutId = R.layout.notification_list_item_m1;
		} else if (getAppConfig(context).getLayoutVersion() == 2) {
			layoutId = R.layout.notification_list_item_m2;
		} else if (getAppConfig(context).getLayoutVersion() == 3) {
			layoutId = R.layout.notification_list_item_m3;
		} else if (getAppConfig(context).getLayoutVersion() == 4) {
			layoutId = R.layout.notification_list_item_m4;
		}
		return layoutId;
	}

	/**
	 * Picks the detail activity from the matching package for detailVersion 1 to 4; any other
	 * value keeps the m1 class.
	 */
	public static Class<?> getDetailActivityClass(final Context context) {
		// Por defecto sale el primero
		Class<?> classId = DetailNotificationActivity.class;
		if (getAppConfig(context).getDetailVersion() == 1) {
			classId = DetailNotificationActivity.class;
		} else if (getAppConfig(context).getDetailVersion() == 2) {
			classId = net.welnetix.core.v1.m2.ui.DetailNotificationActivity.class;
		} else if (getAppConfig(context).getDetailVersion() == 3) {
			classId = net.welnetix.core.v1.m3.ui.DetailNotificationActivity.class;
		} else if (getAppConfig(context).getDetailVersion() == 4) {
			classId = net.welnetix.core.v1.m4.ui.DetailNotificationActivity.class;
		}
		return classId;
	}

	/**
	 * Same mapping as getDetailActivityClass, applied to the loyalty detail activity.
	 */
	public static Class<?> getFidelizacionDetailActivityClass(final Context context) {
		// Por defecto sale el primero
		Class<?> classId = DetailFidelizacionNotificationActivity.class;
		if (getAppConfig(context).getDetailVersion() == 1) {
			classId = DetailFidelizacionNotificationActivity.class;
		} else if (getAppConfig(context).getDetailVersion() == 2) {
			classId = net.welnetix.core.v1.m2.ui.DetailFidelizacionNotificationActivity.class;
		} else if (getAppConfig(context).getDetailVersion() == 3) {
			classId = net.welnetix.core.v1.m3.ui.DetailFidelizacionNotificationActivity.class;
		} else if (getAppConfig(context).getDetailVersion() == 4) {
			classId = net.welnetix.core.v1.m4.ui.DetailFidelizacionNotificationActivity.class;
		}
		return classId;
	}

	/**
	 * StateListDrawable uses the first state set that matches, so the pressed and focused entries
	 * must come before the empty set, which matches every state. Put first, the empty set would
	 * hide the pressed look.
	 */
	public static StateListDrawable createPressableDrawable(
			final Drawable defaultDrawable, final Drawable pressedDrawable) {
		final StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed },
				pressedDrawable);
		drawable.addState(new int[] { android.R.attr.state_focused },
				pressedDrawable);
		drawable.addState(new int[] {}, defaultDrawable);

		return drawable;
	}

	public static StateListDrawable createFocusableDrawable(
			final Drawable defaultDrawable, final Drawable pressedDrawable) {
		final StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed },
				pressedDrawable);
		drawable.addState(new int[] { android.R.attr.state_focused },
				pressedDrawable);
		drawable.addState(new int[] {}, defaultDrawable);

		return drawable;
	}


	public static GradientDrawable createRoundedDrawable(final Context context,
			final String fillColorName, final String strokeColorName,
			final float cornerRadiusDp) {
		// The stroke is always 1 dp. On a 2.0-density screen, the default radius of 7 dp becomes
		// 14 px.
		final int strokeThickness = (int) dpToPx(context, 1);
		final int cornerRadius = (int) dpToPx(context, cornerRadiusDp);
		// The colour names go to Color.parseColor, which accepts forms such as "#RRGGBB" or
		// "#AARRGGBB" and throws IllegalArgumentException on anything it cannot read.
		final int strokeColor = Color.parseColor(strokeColorName);
		final int fillColor = Color.parseColor(fillColorName);

		final GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fillColor);
		drawable.setCornerRadius(cornerRadius);
		drawable.setStroke(strokeThickness, strokeColor);

		return drawable;
	}

	public static GradientDrawable createDefaultRoundedDrawable(
			final Context context, final String fillColorName,
			final String strokeColorName) {
		return createRoundedDrawable(context, fillColorName, strokeColorName,
				7);
	}

	public static ShapeDrawable createOvalDrawable(final String fillColorName) {
		final int fillColor = Color.parseColor(fillColorName);

		final OvalShape x = new OvalShape();
		// The oval fills the drawable's bounds, so it is circular only when the width and height
		// it is given are equal.
		final ShapeDrawable drawable = new ShapeDrawable(x);
		drawable.getPaint().setColor(fillColor);

		return drawable;
	}

	/**
	 * Multiplies dp by the display density: 7 dp at density 1.5 gives 10.5. Callers that cast to
	 * int truncate that to 10.
	 */
	public static float dpToPx(final Context context, final float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Chooses black or white text from the approximate relative luminance of the background. White
	 * gives L of about 1.0, and mid grey "#808080" gives about 0.22, so both get black. Pure red
	 * gives 0.2126, also black. Pure blue gives 0.0721, below 0.18, so it gets white. Any alpha
	 * byte in the colour is ignored.
	 */
	public static int getContrastTextColor(final String backgroundColorName) {
		final int backgroundColor = Color.parseColor(backgroundColorName);

		final int[] sRGB = new int[3];
		// Shifting the packed ARGB int and masking with 255 isolates each 8-bit channel.
		sRGB[0] = (backgroundColor >> 16) & 255; // red
		sRGB[1] = (backgroundColor >> 8) & 255; // green
		sRGB[2] = (backgroundColor >> 0) & 255; // blue

		// Luminancia aproximada con gamma 2.2
		final double L = 0.2126 * Math.pow(sRGB[0] / 255.0, 2.2)
				+ 0.7151 * Math.pow(sRGB[1] / 255.0, 2.2)
				+ 0.0721 * Math.pow(sRGB[2] / 255.0, 2.2);

		int textColor;
		if (L > 0.18) {
			textColor = Color.BLACK;
		} else {
			textColor = Color.WHITE;
		}

		return textColor;
	}

	/**
	 * Stores the payload only when its "update" field equals "yes". The raw text is saved first,
	 * then selected "config" fields are copied into their own preference keys. A missing "update"
	 * or "config" throws JSONException, but puts made before the throw are still applied below. A
	 * payload without "config" thus saves fullNewJsonConfig but leaves is_app_configured unset.
	 */
	public static void saveConfig(final Context context, final String newConfig) {
		final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
				context).edit();

		try {
			// Seteamos las variables del localstorage a la nueva información
			final JSONObject newConfigJson = new JSONObject(newConfig);
			final String updateStatus = newConfigJson.getString("update");

			// Si la actualización ha llegado satisfactoriamente, guardamos
			// los datos.
			if (updateStatus.equals("yes")) {

				// Guardamos el fullConfig en el localstorage.
				editor.putString("fullNewJsonConfig", newConfig);

				JSONObject config;
				config = newConfigJson.getJSONObject("config");

				// ID
				storeStringField(editor, config,
						"idAdvertiser", "id");

				// RalnevanId
				storeStringField(editor, config,
						"ralnevanKey", "ralnevan");

				// marketName
				final String market = storeStringField(editor, config,
						"bundleName", "bundle");
				// Builds the store page address by appending the stored bundle name to a fixed
				// prefix.
				editor.putString("market",
						"http://play.google.com/store/apps/details?id=net.welnetix."
								+ market);

				// Version
				storeStringField(editor, config,
						"version", "version");

				// RegisterWizard
				storeStringField(editor, config,
						"registerWizard", "need_register");

				// Guardamos la fecha de expiración
				storeStringField(editor, config,
						"expirationDate", "exp_date");

				// Marcamos la app como configurada.
				editor.putBoolean("is_app_configured", true);

			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}

		// The editor is applied after the try, so success and partial failure are both written.
		// Clearing the cache follows in either case.
		PreferencesEditorUtils.apply(editor);
		// The next getAppConfig parses the config just saved.
		appConfig = null;
	}

	/**
	 * Copies json[jsonKey] into the preference localKey and returns it. It returns null and writes
	 * nothing when the key is absent; a null localKey only reads the value.
	 */
	private static String storeStringField(final SharedPreferences.Editor editor,
			final JSONObject json, final String jsonKey, final String localKey)
	throws JSONException {
		String result = null;
		if (json.has(jsonKey)) {
			result = json.getString(jsonKey);
			if (localKey != null)
				editor.putString(localKey, result);
		} else {
			final String message = "No se encuentra el campo: " + jsonKey;
		}
		return result;
	}

	/**
	 * Starts the activity, swaps in the custom open and close animations, then vibrates for 30 ms.
	 * overridePendingTransition must follow startActivity to take effect, and the vibration needs
	 * the app to hold the vibrate permission.
	 */
	public static void startActivityWithTransition(final Activity activity,
			final Intent intent) {
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_open_enter,
				R.anim.activity_close_exit);
		final Vibrator v = (Vibrator) activity
				.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(30);
	}

	public static void showToast(final Context context, final int messageId) {
		Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds a parenthesised list of SQL "?" bind markers, for example 3 gives "(?, ?, ?)". A size
	 * of 1 gives "(?)", and zero or a negative size gives "()".
	 */
	public static String createPlaceholders(final int size) {
		final StringBuilder placeholdersBuilder = new StringBuilder();
		if (size <= 0) {
			placeholdersBuilder.append("()");
		} else if (size == 1) {
			placeholdersBuilder.append("(?)");
		} else {
			//Añadimos el primer elemento de 1 en 1
			placeholdersBuilder.append("(?");
			//Añadimos el resto
			for (int i = 1; i < size; i++) {
				placeholdersBuilder.append(", ?");
			}
			placeholdersBuilder.append(")");
		}
		final String placeholders = placeholdersBuilder.toString();
		return placeholders;
	}

	/**
	 * Returns the lowercase hex MD5 of the text encoded with the platform default charset. Each
	 * byte is padded to two digits, so byte 0x0A becomes "0a". The result is always 32 characters,
	 * or "" if MD5 is unavailable.
	 */
	private static String md5Hex(final String message) {
		try {
			final MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(message.getBytes());
			final byte[] digest = md.digest();
			final StringBuilder res = new StringBuilder();
			for (final byte b : digest) {
				String hex = Integer.toHexString(b & 0xff);
				while (hex.length() < 2) {
					hex = "0" + hex;
				}
				res.append(hex);
			}
			return res.toString();
		} catch (final NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The expected signature is the MD5 hex of content followed by the fixed secret, compared byte
	 * by byte with MessageDigest.isEqual. The comparison is case-sensitive, so the signature must
	 * be lowercase hex, and a null signature throws NullPointerException.
	 */
	public static boolean verifySignature(final String signature,
			final String content) {
		final String server_secret = "YOUR_SERVER_SECRET";
		final String validsign = md5Hex(content + server_secret);
		return MessageDigest.isEqual(signature.getBytes(), validsign.getBytes());
	}

	/**
	 * Decodes the stream as UTF-8 in 1024-character chunks. On an IOException the partial text is
	 * discarded and "" is returned. Closing the reader also closes the given stream.
	 */
	public static String readStream(final InputStream is) {
		final char[] tmp = new char[1024];
		final StringBuilder out = new StringBuilder();
		Reader reader = null;
		try {
			reader = new InputStreamReader(is, "utf8");
			for (int i; (i = reader.read(tmp, 0, tmp.length)) >= 0; out.append(
					tmp, 0, i)) {
			}
		} catch (final UnsupportedEncodingException e) {
		} catch (final IOException e) {
			out.setLength(0);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (final IOException e) {
				}
			}
		}
		return out.toString();

	}

}
