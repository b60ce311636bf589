/*
 * Holds the app configuration as final fields copied from a mutable Builder, with defaults filled
 * in for values the config left out. The constructor first resolves nulls and copies the main
 * fields. It then walks the category tree to fill the two lookup maps, and finally copies each
 * main value into a chain of alias fields. The alias map fields point at the same two map objects
 * rather than at copies, so all of them see the same entries. Set every value on the Builder
 * before passing it in, because selectedCategories and categoryIds keep the Builder's own set, not
 * a copy.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The app's configuration, parsed by ColorThemeUtils.getAppConfig from the downloaded config
 * and built through its Builder. Colours are "#RRGGBB" strings and never null.
 */
public class AppConfig {

	public final String caption;
	public final int idAdvertiser;
	public final String bundleName;
	public final String marketName;
	public final String ralnevanApiKey;
	public final String version;
	public final boolean registrationEnabled;
	public final long expirationDate;
	public final int menuStyle;
	public final Integer idBannerCategory;
	public final boolean bannerEnabled;
	public final boolean geopromoEnabled;
	public final boolean loyaltyEnabled;
	public final boolean shopEnabled;
	public final String mainColor;
	public final String secondaryColor;
	public final String textColor;
	public final String appName;
	public final String appDescription;
	public final String phone;
	public final String latitude;
	public final String longitude;
	public final String address;
	public final String email;
	public final String website;
	public final String facebookLink;
	public final String twitterLink;
	public final CategoryTree<ParsedItem> categoryTree;
	public final Set<String> categoryIds;
	public final MediaTrack audioTrack;
	/** Categories by their id. */
	public final Map<Integer, ParsedItem> categories = new HashMap<Integer, ParsedItem>();
	/** Category id by the idCategory of its notifications. */
	public final Map<Integer, Integer> categorySections = new HashMap<Integer, Integer>();
	/*
	 * The same values under the names other screens read them by.
	 */
	public final String primaryColor, themeColor, colorApp, headerColor, headColor, buttonColor;
	public final String pressedColor, buttonPressedColor;
	public final String accentColor, titleColor, colorTextListaIndice, dividerColor;
	public final String facebookUrl, firstUrl, primaryLinkUrl, secondUrl, secondaryLinkUrl, homePageUrl, twitterUrl;
	public final String homePage, rateUrl, contactEmail, accountEmail, mailRecipient;
	public final String appCode, countryCode, appId, shareText, streamingUrl;
	public final int advertiserId, silentCategory, hiddenCategory, categoryId;
	public final int fontStyle, fontMode, themeId, templateVersion, designType;
	public final int layoutModel, templateType, layoutMode, listAppearance, displayMode;
	public final int galleryLayoutStyle, layoutType, layoutStyle, listStyle;
	public final boolean enabled, loginEnabled;
	public final Set<String> selectedCategories;
	/**
	 * Each of these names refers to the categories map object itself, so a put through any of them
	 * shows through all of them.
	 */
	public final Map<Integer, ParsedItem> sections = categories, typeItems = categories,
			itemsById = categories, parsedItems = categories, categoryItems = categories,
			sideMenuItems = categories;
	/**
	 * These are the categorySections map object under other names, not copies of it.
	 */
	public final Map<Integer, Integer> categoryPositions = categorySections,
			categoryIndexes = categorySections, categoryTypes = categorySections;
	private final int layoutVersion;
	private final int detailVersion;

	public AppConfig(final Builder builder) {
		caption = builder.caption;
		// A null Integer cannot be unboxed without a NullPointerException, so an absent
		// idAdvertiser becomes 0 instead.
		idAdvertiser = builder.idAdvertiser == null ? 0 : builder.idAdvertiser;
		bundleName = builder.bundleName;
		marketName = builder.marketName;
		ralnevanApiKey = builder.ralnevanApiKey;
		version = builder.version;
		// Boolean.TRUE.equals treats null the same as false, so any flag missing from the config
		// is off; the same test is used for the four show flags below.
		registrationEnabled = Boolean.TRUE.equals(builder.registerWizard);
		expirationDate = builder.expirationDate == null ? 0 : builder.expirationDate;
		// When projectType is absent the menu style defaults to 1. AudioMenuItemView treats only 4
		// and 8 as the grid style, so the default gives row entries.
		menuStyle = builder.projectType == null ? 1 : builder.projectType;
		idBannerCategory = builder.idBannerCategory;
		bannerEnabled = Boolean.TRUE.equals(builder.showMainBanner);
		geopromoEnabled = Boolean.TRUE.equals(builder.showGeoAlerts);
		loyaltyEnabled = Boolean.TRUE.equals(builder.showLoyalty);
		shopEnabled = Boolean.TRUE.equals(builder.showShop);
		mainColor = builder.mainColor;
		secondaryColor = builder.hoverColor;
		textColor = builder.foregroundColor;
		// Falls back to the caption when there is no infoTitle; with infoTitle null and caption
		// "Cole", appName is "Cole".
		appName = builder.infoTitle != null ? builder.infoTitle : builder.caption;
		appDescription = builder.infoDescription;
		phone = builder.phoneNumber;
		latitude = builder.latitude;
		longitude = builder.longitude;
		address = builder.address;
		email = builder.email;
		website = builder.webpage;
		facebookLink = builder.facebookPage;
		twitterLink = builder.twitterPage;
		// Without a tree, a tree holding only a root is used, so categoryTree and its root are
		// never null and index finds no children, which leaves both maps empty.
		categoryTree = builder.categories != null ? builder.categories
				: new CategoryTree<ParsedItem>(new ParsedItem(0, false, "none", "ROOT", "", ""));
		// This is the Builder's own set, so a later addCategoryId on the same Builder changes this
		// config too.
		categoryIds = builder.categoryIds;
		audioTrack = builder.audioTrack;
		// Both versions default to 1 when absent; the layout aliases further down copy
		// layoutVersion.
		layoutVersion = builder.layoutVersion == null ? 1 : builder.layoutVersion;
		detailVersion = builder.detailVersion == null ? 1 : builder.detailVersion;
		// The maps already exist here because field initializers run before the constructor body,
		// and categoryTree must be assigned before this call because index reads it.
		index(categoryTree.root);
		primaryColor = themeColor = colorApp = headerColor = headColor = buttonColor = mainColor;
		pressedColor = buttonPressedColor = secondaryColor;
		accentColor = titleColor = colorTextListaIndice = dividerColor = textColor;
		facebookUrl = firstUrl = primaryLinkUrl = facebookLink;
		secondUrl = secondaryLinkUrl = homePageUrl = twitterUrl = twitterLink;
		homePage = rateUrl = website;
		contactEmail = accountEmail = mailRecipient = email;
		// A null bundleName becomes "", so appCode and countryCode are never null.
		appCode = countryCode = bundleName == null ? "" : bundleName;
		appId = ralnevanApiKey;
		shareText = appName;
		// A null check comes first so that a config without an audio track gives a null stream URL
		// rather than a NullPointerException.
		streamingUrl = audioTrack == null ? null : audioTrack.url;
		advertiserId = idAdvertiser;
		// An absent banner category gives 0 to all three int aliases.
		silentCategory = hiddenCategory = categoryId = idBannerCategory == null ? 0 : idBannerCategory;
		fontStyle = fontMode = themeId = templateVersion = designType = menuStyle;
		layoutModel = templateType = layoutMode = listAppearance = displayMode = layoutVersion;
		galleryLayoutStyle = layoutType = layoutStyle = listStyle = layoutVersion;
		enabled = geopromoEnabled;
		loginEnabled = loyaltyEnabled;
		selectedCategories = categoryIds;
	}

	/**
	 * Walks the tree depth-first, parent before its children, and indexes every descendant of the
	 * given node but not the node itself. A repeated value overwrites the earlier entry. An
	 * idCategory is only recorded when it is an Integer, so a value of any other type, such as the
	 * text "12", is skipped. Example: a child with value 3 and idCategory 12 adds 3→child to
	 * categories and 12→3 to categorySections.
	 */
	private void index(final CategoryNode<ParsedItem> node) {
		for (final CategoryNode<ParsedItem> child : node.children) {
			categories.put(child.data.value, child.data);
			final Object idCategory = child.data.params.get("idCategory");
			if (idCategory instanceof Integer)
				categorySections.put((Integer) idCategory, child.data.value);
			index(child);
		}
	}

	public int getLayoutVersion() {
		return layoutVersion;
	}

	public int getDetailVersion() {
		return detailVersion;
	}

	public static class Builder {
		String caption;
		Integer idAdvertiser;
		String bundleName;
		String marketName;
		String ralnevanApiKey;
		String version;
		Boolean registerWizard;
		Long expirationDate;
		Integer projectType;
		Integer idBannerCategory;
		Boolean showMainBanner;
		Boolean showGeoAlerts;
		Boolean showLoyalty;
		Boolean showShop;
		/**
		 * These defaults apply only when the setter is never called; a call with null replaces
		 * them with null.
		 */
		String mainColor = "#000000";
		String hoverColor = "#444444";
		String foregroundColor = "#FFFFFF";
		String infoTitle;
		String infoDescription;
		String phoneNumber;
		String latitude;
		String longitude;
		String address;
		String email;
		String webpage;
		/**
		 * The link defaults are "" so that, when unset, the URL aliases built from them are empty
		 * rather than null.
		 */
		String facebookPage = "";
		String twitterPage = "";
		CategoryTree<ParsedItem> categories;
		/**
		 * The set is filled one entry at a time by addCategoryId, and adding an id twice keeps one
		 * copy.
		 */
		final Set<String> categoryIds = new HashSet<String>();
		MediaTrack audioTrack;
		Integer layoutVersion;
		Integer detailVersion;

		public void setCaption(final String value) { caption = value; }
		public void setIdAdvertiser(final Integer value) { idAdvertiser = value; }
		public void setBundleName(final String value) { bundleName = value; }
		public void setMarketName(final String value) { marketName = value; }
		public void setRalnevanApiKey(final String value) { ralnevanApiKey = value; }
		public void setVersion(final String value) { version = value; }
		public void setRegisterWizard(final Boolean value) { registerWizard = value; }
		public void setExpirationDate(final Long value) { expirationDate = value; }
		public void setProjectType(final Integer value) { projectType = value; }
		public void setIdBannerCategory(final Integer value) { idBannerCategory = value; }
		public void setShowMainBanner(final Boolean value) { showMainBanner = value; }
		public void setShowGeoAlerts(final Boolean value) { showGeoAlerts = value; }
		public void setShowLoyalty(final Boolean value) { showLoyalty = value; }
		public void setShowShop(final Boolean value) { showShop = value; }
		public void setMainColor(final String value) { mainColor = value; }
		public void setHoverColor(final String value) { hoverColor = value; }
		public void setForegroundColor(final String value) { foregroundColor = value; }
		public void setInfoTitle(final String value) { infoTitle = value; }
		public void setInfoDescription(final String value) { infoDescription = value; }
		public void setPhoneNumber(final String value) { phoneNumber = value; }
		public void setLatitude(final String value) { latitude = value; }
		public void setLongitude(final String value) { longitude = value; }
		public void setAddress(final String value) { address = value; }
		public void email(final String value) { email = value; }
		public void setWebpage(final String value) { webpage = value; }
		public void setFacebookPage(final String value) { facebookPage = value; }
		public void setTwitterPage(final String value) { twitterPage = value; }
		public void setCategories(final CategoryTree<ParsedItem> value) { categories = value; }
		public void addCategoryId(final String value) { categoryIds.add(value); }
		public void setAudioTrack(final MediaTrack value) { audioTrack = value; }
		public void setLayoutVersion(final Integer value) { layoutVersion = value; }
		public void setDetailVersion(final Integer value) { detailVersion = value; }
	}
}
