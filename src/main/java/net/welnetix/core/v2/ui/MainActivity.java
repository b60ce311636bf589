/*
 * Builds the app's main menu screen in one of ten styles, picked by menuStyle in the app config.
 * onCreate inflates the matching layout and fills one holder object with that style's views,
 * colors, fonts and menu entries, most of which come from the config's category tree. It then
 * reads the stored JSON config and preferences to decide whether the register and login entries
 * are shown; those helpers dispatch on menuStyle again and use the holder for the current style,
 * so they must run after it is built. onResume starts a background thread with
 * notificationsRunnable and registers two broadcast receivers, and onPause unregisters them.
 * Static accessors give code outside the class access to the holders, preferences, API key and the
 * measured menu sizes.
 */
package net.welnetix.core.v2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.components.ContentSyncService;
import net.welnetix.core.v1.commons.components.LocationService;
import net.welnetix.core.v1.commons.ui.SyncDialog;

import org.json.JSONObject;

import unnamed.ActivityResultReceiver;
import unnamed.MenuClickListener;
import unnamed.ApiKeyLoginTask;
import unnamed.AudioMenuItemView;
import unnamed.BottomBarSnapshotListener;
import unnamed.BrowserWebViewClient;
import unnamed.CancelDialogListener;
import unnamed.CategoryNode;
import unnamed.ConnectivityUtils;
import unnamed.DeleteAccountDialogListener;
import unnamed.DetailViewHolder;
import unnamed.DialogViewHolder;
import unnamed.DrawerMenuClickListener;
import unnamed.DrawerViewHolder;
import unnamed.ExpandCollapseClickListener;
import unnamed.FontType;
import unnamed.HeaderViewHolder;
import unnamed.InfoViewHolder;
import unnamed.ItemClickListener2;
import unnamed.ListRowHolder;
import unnamed.MainDrawerClickListener;
import unnamed.MainMenuClickListener;
import unnamed.MainMenuClickListener2;
import unnamed.MainMenuClickListener3;
import unnamed.MainOptionsClickListener;
import unnamed.MainPanelClickListener;
import unnamed.MainViewHolder;
import unnamed.MenuEntry;
import unnamed.MenuViewHolder;
import unnamed.NotificationType;
import unnamed.NotificationUpdateReceiver6;
import unnamed.ParsedItem;
import unnamed.PreferencesEditorUtils;
import unnamed.ProgressChromeClient;
import unnamed.SecondaryMenuClickListener;
import unnamed.SideMenuViewHolder;
import unnamed.SlidingMenuHolder;
import unnamed.TypefaceHelper;
import unnamed.ColorThemeUtils;
import unnamed.ViewFontApplier;
import unnamed.WebNavClickListener;

public class MainActivity extends FragmentActivity {

	/**
	 * Assigned in onCreate before any style is built, and read by loadRegistrationConfig,
	 * loadApiKey and both state updates. Code outside the class reaches it through
	 * getDefaultPreferences.
	 */
	private SharedPreferences preferences;
	/**
	 * The view with id rootNode in whichever layout was inflated. Styles 1 and 5 paint it
	 * mainColor, and applyFont passes it to TypefaceHelper for every style.
	 */
	private ViewGroup rootView;
	/**
	 * Created with the activity as it is constructed. It is registered in onResume for the three
	 * notification actions and unregistered in onPause, so it only receives broadcasts while the
	 * activity is in the foreground.
	 */
	private NotificationUpdateReceiver6 notificationReceiver = new NotificationUpdateReceiver6(this);
	/**
	 * Registered in onResume only for the sync-result action and unregistered in onPause, in step
	 * with notificationReceiver.
	 */
	private ActivityResultReceiver syncResultReceiver = new ActivityResultReceiver(this);
	
	/**
	 * Copied from the "is_user_registered" preference each time updateRegistrationState runs.
	 * Outside code reads it through isUserRegistered, so it can be stale until that method runs
	 * again.
	 */
	private boolean userRegistered = false;
	/**
	 * Copied from "is_user_logged" in updateLoginState. When true and registration is shown, the
	 * register entry becomes an unregister entry and the login entry is hidden.
	 */
	private boolean userLogged = false;
	/**
	 * Filled from the "X-API-KEY" preference by loadApiKey, which treats an empty value as having
	 * no key. setApiKey can replace it, but the next loadApiKey call overwrites it with whatever
	 * is stored.
	 */
	private String apiKey = "";
	/**
	 * Holds the raw "fullNewJsonConfig" string from the last loadRegistrationConfig call.
	 */
	private String jsonConfig = "";
	/**
	 * Filled from "id_device" by loadApiKey and exposed through getDeviceId.
	 */
	private String deviceId = "";
	/**
	 * Decides whether the register and login entries may appear; both are offered only while this
	 * is false. loadRegistrationConfig sets it to true when the stored config has an empty
	 * registrationField array or cannot be parsed, and to false when the array has items. The
	 * "registration_fields_set" preference is written with the opposite value.
	 */
	private boolean registrationFieldsSet;

	/**
	 * onCreate builds at most one of these ten holders: the one whose number matches menuStyle.
	 * The rest stay null, and every per-style helper reads only the holder for the current style.
	 */
	private MainViewHolder menuLayoutOne;
	private SideMenuViewHolder menuLayoutTwo;
	private HeaderViewHolder menuLayoutThree;
	private ListRowHolder menuLayoutFour;
	private DrawerViewHolder menuLayoutFive;
	private SlidingMenuHolder menuLayoutSix;
	private DetailViewHolder menuLayoutSeven;
	private InfoViewHolder menuLayoutEight;
	private DialogViewHolder menuLayoutNine;
	private MenuViewHolder menuLayoutTen;
	
	/**
	 * Static and set only by style 7; cleared when the activity that set it is destroyed.
	 */
	public static ImageView headerImage;
	/**
	 * Used only by style 7. setupMenuSeven adds it to headerImage's view tree observer after the
	 * menu list is built, and onDestroy removes it again.
	 */
	private BottomBarSnapshotListener headerLayoutListener;
	private String language = "es";
	/**
	 * Static, so every instance shares one value, and the latest measureAndSetHeight call wins. It
	 * is 0 until style 10 has been measured once.
	 */
	private static int menuHeight;
	/**
	 * Style 6 only. It counts level-1 entries since the last level-0 entry was styled, so that
	 * only the first child under each top category gets the shadow drawable.
	 */
	private int categoryDepth = 0;
	/**
	 * Static copy of the width in the style-10 categories layout's params. It can be one of the
	 * negative LayoutParams constants (MATCH_PARENT is -1, WRAP_CONTENT is -2) when the layout
	 * does not give a fixed size. It stays 0 until setupMenuTen runs.
	 */
	private static int categoriesLayoutWidth;
	/**
	 * Nothing in this class reads this flag. Only the static pair setSecondaryMenuVisible and
	 * isSecondaryMenuVisible change and read it.
	 */
	private boolean secondaryMenuVisible = false;
	
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the activity, which
	 * is the UI thread. getHandler hands it to code that must post work back to that thread.
	 */
	private Handler mainHandler = new Handler();
	/**
	 * The same runnable instance is started on a new thread in onResume and again after a
	 * successful sync result in onActivityResult. Two runs can therefore overlap if both happen
	 * close together.
	 */
	private Runnable notificationsRunnable = new ViewFontApplier(this);
	
	/**
	 * Order matters. The layout is inflated before any view lookup, the style branch builds its
	 * holder before the registration helpers dereference it, and applyFont runs last so that every
	 * dynamically added entry is already under rootView. A menuStyle outside 1 to 10 keeps the m1
	 * layout but builds no holder.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Starts as the m1 layout, so an unlisted menuStyle value still gets a layout to inflate.
        // The first branch below only restates that default.
        int layout_id = R.layout.principal_m1;
        if(ColorThemeUtils.getAppConfig(this).menuStyle == 1){
        	layout_id = R.layout.principal_m1;
        }
        else if(ColorThemeUtils.getAppConfig(this).menuStyle == 2){
        	layout_id = R.layout.principal_m2;
        }
        else if(ColorThemeUtils.getAppConfig(this).menuStyle == 3){
        	layout_id = R.layout.principal_m3;
        }
        else if(ColorThemeUtils.getAppConfig(this).menuStyle == 4){
        	layout_id = R.layout.principal_m4;
        }
        else if(ColorThemeUtils.getAppConfig(this).menuStyle == 5){
        	layout_id = R.layout.principal_m5;
        }
        else if(ColorThemeUtils.getAppConfig(this).menuStyle == 6){
        	layout_id = R.layout.principal_m6;
        }
        else if(ColorThemeUtils.getAppConfig(this).menuStyle == 7){
        	layout_id = R.layout.principal_m7;
        }
        else if(ColorThemeUtils.getAppConfig(this).menuStyle == 8){
        	layout_id = R.layout.principal_m8;
        }
        else if(ColorThemeUtils.getAppConfig(this).menuStyle == 9){
        	layout_id = R.layout.principal_m9;
        }
        else if(ColorThemeUtils.getAppConfig(this).menuStyle == 10){
        	layout_id = R.layout.principal_m10;
        }
        
        // Every findViewById that follows depends on this call having inflated the chosen layout.
        setContentView(layout_id);
        
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        rootView = (ViewGroup) findViewById(R.id.rootNode);

        // Style 1 uses a sliding menu with a left category panel and a right secondary panel
        // holding the social buttons and the web view. The categories then get the fixed entry
        // order that several styles share: unread notifications, category tree, optional geopromo,
        // optional shop, contact, register, login.
        if(ColorThemeUtils.getAppConfig(this).menuStyle == 1){
	        menuLayoutOne = new MainViewHolder(this);
	        
	        rootView.setBackgroundColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor));
		    
	        menuLayoutOne.slidingMenu = new SlidingMenu(this);
		    // In the SlidingMenu library, mode 2 opens panels on both sides, touch mode 0 reacts
		    // only at the screen margin, and attaching with 0 slides the whole window.
		    MainViewHolder.getSlidingMenu(menuLayoutOne).setMode(2);
		    MainViewHolder.getSlidingMenu(menuLayoutOne).setTouchModeAbove(0);
		    MainViewHolder.getSlidingMenu(menuLayoutOne).setTouchModeBehind(0);
		    MainViewHolder.getSlidingMenu(menuLayoutOne).setBehindOffsetRes(R.dimen.slidingmenu_offset);
		    MainViewHolder.getSlidingMenu(menuLayoutOne).setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		    // The menu behind scrolls at a quarter of the content's speed and fades by 0.25 as the
		    // content slides over it.
		    MainViewHolder.getSlidingMenu(menuLayoutOne).setBehindScrollScale(0.25f);
		    MainViewHolder.getSlidingMenu(menuLayoutOne).setFadeDegree(0.25f);
		    MainViewHolder.getSlidingMenu(menuLayoutOne).setMenu(R.layout.principal_m1_menu_left_frame);
		    ((FrameLayout)MainViewHolder.getSlidingMenu(menuLayoutOne).findViewById(R.id.menu_frame)).setBackgroundColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor.replace("#", "#70")));
		    MainViewHolder.getSlidingMenu(menuLayoutOne).setShadowDrawable(R.drawable.sliding_menu_left_shadow);
		    MainViewHolder.getSlidingMenu(menuLayoutOne).setSecondaryMenu(R.layout.principal_m1_menu_right_frame);
		    MainViewHolder.getSlidingMenu(menuLayoutOne).setSecondaryShadowDrawable(R.drawable.sliding_menu_right_shadow);
		    MainViewHolder.getSlidingMenu(menuLayoutOne).attachToActivity(this, 0);
	        
		    // A single WebNavClickListener serves the social buttons, the web back button, both
		    // sliding labels, the advertiser button and the built-in entries. It must therefore
		    // tell clicks apart by the view it receives.
		    menuLayoutOne.clickListener = new WebNavClickListener(this);

		    menuLayoutOne.titleText = (TextView)findViewById(R.id.appDescriptionTitle);
		    menuLayoutOne.titleText.setText(ColorThemeUtils.getAppConfig(this).appName);
		    
		    menuLayoutOne.subtitleText = (TextView)findViewById(R.id.appDescription);
		    menuLayoutOne.subtitleText.setText(ColorThemeUtils.getAppConfig(this).appDescription);
		    
		    // The null checks allow layouts that leave out a social button or label. The web view,
		    // back button, progress bar and footer below are used without a check, so the style-1
		    // layout must contain them.
		    menuLayoutOne.leftButton = (Button)findViewById(R.id.btnFacebook);
		    if(MainViewHolder.getLeftButton(menuLayoutOne) != null) {
		    	MainViewHolder.getLeftButton(menuLayoutOne).setOnClickListener(MainViewHolder.getClickListener(menuLayoutOne));
		    }
		    menuLayoutOne.rightButton = (Button)findViewById(R.id.btnTwitter);
		    if(MainViewHolder.getRightButton(menuLayoutOne) != null) {
		    	MainViewHolder.getRightButton(menuLayoutOne).setOnClickListener(MainViewHolder.getClickListener(menuLayoutOne));
		    }
		    
		    menuLayoutOne.webView = (WebView)findViewById(R.id.webView);
		    menuLayoutOne.backButton = (Button)findViewById(R.id.btnWebBack);
		    menuLayoutOne.backButton.setOnClickListener(MainViewHolder.getClickListener(menuLayoutOne));
		    menuLayoutOne.progressBar = (ProgressBar)findViewById(R.id.progressbar);
		    menuLayoutOne.footerText = (TextView) findViewById(R.id.load_percentage);
		    menuLayoutOne.footerLayout = (LinearLayout) findViewById(R.id.SocialContent);
		    menuLayoutOne.footerLayout.setBackgroundColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor));
		    
		    // The secondary panel's web view runs with JavaScript, built-in zoom and DOM storage
		    // enabled. BrowserWebViewClient receives the whole holder, and ProgressChromeClient
		    // receives the activity.
		    MainViewHolder.getWebView(menuLayoutOne).getSettings().setJavaScriptEnabled(true);
		    MainViewHolder.getWebView(menuLayoutOne).getSettings().setBuiltInZoomControls(true);
		    MainViewHolder.getWebView(menuLayoutOne).getSettings().setDomStorageEnabled(true);
		    MainViewHolder.getWebView(menuLayoutOne).setWebViewClient(new BrowserWebViewClient(menuLayoutOne, (byte) 0));
		    MainViewHolder.getWebView(menuLayoutOne).setWebChromeClient(new ProgressChromeClient(this));
		
		    menuLayoutOne.avatarImage = (ImageView)findViewById(R.id.slidingCategoryLabel);
		    if(MainViewHolder.getAvatarImage(menuLayoutOne) != null) {
		    	MainViewHolder.getAvatarImage(menuLayoutOne).setOnClickListener(MainViewHolder.getClickListener(menuLayoutOne));
		    }
		    menuLayoutOne.logoImage = (ImageView)findViewById(R.id.slidingSocialLabel);
		    if(MainViewHolder.getLogoImage(menuLayoutOne) != null) {
		    	MainViewHolder.getLogoImage(menuLayoutOne).setOnClickListener(MainViewHolder.getClickListener(menuLayoutOne));
		    }
			
			menuLayoutOne.topButton = (Button)findViewById(R.id.menuAdvertiserInfoButton);
			if(MainViewHolder.getTopButton(menuLayoutOne) != null) {
			    // Both states use rounded drawables with a textColor outline argument: one filled
			    // with mainColor and one with secondaryColor. The back item in showSubmenu passes
			    // the two in the opposite order.
			    StateListDrawable states = ColorThemeUtils.createPressableDrawable(ColorThemeUtils.createDefaultRoundedDrawable(this.getApplicationContext(), ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor, ColorThemeUtils.getAppConfig(this.getApplicationContext()).textColor), ColorThemeUtils.createDefaultRoundedDrawable(this.getApplicationContext(), ColorThemeUtils.getAppConfig(this.getApplicationContext()).secondaryColor, ColorThemeUtils.getAppConfig(this.getApplicationContext()).textColor));
			    MainViewHolder.getTopButton(menuLayoutOne).setBackgroundDrawable(states);
				MainViewHolder.getTopButton(menuLayoutOne).setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).textColor));
				MainViewHolder.getTopButton(menuLayoutOne).setOnClickListener(MainViewHolder.getClickListener(menuLayoutOne));
			}
			// With neither link configured, the social label is hidden and the menu drops to mode
			// 0 (left only), so the right panel can no longer be slid open. With only one link
			// configured, just the button for the missing link is hidden.
			if(ColorThemeUtils.getAppConfig(this).facebookLink.equals("") && ColorThemeUtils.getAppConfig(this).twitterLink.equals("")){
				MainViewHolder.getLogoImage(menuLayoutOne).setVisibility(View.GONE);
				MainViewHolder.getSlidingMenu(menuLayoutOne).setMode(0);
			}
			else{
				if(ColorThemeUtils.getAppConfig(this).facebookLink.equals("")){
					MainViewHolder.getLeftButton(menuLayoutOne).setVisibility(View.GONE);
				}
				if(ColorThemeUtils.getAppConfig(this).twitterLink.equals("")){
					MainViewHolder.getRightButton(menuLayoutOne).setVisibility(View.GONE);
				}
			}    
		    
			menuLayoutOne.container = (ViewGroup)findViewById(R.id.listaCategoriasLayout);
			
			// styleMenuItem tags this entry's counter "-1" because its node carries the
			// unread-notifications string, which is how that entry is recognised later. The last
			// constructor argument is what styleMenuItem shows as the font-icon text.
			CategoryNode<ParsedItem> notificationsNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_unread_notifications), "", "V"));
	        menuLayoutOne.panelOne = new MenuEntry(getLayoutInflater(), null);
	        // Fixed entries pass the holder's shared listener. Category entries added through
	        // addMenuItem instead get their own ItemClickListener2 bound to their node.
	        styleMenuItem(notificationsNode, MainViewHolder.getContainer(menuLayoutOne), MainViewHolder.getPanelOne(menuLayoutOne), MainViewHolder.getClickListener(menuLayoutOne));
	        
	        // Only the root's direct children are added here. styleMenuItem recurses into each
	        // node's children, so deeper levels end up inside their parent entry's childContainer.
	        List<CategoryNode<ParsedItem>> nodeList = ColorThemeUtils.getAppConfig(this).categoryTree.getRoot().getChildren();
	        for (CategoryNode<ParsedItem> node : nodeList) {
	        	 addMenuItem(node, MainViewHolder.getContainer(menuLayoutOne), null);
	        }
	        
	        if (ColorThemeUtils.getAppConfig(this).geopromoEnabled) {
	        	CategoryNode<ParsedItem> geopromoNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_geopromo), "", "]"));
	            menuLayoutOne.panelTwo = new MenuEntry(getLayoutInflater(), null);
	            styleMenuItem(geopromoNode, MainViewHolder.getContainer(menuLayoutOne), MainViewHolder.getPanelTwo(menuLayoutOne), MainViewHolder.getClickListener(menuLayoutOne));
			}
	        
	        if(ColorThemeUtils.getAppConfig(this).shopEnabled) {
	        	CategoryNode<ParsedItem> shopNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.shop), "", "–"));
	        	menuLayoutOne.panelSix = new MenuEntry(getLayoutInflater(), null);
	        	styleMenuItem(shopNode, MainViewHolder.getContainer(menuLayoutOne), MainViewHolder.getPanelSix(menuLayoutOne), MainViewHolder.getClickListener(menuLayoutOne));
	        }
	        
	        CategoryNode<ParsedItem> contactNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_contact), "", "µ"));
	        menuLayoutOne.panelThree = new MenuEntry(getLayoutInflater(), null);
	        styleMenuItem(contactNode, MainViewHolder.getContainer(menuLayoutOne), MainViewHolder.getPanelThree(menuLayoutOne), MainViewHolder.getClickListener(menuLayoutOne));
	        
	        CategoryNode<ParsedItem> registradoNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_register), "", "¡"));
	        menuLayoutOne.panelFour = new MenuEntry(getLayoutInflater(), null);
	        styleMenuItem(registradoNode, MainViewHolder.getContainer(menuLayoutOne), MainViewHolder.getPanelFour(menuLayoutOne), MainViewHolder.getClickListener(menuLayoutOne));
	        
	        // Hidden right after it is added; updateRegistrationState decides later in onCreate
	        // whether it appears. The login entry below is handled the same way by
	        // updateLoginState.
	        setRegisterVisibility(View.GONE);
	        
	        CategoryNode<ParsedItem> loginNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.loginRegistro), "", "¡"));
	        menuLayoutOne.panelFive = new MenuEntry(getLayoutInflater(), null);
	        styleMenuItem(loginNode, MainViewHolder.getContainer(menuLayoutOne), MainViewHolder.getPanelFive(menuLayoutOne), MainViewHolder.getClickListener(menuLayoutOne));
	        
	        setLoginVisibility(View.GONE);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 2){
	    	menuLayoutTwo = new SideMenuViewHolder(this);
	    	
		    menuLayoutTwo.clickListener = new SecondaryMenuClickListener(this);
		    
		    menuLayoutTwo.titleText = (TextView)findViewById(R.id.tituloApp);
		    menuLayoutTwo.titleText.setText(ColorThemeUtils.getAppConfig(this).appName);
		    
		    menuLayoutTwo.firstButton = (Button)findViewById(R.id.btnTw);
		    menuLayoutTwo.secondButton = (Button)findViewById(R.id.btnFb);
		    menuLayoutTwo.thirdButton = (Button)findViewById(R.id.btnYoutube);
		    menuLayoutTwo.fourthButton = (Button)findViewById(R.id.btnDisco);
		    
		    // Listeners go on all four buttons, even the two that are hidden just below.
		    SideMenuViewHolder.getSecondButton(menuLayoutTwo).setOnClickListener(SideMenuViewHolder.getClickListener(menuLayoutTwo));
		    SideMenuViewHolder.getFirstButton(menuLayoutTwo).setOnClickListener(SideMenuViewHolder.getClickListener(menuLayoutTwo));
		    SideMenuViewHolder.getThirdButton(menuLayoutTwo).setOnClickListener(SideMenuViewHolder.getClickListener(menuLayoutTwo));
		    SideMenuViewHolder.getFourthButton(menuLayoutTwo).setOnClickListener(SideMenuViewHolder.getClickListener(menuLayoutTwo));
		    if("".equals(ColorThemeUtils.getAppConfig(this).twitterLink)){
		    	SideMenuViewHolder.getFirstButton(menuLayoutTwo).setVisibility(View.GONE);
		    }
		    else{
		    	SideMenuViewHolder.getFirstButton(menuLayoutTwo).setVisibility(View.VISIBLE);
		    }
			if("".equals(ColorThemeUtils.getAppConfig(this).facebookLink)){
		    	SideMenuViewHolder.getSecondButton(menuLayoutTwo).setVisibility(View.GONE);
		    }
		    else{
		    	SideMenuViewHolder.getSecondButton(menuLayoutTwo).setVisibility(View.VISIBLE);
		    }
			SideMenuViewHolder.getThirdButton(menuLayoutTwo).setVisibility(View.GONE);
			SideMenuViewHolder.getFourthButton(menuLayoutTwo).setVisibility(View.GONE);
			
			menuLayoutTwo.container = (ViewGroup)findViewById(R.id.listaCategoriasLayout);
			
			CategoryNode<ParsedItem> notificationsNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_unread_notifications), "", "V"));
	        menuLayoutTwo.panelOne = new MenuEntry(getLayoutInflater(), null);
	        styleMenuItem(notificationsNode, SideMenuViewHolder.getContainer(menuLayoutTwo), SideMenuViewHolder.getPanelOne(menuLayoutTwo), SideMenuViewHolder.getClickListener(menuLayoutTwo));
			
	        List<CategoryNode<ParsedItem>> nodeList = ColorThemeUtils.getAppConfig(this).categoryTree.getRoot().getChildren();
	        for (CategoryNode<ParsedItem> node : nodeList) {
	        	 addMenuItem(node, SideMenuViewHolder.getContainer(menuLayoutTwo), null);
	        }
	        
	        if (ColorThemeUtils.getAppConfig(this).geopromoEnabled) {
	        	CategoryNode<ParsedItem> geopromoNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_geopromo), "", "]"));
	        	menuLayoutTwo.panelTwo = new MenuEntry(getLayoutInflater(), null);
	        	styleMenuItem(geopromoNode, SideMenuViewHolder.getContainer(menuLayoutTwo), SideMenuViewHolder.getPanelTwo(menuLayoutTwo), SideMenuViewHolder.getClickListener(menuLayoutTwo));
			}
	        
	        if(ColorThemeUtils.getAppConfig(this).shopEnabled){
	        	CategoryNode<ParsedItem> shopNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.shop), "", "–"));
	        	menuLayoutTwo.panelSix = new MenuEntry(getLayoutInflater(), null);
	        	styleMenuItem(shopNode, SideMenuViewHolder.getContainer(menuLayoutTwo), SideMenuViewHolder.getPanelSix(menuLayoutTwo), SideMenuViewHolder.getClickListener(menuLayoutTwo));
	        }
	        
	        CategoryNode<ParsedItem> contactNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_contact), "", "µ"));
	        menuLayoutTwo.panelThree = new MenuEntry(getLayoutInflater(), null);
	        styleMenuItem(contactNode, SideMenuViewHolder.getContainer(menuLayoutTwo), SideMenuViewHolder.getPanelThree(menuLayoutTwo), SideMenuViewHolder.getClickListener(menuLayoutTwo));
	        
	        CategoryNode<ParsedItem> registradoNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_register), "", "¡"));
	        menuLayoutTwo.panelFour = new MenuEntry(getLayoutInflater(), null);
	        styleMenuItem(registradoNode, SideMenuViewHolder.getContainer(menuLayoutTwo), SideMenuViewHolder.getPanelFour(menuLayoutTwo), SideMenuViewHolder.getClickListener(menuLayoutTwo));
	        
	        setRegisterVisibility(View.GONE);
	        
	        CategoryNode<ParsedItem> loginNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.loginRegistro), "", "¡"));
	        menuLayoutTwo.panelFive = new MenuEntry(getLayoutInflater(), null);
	        styleMenuItem(loginNode, SideMenuViewHolder.getContainer(menuLayoutTwo), SideMenuViewHolder.getPanelFive(menuLayoutTwo), SideMenuViewHolder.getClickListener(menuLayoutTwo));
	        
	        setLoginVisibility(View.GONE);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 3){
	    	menuLayoutThree = new HeaderViewHolder(this);
	        
	        String overlayMenuColor = ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor.replace("#", "#70");
	        
	        ((FrameLayout) findViewById(R.id.frameFragment)).setBackgroundColor(Color.parseColor(overlayMenuColor));
	        ((ScrollView) findViewById(R.id.scrollView)).setBackgroundColor(Color.parseColor(overlayMenuColor));
	        
	        menuLayoutThree.clickListener = new DrawerMenuClickListener(this);
	        
	        menuLayoutThree.logoImage = (ImageView) findViewById(R.id.btnTwitter);
	        menuLayoutThree.avatarImage = (ImageView) findViewById(R.id.btnFacebook);
	        
	        HeaderViewHolder.getAvatarImage(menuLayoutThree).setOnClickListener(HeaderViewHolder.getClickListener(menuLayoutThree));
	        HeaderViewHolder.getLogoImage(menuLayoutThree).setOnClickListener(HeaderViewHolder.getClickListener(menuLayoutThree));
			    
		    if("".equals(ColorThemeUtils.getAppConfig(this).twitterLink)) {
		    	HeaderViewHolder.getLogoImage(menuLayoutThree).setVisibility(View.GONE);
		    }
		    else {
		    	HeaderViewHolder.getLogoImage(menuLayoutThree).setVisibility(View.VISIBLE);
		    }
			if("".equals(ColorThemeUtils.getAppConfig(this).facebookLink)) {
		    	HeaderViewHolder.getAvatarImage(menuLayoutThree).setVisibility(View.GONE);
		    }
		    else {
		    	HeaderViewHolder.getAvatarImage(menuLayoutThree).setVisibility(View.VISIBLE);
		    }
			
			menuLayoutThree.container = (ViewGroup)findViewById(R.id.listaCategoriasLayout);
			
			CategoryNode<ParsedItem> notificationsNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_unread_notifications), "", "V"));
	        menuLayoutThree.panelOne = new MenuEntry(getLayoutInflater(), null);
	        styleMenuItem(notificationsNode, HeaderViewHolder.getContainer(menuLayoutThree), HeaderViewHolder.getPanelOne(menuLayoutThree), HeaderViewHolder.getClickListener(menuLayoutThree));
			
	        List<CategoryNode<ParsedItem>> nodeList = ColorThemeUtils.getAppConfig(this).categoryTree.getRoot().getChildren();
	        for (CategoryNode<ParsedItem> node : nodeList) {
	        	 addMenuItem(node, HeaderViewHolder.getContainer(menuLayoutThree), null);
	        }
	        
	        if (ColorThemeUtils.getAppConfig(this).geopromoEnabled) {
	        	CategoryNode<ParsedItem> geopromoNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_geopromo), "", "]"));
	        	menuLayoutThree.panelTwo = new MenuEntry(getLayoutInflater(), null);
	        	styleMenuItem(geopromoNode, HeaderViewHolder.getContainer(menuLayoutThree), HeaderViewHolder.getPanelTwo(menuLayoutThree), HeaderViewHolder.getClickListener(menuLayoutThree));
			}
	        
	        if(ColorThemeUtils.getAppConfig(this).shopEnabled) {
	        	CategoryNode<ParsedItem> shopNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.shop), "", "–"));
	        	menuLayoutThree.panelSix = new MenuEntry(getLayoutInflater(), null);
	        	styleMenuItem(shopNode, HeaderViewHolder.getContainer(menuLayoutThree), HeaderViewHolder.getPanelSix(menuLayoutThree), HeaderViewHolder.getClickListener(menuLayoutThree));
	        }
	        
	        CategoryNode<ParsedItem> contactNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_contact), "", "µ"));
	        menuLayoutThree.panelThree = new MenuEntry(getLayoutInflater(), null);
	        styleMenuItem(contactNode, HeaderViewHolder.getContainer(menuLayoutThree), HeaderViewHolder.getPanelThree(menuLayoutThree), HeaderViewHolder.getClickListener(menuLayoutThree));
	        
	        CategoryNode<ParsedItem> registradoNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_register), "", "¡"));
	        menuLayoutThree.panelFour = new MenuEntry(getLayoutInflater(), null);
	        styleMenuItem(registradoNode, HeaderViewHolder.getContainer(menuLayoutThree), HeaderViewHolder.getPanelFour(menuLayoutThree), HeaderViewHolder.getClickListener(menuLayoutThree));
	        
	        setRegisterVisibility(View.GONE);
	        
	        CategoryNode<ParsedItem> loginNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.loginRegistro), "", "¡"));
	        menuLayoutThree.panelFive = new MenuEntry(getLayoutInflater(), null);
	        styleMenuItem(loginNode, HeaderViewHolder.getContainer(menuLayoutThree), HeaderViewHolder.getPanelFive(menuLayoutThree), HeaderViewHolder.getClickListener(menuLayoutThree));
	        
	        setLoginVisibility(View.GONE);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 4){
	    	menuLayoutFour = new ListRowHolder(this);
	    	
		    menuLayoutFour.clickListener = new MainMenuClickListener3(this);
	        
		    menuLayoutFour.titleView = (TextView)findViewById(R.id.appNameText);
		    menuLayoutFour.titleView.setText(ColorThemeUtils.getAppConfig(this.getApplicationContext()).appName);
		    
		    // Parsed once and reused for every label and icon below.
		    int colorText = Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor);
		    
		    menuLayoutFour.iconView = findViewById(R.id.contactButton);
		    ListRowHolder.getIconView(menuLayoutFour).setBackground(ColorThemeUtils.createPressableDrawable(ColorThemeUtils.createDefaultRoundedDrawable(this, ColorThemeUtils.getAppConfig(this).mainColor, ColorThemeUtils.getAppConfig(this).textColor), ColorThemeUtils.createDefaultRoundedDrawable(this, ColorThemeUtils.getAppConfig(this).secondaryColor, ColorThemeUtils.getAppConfig(this).textColor)));
		    TextView contactText = (TextView) findViewById(R.id.contactText);
		    contactText.setTextColor(colorText);
		    ((TextView) findViewById(R.id.appNameText)).setTextColor(colorText);
		    ListRowHolder.getIconView(menuLayoutFour).setOnClickListener(ListRowHolder.getClickListener(menuLayoutFour));
		    
		    // save the geopromo button if it's enabled
		    if(ColorThemeUtils.getAppConfig(this).geopromoEnabled){
		    	// dividerView is assigned only when geopromo is enabled. It stays null otherwise,
		    	// so any later use has to check it.
		    	menuLayoutFour.dividerView = findViewById(R.id.geoButton);
		    	ListRowHolder.getDividerView(menuLayoutFour).setBackground(ColorThemeUtils.createPressableDrawable(ColorThemeUtils.createDefaultRoundedDrawable(this, ColorThemeUtils.getAppConfig(this).mainColor, ColorThemeUtils.getAppConfig(this).textColor), ColorThemeUtils.createDefaultRoundedDrawable(this, ColorThemeUtils.getAppConfig(this).secondaryColor, ColorThemeUtils.getAppConfig(this).textColor)));
			    TextView geopromoText = (TextView) ListRowHolder.getDividerView(menuLayoutFour).findViewById(R.id.geoText);
			    geopromoText.setTextColor(colorText);
			    ListRowHolder.getDividerView(menuLayoutFour).setOnClickListener(ListRowHolder.getClickListener(menuLayoutFour));
			    ListRowHolder.getDividerView(menuLayoutFour).setVisibility(View.VISIBLE);
			    TextView geopromoFontIcon = (TextView) ListRowHolder.getDividerView(menuLayoutFour).findViewById(R.id.geoButtonFontIcon);
			    geopromoFontIcon.setTextColor(colorText);
			    geopromoFontIcon.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		    }
		    
		    // save the shop button if it's enabled
		    if(ColorThemeUtils.getAppConfig(this).shopEnabled){
		    	// footerView is assigned only when the shop is enabled and stays null otherwise.
		    	// The variable names inside are reused from the geo block.
		    	menuLayoutFour.footerView = findViewById(R.id.shopButton);
		    	ListRowHolder.getFooterView(menuLayoutFour).setBackground(ColorThemeUtils.createPressableDrawable(ColorThemeUtils.createDefaultRoundedDrawable(this, ColorThemeUtils.getAppConfig(this).mainColor, ColorThemeUtils.getAppConfig(this).textColor), ColorThemeUtils.createDefaultRoundedDrawable(this, ColorThemeUtils.getAppConfig(this).secondaryColor, ColorThemeUtils.getAppConfig(this).textColor)));
			    TextView geopromoText = (TextView) ListRowHolder.getFooterView(menuLayoutFour).findViewById(R.id.shopText);
			    geopromoText.setTextColor(colorText);
			    ListRowHolder.getFooterView(menuLayoutFour).setOnClickListener(ListRowHolder.getClickListener(menuLayoutFour));
			    ListRowHolder.getFooterView(menuLayoutFour).setVisibility(View.VISIBLE);
			    TextView geopromoFontIcon = (TextView) ListRowHolder.getFooterView(menuLayoutFour).findViewById(R.id.shopButtonFontIcon);
			    geopromoFontIcon.setTextColor(colorText);
			    geopromoFontIcon.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		    }
		    
		    // The notifications button is always wired, and its visibility is left as the layout
		    // defines it.
		    menuLayoutFour.labelView = findViewById(R.id.unreadNotificationsButton);
		    ListRowHolder.getLabelView(menuLayoutFour).setBackground(ColorThemeUtils.createPressableDrawable(ColorThemeUtils.createDefaultRoundedDrawable(this, ColorThemeUtils.getAppConfig(this).mainColor, ColorThemeUtils.getAppConfig(this).textColor), ColorThemeUtils.createDefaultRoundedDrawable(this, ColorThemeUtils.getAppConfig(this).secondaryColor, ColorThemeUtils.getAppConfig(this).textColor)));
		    TextView unreadNotificationsText = (TextView) findViewById(R.id.unreadNotifText);
		    unreadNotificationsText.setTextColor(colorText);
		    ListRowHolder.getLabelView(menuLayoutFour).setOnClickListener(ListRowHolder.getClickListener(menuLayoutFour));
		    TextView notificationsIcon = (TextView) ListRowHolder.getLabelView(menuLayoutFour).findViewById(R.id.unreadNotificationsButtonFontIcon);
		    notificationsIcon.setTextColor(colorText);
		    notificationsIcon.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		    
		    // setRegisterVisibility and setRegisterText target this register button in style 4.
		    menuLayoutFour.badgeView = findViewById(R.id.registerButton);
		    ListRowHolder.getBadgeView(menuLayoutFour).setBackground(ColorThemeUtils.createPressableDrawable(ColorThemeUtils.createDefaultRoundedDrawable(this, ColorThemeUtils.getAppConfig(this).mainColor, ColorThemeUtils.getAppConfig(this).textColor), ColorThemeUtils.createDefaultRoundedDrawable(this, ColorThemeUtils.getAppConfig(this).secondaryColor, ColorThemeUtils.getAppConfig(this).textColor)));
		    TextView registerText = (TextView) findViewById(R.id.registerText);
		    registerText.setTextColor(colorText);
		    ListRowHolder.getBadgeView(menuLayoutFour).setOnClickListener(ListRowHolder.getClickListener(menuLayoutFour));
		    ListRowHolder.getBadgeView(menuLayoutFour).setVisibility(View.GONE);
		    TextView registerIcon = (TextView) ListRowHolder.getBadgeView(menuLayoutFour).findViewById(R.id.registerButtonFontIcon);
		    registerIcon.setTextColor(colorText);
		    registerIcon.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		    
		    // setLoginVisibility and updateLoginState target this login button in style 4.
		    menuLayoutFour.arrowView = findViewById(R.id.loginButton);
		    ListRowHolder.getArrowView(menuLayoutFour).setBackground(ColorThemeUtils.createPressableDrawable(ColorThemeUtils.createDefaultRoundedDrawable(this, ColorThemeUtils.getAppConfig(this).mainColor, ColorThemeUtils.getAppConfig(this).textColor), ColorThemeUtils.createDefaultRoundedDrawable(this, ColorThemeUtils.getAppConfig(this).secondaryColor, ColorThemeUtils.getAppConfig(this).textColor)));
		    TextView loginText = (TextView) findViewById(R.id.loginText);
		    loginText.setTextColor(colorText);
		    ListRowHolder.getArrowView(menuLayoutFour).setOnClickListener(ListRowHolder.getClickListener(menuLayoutFour));
		    ListRowHolder.getArrowView(menuLayoutFour).setVisibility(View.GONE);
		    TextView loginIcon = (TextView) ListRowHolder.getArrowView(menuLayoutFour).findViewById(R.id.loginButtonFontIcon);
		    loginIcon.setTextColor(colorText);
		    loginIcon.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		    
		    menuLayoutFour.actionView = findViewById(R.id.facebookButton);
		    // Fixed colors are used here instead of the theme colors, and the icon keeps its
		    // layout text color.
		    ListRowHolder.getActionView(menuLayoutFour).setBackground(ColorThemeUtils.createPressableDrawable(ColorThemeUtils.createDefaultRoundedDrawable(this, "#3B5998", ColorThemeUtils.getAppConfig(this).textColor), ColorThemeUtils.createDefaultRoundedDrawable(this, "#557ED3", ColorThemeUtils.getAppConfig(this).textColor)));
		    ListRowHolder.getActionView(menuLayoutFour).setOnClickListener(ListRowHolder.getClickListener(menuLayoutFour));
		    TextView followFontIcon = (TextView) ListRowHolder.getActionView(menuLayoutFour).findViewById(R.id.facebookButtonFontIcon);
		    followFontIcon.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		    if("".equals(ColorThemeUtils.getAppConfig(this).facebookLink)){
		    	ListRowHolder.getActionView(menuLayoutFour).setVisibility(View.GONE);
		    }
		    else{
		    	ListRowHolder.getActionView(menuLayoutFour).setVisibility(View.VISIBLE);
		    }
		    
		    menuLayoutFour.overlayView = findViewById(R.id.twitterButton);
		    ListRowHolder.getOverlayView(menuLayoutFour).setBackground(ColorThemeUtils.createPressableDrawable(ColorThemeUtils.createDefaultRoundedDrawable(this, "#55ACEE", ColorThemeUtils.getAppConfig(this).textColor), ColorThemeUtils.createDefaultRoundedDrawable(this, "#58D1ED", ColorThemeUtils.getAppConfig(this).textColor)));
		    ListRowHolder.getOverlayView(menuLayoutFour).setOnClickListener(ListRowHolder.getClickListener(menuLayoutFour));
		    TextView tweetFontIcon = (TextView) ListRowHolder.getOverlayView(menuLayoutFour).findViewById(R.id.twitterButtonFontIcon);
		    tweetFontIcon.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		    if("".equals(ColorThemeUtils.getAppConfig(this).twitterLink)){
		    	ListRowHolder.getOverlayView(menuLayoutFour).setVisibility(View.GONE);
		    }
		    else{
		    	ListRowHolder.getOverlayView(menuLayoutFour).setVisibility(View.VISIBLE);
		    }
		    
		    menuLayoutFour.container = (ViewGroup) findViewById(R.id.listaCategoriasLayout);
			
	        // Fills the grid with the root's children and records the root in itemSlot, which
	        // onBackPressed uses to walk up the tree.
	        showSubmenu(ColorThemeUtils.getAppConfig(this).categoryTree.getRoot());
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 5){
	    	// initializing sliding menu
	    	menuLayoutFive = new DrawerViewHolder(this);
			
			// setting sliding menu background color and initializing it
			rootView.setBackgroundColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor));
			// Style 5 uses a left-only sliding menu (mode 0) and has no secondary panel, so
			// onBackPressed only has one panel to close.
			menuLayoutFive.slidingMenu = new SlidingMenu(this);
			DrawerViewHolder.getSlidingMenu(menuLayoutFive).setMode(0);
			DrawerViewHolder.getSlidingMenu(menuLayoutFive).setTouchModeAbove(0);
			DrawerViewHolder.getSlidingMenu(menuLayoutFive).setTouchModeBehind(0);
			DrawerViewHolder.getSlidingMenu(menuLayoutFive).setBehindOffsetRes(R.dimen.slidingmenu_offset);
			DrawerViewHolder.getSlidingMenu(menuLayoutFive).setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
			DrawerViewHolder.getSlidingMenu(menuLayoutFive).setBehindScrollScale(0.25f);
			DrawerViewHolder.getSlidingMenu(menuLayoutFive).setFadeDegree(0.25f);
			// setting sliding menu menu
			DrawerViewHolder.getSlidingMenu(menuLayoutFive).setMenu(R.layout.principal_m1_menu_left_frame);
			// setting sliding menu menu background color
			((FrameLayout)DrawerViewHolder.getSlidingMenu(menuLayoutFive).findViewById(R.id.menu_frame)).setBackgroundColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor.replace("#", "#70")));
			DrawerViewHolder.getSlidingMenu(menuLayoutFive).setShadowDrawable(R.drawable.sliding_menu_left_shadow);
	        // attaching sliding menu to the activity
			DrawerViewHolder.getSlidingMenu(menuLayoutFive).attachToActivity(this, 0);
		    
			// This one listener serves the info text, the social texts, the phone, mail and web
			// rows, the category button and every fixed entry.
			menuLayoutFive.clickListener = new MainOptionsClickListener(this);
	        
			// initializing main_separator
		    menuLayoutFive.headerView = findViewById(R.id.mainSeparator);
		    // The separator, app name and contact-row icons take mainColor. The name uses a script
		    // typeface instead of the categories font.
		    menuLayoutFive.headerView.setBackgroundColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor));
	        
		    // app name and description
		    menuLayoutFive.homeItemView = (TextView)findViewById(R.id.appName);
		    DrawerViewHolder.getHomeItemView(menuLayoutFive).setText(ColorThemeUtils.getAppConfig(this).appName);
		    DrawerViewHolder.getHomeItemView(menuLayoutFive).setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor));
		    DrawerViewHolder.getHomeItemView(menuLayoutFive).setTypeface(ColorThemeUtils.getThirstyScriptFont(this.getApplicationContext()));
		    menuLayoutFive.settingsItemView = (TextView)findViewById(R.id.appDesc);
		    menuLayoutFive.settingsItemView.setText(ColorThemeUtils.getAppConfig(this).appDescription);
		    
		    // initializing info text and its listener
		    DrawerViewHolder.setLoginItemView(menuLayoutFive, (TextView)findViewById(R.id.appInfo));
		    DrawerViewHolder.getLoginItemView(menuLayoutFive).setOnClickListener(DrawerViewHolder.getClickListener(menuLayoutFive));
		    
		    // initializing facebook text and its listener
		    DrawerViewHolder.setRegisterItemView(menuLayoutFive, (TextView)findViewById(R.id.appFacebook));
		    // Unlike styles 2, 3, 4 and 6 to 10, style 5 checks for null as well as empty, so a
		    // null link hides its control here.
		    if(ColorThemeUtils.getAppConfig(this).facebookLink != null && !ColorThemeUtils.getAppConfig(this).facebookLink.equals("")) {
		    	DrawerViewHolder.getRegisterItemView(menuLayoutFive).setVisibility(View.VISIBLE);
		    	DrawerViewHolder.getRegisterItemView(menuLayoutFive).setTypeface(ColorThemeUtils.getCategoriesFont(this.getApplicationContext()));
			    DrawerViewHolder.getRegisterItemView(menuLayoutFive).setOnClickListener(DrawerViewHolder.getClickListener(menuLayoutFive));
		    }
		    else {
		    	DrawerViewHolder.getRegisterItemView(menuLayoutFive).setVisibility(View.GONE);
		    }
		    
		    // initializing twitter text and its listener
		    DrawerViewHolder.setLogoutItemView(menuLayoutFive, (TextView)findViewById(R.id.appTwitter));
		    if(ColorThemeUtils.getAppConfig(this).twitterLink != null && !ColorThemeUtils.getAppConfig(this).twitterLink.equals("")) {
		    	DrawerViewHolder.getLogoutItemView(menuLayoutFive).setVisibility(View.VISIBLE);
		    	DrawerViewHolder.getLogoutItemView(menuLayoutFive).setTypeface(ColorThemeUtils.getCategoriesFont(this.getApplicationContext()));
		    	DrawerViewHolder.getLogoutItemView(menuLayoutFive).setOnClickListener(DrawerViewHolder.getClickListener(menuLayoutFive));
		    }
		    else {
		    	DrawerViewHolder.getLogoutItemView(menuLayoutFive).setVisibility(View.GONE);
		    }
		    
		    // initializing phone layout text and its listener
		    DrawerViewHolder.setLoginLayout(menuLayoutFive, (LinearLayout)findViewById(R.id.appPhoneLayout));
		    // The listener is attached before the visibility check, so a hidden phone row still
		    // has it. The same holds for the mail and web rows.
		    DrawerViewHolder.getLoginLayout(menuLayoutFive).setOnClickListener(DrawerViewHolder.getClickListener(menuLayoutFive));
		    if(ColorThemeUtils.getAppConfig(this).phone != null && !ColorThemeUtils.getAppConfig(this).phone.equals("")) {
		    	DrawerViewHolder.getLoginLayout(menuLayoutFive).setVisibility(View.VISIBLE);
		    	DrawerViewHolder.setProfileItemView(menuLayoutFive, (TextView)findViewById(R.id.appPhoneTextIcon));
		    	DrawerViewHolder.getProfileItemView(menuLayoutFive).setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor));
		    	DrawerViewHolder.getProfileItemView(menuLayoutFive).setTypeface(ColorThemeUtils.getCategoriesFont(this.getApplicationContext()));
		    	DrawerViewHolder.setAboutItemView(menuLayoutFive, (TextView)findViewById(R.id.appPhoneTextView));
			    DrawerViewHolder.getAboutItemView(menuLayoutFive).setText(ColorThemeUtils.getAppConfig(this).phone);
		    }
		    else {
		    	DrawerViewHolder.getLoginLayout(menuLayoutFive).setVisibility(View.GONE);
		    }
		    
		    // initializing email layout text and its listener
		    DrawerViewHolder.setAboutLayout(menuLayoutFive, (LinearLayout)findViewById(R.id.appMailLayout));
		    DrawerViewHolder.getAboutLayout(menuLayoutFive).setOnClickListener(DrawerViewHolder.getClickListener(menuLayoutFive));
		    if(ColorThemeUtils.getAppConfig(this).email != null && !ColorThemeUtils.getAppConfig(this).email.equals("")) {
		    	DrawerViewHolder.getAboutLayout(menuLayoutFive).setVisibility(View.VISIBLE);
		    	DrawerViewHolder.setHelpItemView(menuLayoutFive, (TextView)findViewById(R.id.appMailTextIcon));
		    	DrawerViewHolder.getHelpItemView(menuLayoutFive).setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor));
		    	DrawerViewHolder.getHelpItemView(menuLayoutFive).setTypeface(ColorThemeUtils.getCategoriesFont(this.getApplicationContext()));
		    	DrawerViewHolder.setContactItemView(menuLayoutFive, (TextView)findViewById(R.id.appMailTextView));
			    DrawerViewHolder.getContactItemView(menuLayoutFive).setText(ColorThemeUtils.getAppConfig(this).email);
		    }
		    else {
		    	DrawerViewHolder.getAboutLayout(menuLayoutFive).setVisibility(View.GONE);
		    }
		    
		    // initializing web layout text and its listener
		    DrawerViewHolder.setContactLayout(menuLayoutFive, (LinearLayout)findViewById(R.id.appWebLayout));
		    DrawerViewHolder.getContactLayout(menuLayoutFive).setOnClickListener(DrawerViewHolder.getClickListener(menuLayoutFive));
		    if(ColorThemeUtils.getAppConfig(this).website != null && !ColorThemeUtils.getAppConfig(this).website.equals("")) {
		    	DrawerViewHolder.getContactLayout(menuLayoutFive).setVisibility(View.VISIBLE);
		    	DrawerViewHolder.setShareItemView(menuLayoutFive, (TextView)findViewById(R.id.appWebTextIcon));
		    	DrawerViewHolder.getShareItemView(menuLayoutFive).setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor));
		    	DrawerViewHolder.getShareItemView(menuLayoutFive).setTypeface(ColorThemeUtils.getCategoriesFont(this.getApplicationContext()));
		    	DrawerViewHolder.setRateItemView(menuLayoutFive, (TextView)findViewById(R.id.appWebTextView));
			    DrawerViewHolder.getRateItemView(menuLayoutFive).setText(ColorThemeUtils.getAppConfig(this).website);
		    }
		    else {
		    	DrawerViewHolder.getContactLayout(menuLayoutFive).setVisibility(View.GONE);
		    }
		    
		    // initializing title category view text and its listener
		    DrawerViewHolder.setTitleView(menuLayoutFive, (TextView)findViewById(R.id.slidingCategoryButton));
		    // The category button is optional in this layout, so it is null-checked before a
		    // listener and the tools typeface are attached.
		    if(DrawerViewHolder.getTitleView(menuLayoutFive) != null){
		    	DrawerViewHolder.getTitleView(menuLayoutFive).setOnClickListener(DrawerViewHolder.getClickListener(menuLayoutFive));
		    	DrawerViewHolder.getTitleView(menuLayoutFive).setTypeface(ColorThemeUtils.getToolsFont(this.getApplicationContext()));
		    }
		    
		    // initializing container for listaCategoriesLayout
		    DrawerViewHolder.setContentContainer(menuLayoutFive, (ViewGroup)findViewById(R.id.listaCategoriasLayout));
		    
		    // initializing notification item
		    CategoryNode<ParsedItem> notificationsNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_unread_notifications), "", "V"));
		    DrawerViewHolder.setFirstEntry(menuLayoutFive, new MenuEntry(getLayoutInflater(), null));
	        styleMenuItem(notificationsNode, DrawerViewHolder.getContentContainer(menuLayoutFive), DrawerViewHolder.getFirstEntry(menuLayoutFive), DrawerViewHolder.getClickListener(menuLayoutFive));
	        
	        // Must run after setContentContainer, because addDrawerCategories reads
	        // contentContainer.
	        addDrawerCategories();
	        
	        if (ColorThemeUtils.getAppConfig(this).geopromoEnabled) {
	        	CategoryNode<ParsedItem> geopromoNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_geopromo), "", "]"));
	        	DrawerViewHolder.setSecondEntry(menuLayoutFive, new MenuEntry(getLayoutInflater(), null));
	        	styleMenuItem(geopromoNode, DrawerViewHolder.getContentContainer(menuLayoutFive), DrawerViewHolder.getSecondEntry(menuLayoutFive), DrawerViewHolder.getClickListener(menuLayoutFive));
			}
	        
	        if(ColorThemeUtils.getAppConfig(this).shopEnabled){
	        	CategoryNode<ParsedItem> shopNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.shop), "", "–"));
		        DrawerViewHolder.setSixthEntry(menuLayoutFive, new MenuEntry(getLayoutInflater(), null));
		        styleMenuItem(shopNode, DrawerViewHolder.getContentContainer(menuLayoutFive), DrawerViewHolder.getSixthEntry(menuLayoutFive), DrawerViewHolder.getClickListener(menuLayoutFive));
			}
	        
	        // initializing contact menu item
	        CategoryNode<ParsedItem> contactNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_contact), "", "µ"));
	        DrawerViewHolder.setThirdEntry(menuLayoutFive, new MenuEntry(getLayoutInflater(), null));
	        styleMenuItem(contactNode, DrawerViewHolder.getContentContainer(menuLayoutFive), DrawerViewHolder.getThirdEntry(menuLayoutFive), DrawerViewHolder.getClickListener(menuLayoutFive));
	        
	        // initializing register item
	        CategoryNode<ParsedItem> registradoNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_register), "", "¡"));
	        DrawerViewHolder.setFourthEntry(menuLayoutFive, new MenuEntry(getLayoutInflater(), null));
	        styleMenuItem(registradoNode, DrawerViewHolder.getContentContainer(menuLayoutFive), DrawerViewHolder.getFourthEntry(menuLayoutFive), DrawerViewHolder.getClickListener(menuLayoutFive));
	        
	        // hide the register entry for now
	        setRegisterVisibility(View.GONE);
	        
	        // initializing login item
	        CategoryNode<ParsedItem> loginNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.loginRegistro), "", "¡"));
	        DrawerViewHolder.setFifthEntry(menuLayoutFive, new MenuEntry(getLayoutInflater(), null));
	        styleMenuItem(loginNode, DrawerViewHolder.getContentContainer(menuLayoutFive), DrawerViewHolder.getFifthEntry(menuLayoutFive), DrawerViewHolder.getClickListener(menuLayoutFive));
	        
	        // hide the login entry for now
	        setLoginVisibility(View.GONE);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 6){
	    	setupMenuSix();
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 7){
	    	setupMenuSeven();
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 8){
	    	setupMenuEight();
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 9){
	    	setupMenuNine();
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 10){
	    	setupMenuTen();
	    }
        
		// loadRegistrationConfig has to come first, because both updates read
		// registrationFieldsSet. updateRegistrationState already ends by calling updateLoginState,
		// so the explicit call that follows runs that logic a second time.
		loadRegistrationConfig();
		updateRegistrationState();
		updateLoginState();
		
		// showing/hiding banner
        if(ColorThemeUtils.getAppConfig(this).bannerEnabled)
        {
        	// Every layout variant has to contain fragment_banner, because it is looked up without
        	// a null check whichever style was built.
        	findViewById(R.id.fragment_banner).setVisibility(View.VISIBLE);
        }
        else
        {
        	findViewById(R.id.fragment_banner).setVisibility(View.GONE);
        }
	        
        // start sync services
        startSyncServices();
        
        applyFont();
	}

	/**
	 * Static bridge to the private loadRegistrationConfig. It reloads from preferences each time
	 * and returns the refreshed registrationFieldsSet.
	 */
	public static boolean getRegistrationConfigStatus(MainActivity activity) {
		return activity.loadRegistrationConfig();
	}

	/**
	 * Worked cases: a config with "categoriesNew" and an empty "registrationField" array gives
	 * true. One with a non-empty array gives false. With "categoriesNew" present but
	 * "registrationField" missing, getJSONArray throws and the catch gives true. A missing or
	 * unparsable config also gives true. A config without "categoriesNew" leaves the field and the
	 * preference untouched.
	 */
	private boolean loadRegistrationConfig(){
		jsonConfig = preferences.getString("fullNewJsonConfig", "");
		
		try {
			JSONObject jsonConfigObject = new JSONObject(jsonConfig);
			if (jsonConfigObject.has("categoriesNew")) {					
				if(jsonConfigObject.getJSONArray("registrationField").length() == 0){
					registrationFieldsSet = true;
					// The preference is written through PreferencesEditorUtils.apply and holds the
					// inverse of the field: false when the field is true and true when it is
					// false.
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("registration_fields_set", false);
					PreferencesEditorUtils.apply(editor);
				}
				else{
					registrationFieldsSet = false;
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("registration_fields_set", true);
					PreferencesEditorUtils.apply(editor);
				}
			}
		} catch (Exception e) {
			registrationFieldsSet = true;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("registration_fields_set", false);
			PreferencesEditorUtils.apply(editor);
		}
		
		return registrationFieldsSet;
	}

	/**
	 * Static bridge for outside code that changes the login state and needs the labels and
	 * visibility refreshed.
	 */
	public static void refreshLoginButton(MainActivity activity) {
		activity.updateLoginState();
	}

	/**
	 * First resets the login label to its default text for the current style. Styles 6 and 8 read
	 * the text back and uppercase it. Then it decides visibility: hidden when registration fields
	 * are set or registration is disabled, shown when not logged in, and when logged in it hides
	 * login and turns the register entry into a visible unregister entry.
	 */
	private void updateLoginState() {
	    userLogged = preferences.getBoolean("is_user_logged", false);
        
	    if(ColorThemeUtils.getAppConfig(this).menuStyle == 1){
        	menuLayoutOne.panelFive.titleText.setText(R.string.loginRegistro);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 2){
	    	menuLayoutTwo.panelFive.titleText.setText(R.string.loginRegistro);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 3){
	    	menuLayoutThree.panelFive.titleText.setText(R.string.loginRegistro);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 4){
	    	((TextView) menuLayoutFour.arrowView.findViewById(R.id.loginText)).setText(R.string.loginRegistro);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 5){
	    	menuLayoutFive.fifthEntry.titleText.setText(R.string.loginRegistro);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 6){
	    	menuLayoutSix.fifthEntry.titleText.setText(R.string.loginRegistro);
	    	// setText with a resource id fills the view first, so reading it back here gives the
	    	// localised string to uppercase.
	    	menuLayoutSix.fifthEntry.titleText.setText(menuLayoutSix.fifthEntry.titleText.getText().toString().toUpperCase());
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 7){
	    	// In style 7 the login control is a fixed layout, and subtitleView is its label.
	    	menuLayoutSeven.subtitleView.setText(R.string.loginRegistro);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 8){
	    	// Style 8 looks up the label inside the login button and uppercases the string
	    	// directly.
	    	TextView loginText = (TextView) menuLayoutEight.secondView.findViewById(R.id.loginText);
	    	loginText.setText(getResources().getString(R.string.loginRegistro).toUpperCase());
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 9){
	    	menuLayoutNine.fifthEntry.titleText.setText(R.string.loginRegistro);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 10){
	    	menuLayoutTen.panelFive.titleText.setText(R.string.loginRegistro);
	    }
	    // The not-logged-in branch never touches the register entry, so it keeps whatever text and
	    // visibility updateRegistrationState set.
	    if (!registrationFieldsSet) {
		    if(ColorThemeUtils.getAppConfig(this.getApplicationContext()).registrationEnabled){		    	
			    if (userLogged) {
			    	setLoginVisibility(View.GONE);
			    	setRegisterText(R.string.menu_unregister);
			    	setRegisterVisibility(View.VISIBLE);
			    } else {
			    	setLoginVisibility(View.VISIBLE);
			    }
		    }
		    else{
		    	setLoginVisibility(View.GONE);
		    }
	    }
	    else{
	    	setLoginVisibility(View.GONE);
	    }
		    
	}

	/**
	 * fontStyle is read independently of menuStyle. Values 1, 2, 4, 5, 7 and 8 apply Roboto
	 * Regular, 3 applies Roboto Light and 10 applies Roboto Medium. Values 6 and 9, or any other
	 * value, apply nothing, so views keep their own typefaces.
	 */
	private void applyFont(){
		switch (ColorThemeUtils.getAppConfig(this.getApplicationContext()).fontStyle) {
		case 1:
			TypefaceHelper.applyFont(this.getApplicationContext(), rootView, FontType.ROBOTO_REGULAR);
			break;
		case 2:
			TypefaceHelper.applyFont(this.getApplicationContext(), rootView, FontType.ROBOTO_REGULAR);
	    	break;
	    case 3:
	    	TypefaceHelper.applyFont(this.getApplicationContext(), rootView, FontType.ROBOTO_LIGHT);
	    	break;
		case 4:
			TypefaceHelper.applyFont(this.getApplicationContext(), rootView, FontType.ROBOTO_REGULAR);
	    	break;
	    case 5:
			TypefaceHelper.applyFont(this.getApplicationContext(), rootView, FontType.ROBOTO_REGULAR);
	    	break;
		case 7:
			TypefaceHelper.applyFont(this.getApplicationContext(), rootView, FontType.ROBOTO_REGULAR);
	    	break;
		case 8:
			TypefaceHelper.applyFont(this.getApplicationContext(), rootView, FontType.ROBOTO_REGULAR);
	    	break;
		case 10:
			TypefaceHelper.applyFont(this.getApplicationContext(), rootView, FontType.ROBOTO_MEDIUM);
	    	break;
	}
	}
	
	@Override
	protected void onStart() {
        super.onStart();
	}
	
	/**
	 * Matches the two registerReceiver calls in onResume. Both receivers are registered and
	 * unregistered together on every resume and pause.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// unregister notification receiver
		unregisterReceiver(notificationReceiver);
		// unregister the syncResultReceiver
		unregisterReceiver(syncResultReceiver);
	}

	/**
	 * headerImage is static, so it can outlive this instance. The context check makes this
	 * instance clear the image and remove its listener only if it set them. When another instance
	 * has since assigned headerImage, that view's context differs and it is left alone.
	 */
	@Override
	protected void onDestroy() {
		if (headerImage != null && headerImage.getContext() == this) {
			if (headerLayoutListener != null && headerImage.getViewTreeObserver().isAlive()) {
				headerImage.getViewTreeObserver().removeGlobalOnLayoutListener(headerLayoutListener);
			}
			headerImage = null;
		}
		headerLayoutListener = null;
		super.onDestroy();
	}

    /**
     * Each resume starts a fresh thread to count notifications, then registers the receivers that
     * onPause removes.
     */
    @Override
	protected void onResume() {
		super.onResume();
		
    	// loading the number of notifications in a separate thread
		Thread thread = new Thread(notificationsRunnable, "LoadNumNotificationsThread");
        thread.start();
        
		// registering notification receiver to receive broadcasted notification updates
		IntentFilter filter = new IntentFilter();
	    filter.addAction("com.welnetix.puublix2.action.remote_add_notification");
	    filter.addAction("com.welnetix.puublix2.action.remote_update_notification");
	    filter.addAction("com.welnetix.puublix2.action.remote_delete_notification");
	    registerReceiver(notificationReceiver, filter);
	    
		// registering sync receiver to receive sync result notifications
	    registerReceiver(syncResultReceiver, new IntentFilter("com.welnetix.puublix2.action.ACTION_SYNC_RESULT"));
	}

	/**
	 * Each style goes back one step inside its own menu before leaving. Style 1 first goes back in
	 * the right panel's web history, then closes a panel. Styles 5 and 6 close the open drawer.
	 * Styles 4 and 8 show the parent category level, and at the root they leave. Styles 2, 3, 7, 9
	 * and 10 always take the default action.
	 */
	@Override
	public void onBackPressed() {
		if(ColorThemeUtils.getAppConfig(this).menuStyle == 1 && menuLayoutOne != null){
			// With the right panel open, the web view's history is used up before the panel
			// closes. For example, two pages deep takes two presses to reach the first page and a
			// third to close the panel.
			if(menuLayoutOne.slidingMenu.isSecondaryMenuShowing()){
				if(menuLayoutOne.webView.canGoBack()){
					menuLayoutOne.webView.goBack();
				}
				else{
					menuLayoutOne.slidingMenu.showContent();
				}
			}
			else if(menuLayoutOne.slidingMenu.isMenuShowing()){
				menuLayoutOne.slidingMenu.showContent();
			}
	        else{
	        	super.onBackPressed();
	        }
		}
		else if(ColorThemeUtils.getAppConfig(this).menuStyle == 4 && menuLayoutFour != null){
			// itemSlot is the level currently shown. The root has no parent, so pressing back
			// there takes the default action.
			if(menuLayoutFour.itemSlot != null){
				CategoryNode<ParsedItem> parent = menuLayoutFour.itemSlot.parent;
				if(parent != null){
					showSubmenu(parent);
				}
				else{
					super.onBackPressed();
				}
			}
		}
		else if(ColorThemeUtils.getAppConfig(this).menuStyle == 5 && menuLayoutFive != null){
			if(menuLayoutFive.slidingMenu.isMenuShowing()){
				menuLayoutFive.slidingMenu.showContent();
			}
	        else{
	        	super.onBackPressed();
	        }
		}
		else if(ColorThemeUtils.getAppConfig(this).menuStyle == 6 && menuLayoutSix != null){
			if(menuLayoutSix.slidingMenu.isMenuShowing()){
				menuLayoutSix.slidingMenu.showContent();
			}
	        else{
	        	super.onBackPressed();
	        }
		}
		else if(ColorThemeUtils.getAppConfig(this).menuStyle == 8 && menuLayoutEight != null){
			if(menuLayoutEight.itemSlot != null){
				CategoryNode<ParsedItem> parent = menuLayoutEight.itemSlot.parent;
				if(parent != null){
					showSubmenuEight(parent);
				}
				else{
					super.onBackPressed();
				}
			}
		}
		else{
        	super.onBackPressed();
        }
	}
		
	/**
	 * Refreshes both apiKey and deviceId from preferences as a side effect. It returns true only
	 * for a non-empty stored key, so callers use it both to reload the key and to test for one.
	 */
	public final boolean loadApiKey() {
		apiKey = preferences.getString("X-API-KEY", "");
		deviceId = preferences.getString("id_device", "");
		return !apiKey.equals("") ? true : false;
	}
    
	/**
	 * Static bridge that reruns the registration logic, which also refreshes the login state.
	 */
	public static void refreshRegistrationState(MainActivity activity) {
		activity.updateRegistrationState();
	}

	/**
	 * When no key is stored, an ApiKeyLoginTask is started and its result arrives later. The rest
	 * of the method does not wait for it. Register visibility changes only when registration
	 * fields are not set and registration is enabled; otherwise the entry keeps its earlier state,
	 * which is hidden after setup.
	 */
	private void updateRegistrationState() {
		String userEmail = preferences.getString("emailRegistro", "");

		if(!loadApiKey()) {
	        // The task gets the activity and its single endpoint argument. Each call without a
	        // stored key starts another task.
	        ApiKeyLoginTask loginTask = new ApiKeyLoginTask(MainActivity.this);
	        loginTask.execute(new String[] {"http://cdn.example/login/getapikey"});
		}
	    userRegistered = preferences.getBoolean("is_user_registered", false);

	    if (!registrationFieldsSet) {
		    if (ColorThemeUtils.getAppConfig(this.getApplicationContext()).registrationEnabled){
			    // For a registered user the entry is hidden here. The updateLoginState call that
			    // follows shows it again with unregister text if the user is also logged in.
			    if (!userRegistered) {
			    	setRegisterText(R.string.menu_register);
			    	setRegisterVisibility(View.VISIBLE);
			    } else {
			    	setRegisterVisibility(View.GONE);
			    }
		    }
	    }
	    updateLoginState();
	}
	
	/**
	 * Maps the current style to the view that acts as the register control. Styles 1 to 3, 5, 6, 9
	 * and 10 use a MenuEntry's itemLayout, style 4 badgeView, style 7 the btnRegistro layout and
	 * style 8 firstView. The matching holder must already exist.
	 */
	private void setRegisterVisibility(int visibility){
		if(ColorThemeUtils.getAppConfig(this).menuStyle == 1){
			menuLayoutOne.panelFour.itemLayout.setVisibility(visibility);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 2){
	    	menuLayoutTwo.panelFour.itemLayout.setVisibility(visibility);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 3){
	    	menuLayoutThree.panelFour.itemLayout.setVisibility(visibility);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 4){
	    	menuLayoutFour.badgeView.setVisibility(visibility);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 5){
	    	menuLayoutFive.fourthEntry.itemLayout.setVisibility(visibility);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 6){
	    	menuLayoutSix.fourthEntry.itemLayout.setVisibility(visibility);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 7){
	    	menuLayoutSeven.mapLayout.setVisibility(visibility);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 8){
	    	menuLayoutEight.firstView.setVisibility(visibility);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 9){
	    	menuLayoutNine.fourthEntry.itemLayout.setVisibility(visibility);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 10){
	    	menuLayoutTen.panelFour.itemLayout.setVisibility(visibility);
	    }
	}
	
	/**
	 * Styles 6 and 8 show the text in upper case. Style 7 writes to the label of its fixed
	 * register layout, and style 4 writes to the registerText view inside its button.
	 */
	private void setRegisterText(int resId){
		if(ColorThemeUtils.getAppConfig(this).menuStyle == 1){
			menuLayoutOne.panelFour.titleText.setText(resId);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 2){
	    	menuLayoutTwo.panelFour.titleText.setText(resId);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 3){
	    	menuLayoutThree.panelFour.titleText.setText(resId);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 4){
	    	((TextView) menuLayoutFour.badgeView.findViewById(R.id.registerText)).setText(resId);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 5){
	    	menuLayoutFive.fourthEntry.titleText.setText(resId);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 6){
	    	menuLayoutSix.fourthEntry.titleText.setText(resId);
	    	menuLayoutSix.fourthEntry.titleText.setText(menuLayoutSix.fourthEntry.titleText.getText().toString().toUpperCase());
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 7){
	    	menuLayoutSeven.titleView.setText(resId);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 8){
	    	((TextView) menuLayoutEight.firstView.findViewById(R.id.registerText)).setText(getResources().getString(resId).toUpperCase());
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 9){
	    	menuLayoutNine.fourthEntry.titleText.setText(resId);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 10){
	    	menuLayoutTen.panelFour.titleText.setText(resId);
	    }
	}
	
	/**
	 * The login counterpart of setRegisterVisibility. Style 4 uses arrowView, style 7 the btnLogin
	 * layout, style 8 secondView, and the other styles their fifth entry's itemLayout.
	 */
	private void setLoginVisibility(int visibility){
		if(ColorThemeUtils.getAppConfig(this).menuStyle == 1){
        	menuLayoutOne.panelFive.itemLayout.setVisibility(visibility);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 2){
	    	menuLayoutTwo.panelFive.itemLayout.setVisibility(visibility);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 3){
	    	menuLayoutThree.panelFive.itemLayout.setVisibility(visibility);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 4){
	    	menuLayoutFour.arrowView.setVisibility(visibility);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 5){
	    	menuLayoutFive.fifthEntry.itemLayout.setVisibility(visibility);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 6){
	    	menuLayoutSix.fifthEntry.itemLayout.setVisibility(visibility);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 7){
	    	menuLayoutSeven.settingsLayout.setVisibility(visibility);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 8){
	    	menuLayoutEight.secondView.setVisibility(visibility);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 9){
	    	menuLayoutNine.fifthEntry.itemLayout.setVisibility(visibility);
	    }
	    else if(ColorThemeUtils.getAppConfig(this).menuStyle == 10){
	    	menuLayoutTen.panelFive.itemLayout.setVisibility(visibility);
	    }
	}

	/**
	 * A node named "audio" gets an AudioMenuItemView that also receives the node; any other node
	 * gets a plain MenuEntry. parent is passed only for inflation (styles 4 and 8 pass the row).
	 * The click listener is bound to this node and entry.
	 */
	private void addMenuItem(CategoryNode<ParsedItem> node, ViewGroup container, ViewGroup parent) {
		MenuEntry entry;
		if ("audio".equals(node.data.name)) {
			entry = new AudioMenuItemView(node, getLayoutInflater(), parent);
		} else {
			entry = new MenuEntry(getLayoutInflater(), parent);
		}
		styleMenuItem(node, container, entry, new ItemClickListener2(this, node, entry));
	}
	
	/**
	 * Works out the node's depth, styles the entry for the current menuStyle, recursing into
	 * children for every style except 4 and 8, then sets the click listener, adds the entry to
	 * container, tags its counter view and hides loyalty entries when loyalty is disabled.
	 */
	private void styleMenuItem(CategoryNode<ParsedItem> node, ViewGroup container, MenuEntry entry, View.OnClickListener listener) {
		// calculating depth level of menu item
		int levelIndent = 0;
		CategoryNode<ParsedItem> current = node;
		while (current.parent != null) {
			levelIndent++;
			current = current.parent;
		}
		if (levelIndent > 0) {
			levelIndent--;
		}

		// Color.parseColor throws IllegalArgumentException for a malformed color, so a bad theme
		// color in the config stops the menu from being built.
		int bgColor = Color.parseColor(ColorThemeUtils.getAppConfig(this).mainColor);
		int focusColor = Color.parseColor(ColorThemeUtils.getAppConfig(this).secondaryColor);
		int textColor = Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor);
		
		// setting name
		entry.titleText.setText(node.data.url);
		
		// Style 1 shows focusColor while focused or pressed and bgColor otherwise. The empty state
		// set must come last, because a StateListDrawable picks the first state that matches. The
		// indent is 20dp per level at 40dp high, so depth 2 gets 40dp.
		if (ColorThemeUtils.getAppConfig(this).menuStyle == 1) {
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] {android.R.attr.state_focused}, new ColorDrawable(focusColor));
	        states.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(focusColor));
	        states.addState(new int[] {},new ColorDrawable(bgColor));
			entry.backgroundView.setBackgroundDrawable(states);

			entry.titleText.setTextColor(textColor);
			
			entry.dividerView.setBackgroundColor(textColor);
			
			entry.fontIconView.setTextColor(textColor);
			
			entry.fontIconView.setText(node.data.extra);
			entry.fontIconView.setTypeface(ColorThemeUtils.getCategoriesFont(this));
			
			entry.indentLayout.setLayoutParams(new LinearLayout.LayoutParams(levelIndent * (int)ColorThemeUtils.dpToPx(this, 20.0f), (int)ColorThemeUtils.dpToPx(this, 40.0f)));
            
		    List<CategoryNode<ParsedItem>> nodeList = node.children;
	        for (CategoryNode<ParsedItem> cn : nodeList) {
	        	 addMenuItem(cn, entry.childContainer, null);
	        }
		} else if(ColorThemeUtils.getAppConfig(this).menuStyle == 2){
			entry.titleText.setTextColor(textColor);
			int maxTextSize = 23;
            int minTextSize = 15;
			entry.titleText.setTextSize(Math.max(minTextSize,maxTextSize-(levelIndent*3)));
			entry.titleText.setShadowLayer(2, 1, 0, ColorThemeUtils.getContrastTextColor(ColorThemeUtils.getAppConfig(this).textColor));
            
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)ColorThemeUtils.dpToPx(this, 100.0f), Math.max(0,(int)ColorThemeUtils.dpToPx(this, (float)(15-(5*levelIndent)))));
	        params.gravity = Gravity.RIGHT;
	        entry.indentLayout.setLayoutParams(new LinearLayout.LayoutParams(levelIndent * (int)ColorThemeUtils.dpToPx(this, 30.0f), (int)ColorThemeUtils.dpToPx(this, 40.0f)));
	        entry.barLayout.setLayoutParams(params);
            List<CategoryNode<ParsedItem>> nodeList = node.children;
	        for (CategoryNode<ParsedItem> cn : nodeList) {
	        	 addMenuItem(cn, entry.childContainer, null);
	        }
		}
		else if (ColorThemeUtils.getAppConfig(this).menuStyle == 3) {
			String overlayMenuColor = ColorThemeUtils.getAppConfig(this).mainColor.replace("#", "#70");
			
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] {android.R.attr.state_focused}, new ColorDrawable(focusColor));
	        states.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(focusColor));
	        states.addState(new int[] {},new ColorDrawable(Color.TRANSPARENT));
			entry.backgroundView.setBackgroundDrawable(states);
			
			entry.titleText.setTextColor(textColor);
			
			entry.dividerView.setBackgroundColor(textColor);
			
			entry.indentLayout.setLayoutParams(new LinearLayout.LayoutParams(levelIndent * (int)ColorThemeUtils.dpToPx(this, 20.0f), (int)ColorThemeUtils.dpToPx(this, 40.0f)));
            
			List<CategoryNode<ParsedItem>> nodeList = node.children;
	        for (CategoryNode<ParsedItem> cn : nodeList) {
	        	 addMenuItem(cn, entry.childContainer, null);
	        }
        }
		else if (ColorThemeUtils.getAppConfig(this).menuStyle == 4) {
			entry.backgroundView.setBackground(ColorThemeUtils.createPressableDrawable(ColorThemeUtils.createDefaultRoundedDrawable(this, ColorThemeUtils.getAppConfig(this).mainColor, ColorThemeUtils.getAppConfig(this).textColor), ColorThemeUtils.createDefaultRoundedDrawable(this, ColorThemeUtils.getAppConfig(this).secondaryColor, ColorThemeUtils.getAppConfig(this).textColor)));
			
			entry.titleText.setTextColor(textColor);

			entry.fontIconView.setTextColor(textColor);
			
			entry.fontIconView.setText(node.data.extra);
			entry.fontIconView.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		}
		else if (ColorThemeUtils.getAppConfig(this).menuStyle == 5) {
			int fontGray = Color.parseColor("#4D000000");
			
			StateListDrawable states = new StateListDrawable();
			
			if(node.data.name.equals("none")){
	            states.addState(new int[] {android.R.attr.state_focused}, new ColorDrawable(bgColor));
	            states.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(bgColor));
	            states.addState(new int[] {}, new ColorDrawable(bgColor));
			}
			else{
				states.addState(new int[] {android.R.attr.state_focused}, new ColorDrawable(focusColor));
	            states.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(focusColor));
	            states.addState(new int[] {}, new ColorDrawable(bgColor));
			}
			entry.backgroundView.setBackgroundDrawable(states);
			
			if(levelIndent != 0){
	            entry.titleText.setText(node.data.url.toUpperCase());
	        	entry.titleText.setTextSize(10);
				entry.titleText.setTextColor(fontGray);
			}
			else{
				entry.titleText.setTextColor(textColor);
			}
			
			if(levelIndent == 0){
				entry.entryView.setVisibility(View.VISIBLE);
				entry.dividerView.setBackgroundColor(bgColor);
				entry.arrowView.setVisibility(View.GONE);
				// A top-level "none" entry swaps its divider for the label view.
				if(node.data.name.equals("none")){
					entry.dividerView.setVisibility(View.GONE);
					entry.labelView.setVisibility(View.VISIBLE);
				}
			}
			else{
				entry.entryView.setVisibility(View.GONE);
				entry.dividerView.setVisibility(View.GONE);
			}
			
			if(levelIndent != 0){
				entry.fontIconView.setTextColor(fontGray);
			}
			else{
				entry.fontIconView.setTextColor(textColor);
			}
			entry.fontIconView.setText(node.data.extra);
			entry.fontIconView.setTypeface(ColorThemeUtils.getCategoriesFont(this));
			
            List<CategoryNode<ParsedItem>> nodeList = node.children;
	        for (CategoryNode<ParsedItem> cn : nodeList) {
	        	 addMenuItem(cn, entry.childContainer, null);
	        }
		}
		else if (ColorThemeUtils.getAppConfig(this).menuStyle == 6) {
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] {android.R.attr.state_focused}, new ColorDrawable(Color.parseColor("#0A0A0A")));
	        states.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#0A0A0A")));
	        states.addState(new int[] {},new ColorDrawable(Color.parseColor("#1A1A1A")));
			entry.backgroundView.setBackgroundDrawable(states);
			
			Typeface robotoMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
			entry.titleText.setTypeface(robotoMedium);
            entry.titleText.setText(entry.titleText.getText().toString().toUpperCase());
			
			entry.fontIconView.setTextColor(bgColor);
			
			entry.fontIconView.setText(node.data.extra);
			entry.fontIconView.setTypeface(ColorThemeUtils.getCategoriesFont(this));
			
			// setting first node depth distinct color for the container
			if(levelIndent == 1){
				entry.backgroundView.setBackgroundColor(Color.parseColor("#333333"));
				entry.titleText.setTextColor(Color.parseColor("#cccccc"));
				entry.dividerView.setBackgroundColor(Color.parseColor("#4D4D4D"));
				entry.fontIconView.setVisibility(View.GONE);
				categoryDepth++;
				if(categoryDepth == 1){
					entry.shadowView.setVisibility(View.VISIBLE);
					entry.shadowView.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.repeat_shadow));
				}
				else{
					entry.shadowView.setVisibility(View.INVISIBLE);
					entry.shadowView.setBackgroundColor(Color.parseColor("#333333"));
				}
			}
			else if(levelIndent == 0){
				categoryDepth = 0;
			}
			List<CategoryNode<ParsedItem>> nodeList = node.children;
	        for (CategoryNode<ParsedItem> cn : nodeList) {
	        	 addMenuItem(cn, entry.childContainer, null);
	        }
		}
		else if (ColorThemeUtils.getAppConfig(this).menuStyle == 7) {
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] {android.R.attr.state_focused}, new ColorDrawable(focusColor));
	        states.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(focusColor));
	        states.addState(new int[] {},new ColorDrawable(bgColor));
			entry.backgroundView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			
			entry.titleText.setTextColor(Color.parseColor("#4d4d4d"));
			
			entry.dividerView.setBackgroundColor(Color.parseColor("#CCCCCC"));
			
			entry.fontIconView.setTextColor(bgColor);
			entry.fontIconView.setText(node.data.extra);
			entry.fontIconView.setTypeface(ColorThemeUtils.getCategoriesFont(this));
			
			// Level-1 titles get a bullet prefix and a 16dp indent at 32dp high. The divider
			// becomes 2 pixels tall with a 16-pixel left margin, because setMargins and this
			// height are raw pixel values.
			if(levelIndent == 1){
				entry.titleText.setTextColor(Color.parseColor("#999999"));
				String bullet = " •  ";
				entry.titleText.setText(bullet + entry.titleText.getText().toString());
				entry.fontIconView.setTextColor(Color.parseColor("#CCCCCC"));
				entry.fontIconView.setText(node.data.extra);
				entry.fontIconView.setTypeface(ColorThemeUtils.getCategoriesFont(this));
	            entry.indentLayout.setLayoutParams(new LinearLayout.LayoutParams(levelIndent * (int)ColorThemeUtils.dpToPx(this, 16.0f), (int)ColorThemeUtils.dpToPx(this, 32.0f)));
				LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
				dividerParams.setMargins(16, 0, 0, 0);
				entry.dividerView.setLayoutParams(dividerParams);
			}
			
            List<CategoryNode<ParsedItem>> nodeList = node.children;
	        for (CategoryNode<ParsedItem> cn : nodeList) {
	        	 addMenuItem(cn, entry.childContainer, null);
	        }
		}
		else if (ColorThemeUtils.getAppConfig(this).menuStyle == 8) {
			entry.titleText.setText(node.data.url.toUpperCase());
			
			entry.fontIconView.setTextColor(textColor);
			entry.fontIconView.setBackground(ColorThemeUtils.createFocusableDrawable(ColorThemeUtils.createOvalDrawable(ColorThemeUtils.getAppConfig(this).mainColor), ColorThemeUtils.createOvalDrawable(ColorThemeUtils.getAppConfig(this).secondaryColor)));
			
			entry.fontIconView.setText(node.data.extra);
			entry.fontIconView.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		}
		else if (ColorThemeUtils.getAppConfig(this).menuStyle == 9) {
		    StateListDrawable states = ColorThemeUtils.createPressableDrawable(ColorThemeUtils.createRoundedDrawable(getApplicationContext(), ColorThemeUtils.getAppConfig(getApplicationContext()).mainColor, "#40000000", 50.0f), ColorThemeUtils.createRoundedDrawable(getApplicationContext(), ColorThemeUtils.getAppConfig(getApplicationContext()).secondaryColor, "#40000000", 50.0f));
			entry.backgroundView.setBackgroundDrawable(states);
			
			entry.titleText.setTextColor(textColor);
			TextView titleText = entry.titleText;
			// The Roboto Medium typeface is cached in a static field of ColorThemeUtils and loaded
			// from assets only on first use.
			if (ColorThemeUtils.robotoMediumFont == null) {
				ColorThemeUtils.robotoMediumFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
			}
			titleText.setTypeface(ColorThemeUtils.robotoMediumFont);
			
			if(levelIndent == 1){
			    StateListDrawable customStates = ColorThemeUtils.createPressableDrawable(ColorThemeUtils.createRoundedDrawable(getApplicationContext(), "#333333", "#40000000", 50.0f), ColorThemeUtils.createRoundedDrawable(getApplicationContext(), ColorThemeUtils.getAppConfig(getApplicationContext()).secondaryColor, "#40000000", 50.0f));
			    entry.backgroundView.setBackgroundDrawable(customStates);
			    entry.titleText.setTextColor(Color.parseColor("#999999"));
			}
			
			entry.titleText.setPadding(10, 10, 10, 10);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)ColorThemeUtils.dpToPx(this, 100.0f), Math.max(0,(int)ColorThemeUtils.dpToPx(this, (float)(15-(5*levelIndent)))));
	        params.gravity = Gravity.RIGHT;
	        entry.barLayout.setLayoutParams(params);
			
			List<CategoryNode<ParsedItem>> nodeList = node.children;
	        for (CategoryNode<ParsedItem> cn : nodeList) {
	        	 addMenuItem(cn, entry.childContainer, null);
	        }
		}
		else if (ColorThemeUtils.getAppConfig(this).menuStyle == 10) {
			entry.backgroundView.setBackgroundColor(Color.parseColor("#00000000"));
			entry.titleText.setDuplicateParentStateEnabled(true);
			ColorStateList menuColors = getMenuTextColor(0);
			entry.titleText.setTextColor(menuColors);
			
			if(levelIndent == 1){
				entry.backgroundView.setBackgroundColor(Color.parseColor("#E6E6E6"));
				ColorStateList menuColors2 = getMenuTextColor(1);
				entry.titleText.setTextColor(menuColors2);
			}
			
			List<CategoryNode<ParsedItem>> nodeList = node.children;
	        for (CategoryNode<ParsedItem> cn : nodeList) {
	        	 addMenuItem(cn, entry.childContainer, null);
	        }
		}

		// The listener is attached to backgroundView, not rootView, so only that area of the entry
		// responds to clicks.
		entry.backgroundView.setOnClickListener(listener);
		container.addView(entry.rootView);
		// Counter tags read by ViewFontApplier: a category's idCategory, or -1 (new notifications)
		// on the unread entry.
		if (node.data.params.get("idCategory") instanceof Integer && (Integer) node.data.params.get("idCategory") > 0) {
			entry.counterView.setTag(String.valueOf(node.data.params.get("idCategory")));
		} else if (getString(R.string.menu_unread_notifications).equals(node.data.url)) {
			entry.counterView.setTag("-1");
		}
		// Visibility of Loyalty Section
		if (node.data.name.equals("loyalty")) {
			if (!ColorThemeUtils.getAppConfig(this).loyaltyEnabled) {
				entry.rootView.setVisibility(View.GONE);
			}
		}
	}

	/**
     * Builds the pressed/default text colors for menu items of level 0 or 1
     */
    private ColorStateList getMenuTextColor(int levelIndent){
		// A ColorStateList picks the first row that matches, so the pressed row must come before
		// its negation. A pressed entry shows mainColor at either level. Unpressed, level 0 shows
		// black and any other argument shows the subcategorym10 resource color.
		int[] textStates;
		final int[][] states = new int[][] {
				  new int[] { android.R.attr.state_pressed }, // pressed
				  new int[] { -android.R.attr.state_pressed }  // default
		};
		
    	ColorStateList menuTextColor;

		if(levelIndent == 0){
			textStates = new int[] {
    			Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor),
    			Color.BLACK
  			};
			
	    	menuTextColor = new ColorStateList(states, textStates);
		}
		else {
			textStates = new int[] {
					Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor),
	    			getResources().getColor(R.color.subcategorym10)
	    		};
		    menuTextColor = new ColorStateList(states, textStates);
		}

		return menuTextColor;
    }

	/**
	 * Starts the content sync service and, if enabled, the location service
	 */
    private void startSyncServices() {
		// Offline, the method shows a toast and starts nothing: no content sync, no sync dialog
		// and no location service. It checks the network only once, while onCreate runs.
		if (!ConnectivityUtils.isNetworkAvailable(this)) {
			ColorThemeUtils.showToast(this, R.string.error_network_not_available);
			return;
		}
		// starting actual services
		Intent contentSyncServiceIntent = new Intent(this, ContentSyncService.class);
		// Marks the start request as coming from the activity. ContentSyncService decides what to
		// do with that flag.
		contentSyncServiceIntent.putExtra("intent.extra.activity_request", true);
		startService(contentSyncServiceIntent);
		// Reads the launching intent, so the force-sync dialog opens only when MainActivity was
		// started with that extra set.
		if (getIntent().getBooleanExtra("com.welnetix.puublix2.extra.force_sync", false)) {
			startActivity(new Intent(this, SyncDialog.class));
		}
		// loadApiKey also refreshes apiKey and deviceId here. The location service starts only
		// with a stored key and geopromo enabled.
		if(loadApiKey() && ColorThemeUtils.getAppConfig(this.getApplicationContext()).geopromoEnabled){
			startService(new Intent(this, LocationService.class));
		}
	}

    /**
     * Shows the children of the given node as menu entries
     * @param node
     */
	public final void showSubmenu(CategoryNode<ParsedItem> node) {
    	// save current submenu
    	menuLayoutFour.itemSlot = node;
    	
    	// On later calls the old rows are cleared and any fragment in fragment_player is removed.
    	// The first call from onCreate finds the container empty and skips this. commit only
    	// schedules the removal, so it completes later on the main thread.
    	List<CategoryNode<ParsedItem>> slotList = node.children;
		if (((LinearLayout)menuLayoutFour.container).getChildCount() > 0) {
			((LinearLayout)menuLayoutFour.container).removeAllViews();
			Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment_player);
			if (frag != null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.remove(frag);
				ft.commit();
			}			
		}
    	
    	// add the sub-entries in rows of two
    	LinearLayout container = null;
    	// An even index opens a new horizontal row. For five children the rows are [0,1], [2,3]
    	// and [4]. The row is passed as both container and parent, so each entry is inflated
    	// against it.
    	for (int i = 0; i < slotList.size(); i++) {
    		CategoryNode<ParsedItem> slot = slotList.get(i);
    		if (i % 2 == 0) {
    			container = new LinearLayout(this);
    			container.setOrientation(LinearLayout.HORIZONTAL);
    			container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    			menuLayoutFour.container.addView(container);
    		}
    		addMenuItem(slot, container, container);
    	}
    	
    	// add the 'back' item if applicable
    	if (node.parent != null) {
        	if (slotList.size() % 2 == 0) {
        		container = new LinearLayout(this);
        		container.setOrientation(LinearLayout.HORIZONTAL);
        		container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        		menuLayoutFour.container.addView(container);
    		}
    		
    		MenuEntry item = new MenuEntry(getLayoutInflater(), container);
    		int colorText = Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor);
    	    // The back item passes the two theme drawables in the reverse order from the other
    	    // buttons, and its icon text is empty. MainPanelClickListener handles its clicks.
    	    item.backgroundView.setBackground(ColorThemeUtils.createPressableDrawable(ColorThemeUtils.createDefaultRoundedDrawable(this, ColorThemeUtils.getAppConfig(this).secondaryColor, ColorThemeUtils.getAppConfig(this).textColor), ColorThemeUtils.createDefaultRoundedDrawable(this, ColorThemeUtils.getAppConfig(this).mainColor, ColorThemeUtils.getAppConfig(this).textColor)));
    	    item.titleText.setTextColor(colorText);
    	    item.titleText.setText(R.string.volver);
    	    
    	    item.fontIconView.setTextColor(colorText);
    	    item.fontIconView.setText("");
    	    item.fontIconView.setTypeface(ColorThemeUtils.getCategoriesFont(this));
    	    
    	    item.backgroundView.setOnClickListener(new MainPanelClickListener(this));
    	    container.addView(item.rootView);
    	}
    	
    	// Runs again because the new rows were added after the first applyFont call in onCreate.
    	applyFont();
	}
    
    /**
     * Style 5 only. Adds the root's children to the drawer's content container, and deeper levels
     * follow through styleMenuItem's recursion. setContentContainer must already have run.
     */
    private void addDrawerCategories() {
        List<CategoryNode<ParsedItem>> nodeList = ColorThemeUtils.getAppConfig(this).categoryTree.root.children;
        for (CategoryNode<ParsedItem> node : nodeList) {
	        addMenuItem(node, menuLayoutFive.contentContainer, null);
		}
	}
	
	/**
	 * Builds style 6: a left-only sliding menu on a fixed dark background with its own offset
	 * dimension, then the same entry sequence as styles 1 to 3. One MainDrawerClickListener serves
	 * every entry. loginButton holds btnTw and follows twitterLink; logoutButton holds btnFb and
	 * follows facebookLink.
	 */
	private void setupMenuSix(){
		menuLayoutSix = new SlidingMenuHolder(this);
	    
	    // Both typefaces are created from assets each time this runs. They are only used on the
	    // header texts and the advertiser button.
	    Typeface robotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
	    Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
	    
	    menuLayoutSix.slidingMenu = new SlidingMenu(this);
	    menuLayoutSix.slidingMenu.setMode(0);
	    menuLayoutSix.slidingMenu.setTouchModeAbove(0);
	    menuLayoutSix.slidingMenu.setTouchModeBehind(0);
	    menuLayoutSix.slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset_m6);
	    menuLayoutSix.slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
	    menuLayoutSix.slidingMenu.setBehindScrollScale(0.25f);
  		menuLayoutSix.slidingMenu.setFadeDegree(0.25f);
  		menuLayoutSix.slidingMenu.setMenu(R.layout.principal_m1_menu_left_frame);
  		((FrameLayout)menuLayoutSix.slidingMenu.findViewById(R.id.menu_frame)).setBackgroundColor(Color.parseColor("#1A1A1A"));
  		menuLayoutSix.slidingMenu.setShadowDrawable(R.drawable.sliding_menu_left_shadow);
  		menuLayoutSix.slidingMenu.attachToActivity(this, 0);
  		
	    menuLayoutSix.clickListener = new MainDrawerClickListener(this);
	    
	    // The maskLayout view is painted mainColor, and the app name uses textColor in Roboto
	    // Light.
	    menuLayoutSix.contentLayout = (LinearLayout)findViewById(R.id.maskLayout);
	    menuLayoutSix.contentLayout.setBackgroundColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor));
	    
	    menuLayoutSix.nameView = (TextView)findViewById(R.id.appDescriptionTitle);
	    menuLayoutSix.nameView.setText(ColorThemeUtils.getAppConfig(this).appName);
	    menuLayoutSix.nameView.setTypeface(robotoLight);
	    menuLayoutSix.nameView.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).textColor));
	    
	    menuLayoutSix.emailView = (TextView)findViewById(R.id.appDescription);
	    menuLayoutSix.emailView.setText(ColorThemeUtils.getAppConfig(this).appDescription);
	    menuLayoutSix.emailView.setTypeface(robotoRegular);
	    
	    menuLayoutSix.loginButton = (Button)findViewById(R.id.btnTw);
	    menuLayoutSix.logoutButton = (Button)findViewById(R.id.btnFb);
	    menuLayoutSix.logoutButton.setOnClickListener(menuLayoutSix.clickListener);
	    menuLayoutSix.loginButton.setOnClickListener(menuLayoutSix.clickListener);
	    if("".equals(ColorThemeUtils.getAppConfig(this).twitterLink)){
	    	menuLayoutSix.loginButton.setVisibility(View.GONE);
	    }
	    else{
	    	menuLayoutSix.loginButton.setVisibility(View.VISIBLE);
	    }
		if("".equals(ColorThemeUtils.getAppConfig(this).facebookLink)){
	    	menuLayoutSix.logoutButton.setVisibility(View.GONE);
	    }
	    else{
	    	menuLayoutSix.logoutButton.setVisibility(View.VISIBLE);
	    }
	    
		menuLayoutSix.titleView = (TextView)findViewById(R.id.slidingCategoryLabel);
	    menuLayoutSix.titleView.setOnClickListener(menuLayoutSix.clickListener);
	    menuLayoutSix.titleView.setTypeface(ColorThemeUtils.getToolsFont(this.getApplicationContext()));
		
		menuLayoutSix.primaryButton = (Button)findViewById(R.id.menuAdvertiserInfoButton);
		if(menuLayoutSix.primaryButton != null) {
			menuLayoutSix.primaryButton.setTypeface(robotoRegular);
			// Both states get the same white drawable with "#CCCCCC" as its second argument, so
			// pressing the button does not change its look.
			StateListDrawable states = ColorThemeUtils.createPressableDrawable(ColorThemeUtils.createRoundedDrawable(this.getApplicationContext(), "#FFFFFF", "#CCCCCC", 2.0f), ColorThemeUtils.createRoundedDrawable(this.getApplicationContext(), "#FFFFFF", "#CCCCCC", 2.0f));
		    menuLayoutSix.primaryButton.setBackgroundDrawable(states);
			menuLayoutSix.primaryButton.setTextColor(Color.parseColor("#0a0a0a"));
			menuLayoutSix.primaryButton.setOnClickListener(menuLayoutSix.clickListener);
		}
    
		menuLayoutSix.container = (ViewGroup)findViewById(R.id.listaCategoriasLayout);
		
		CategoryNode<ParsedItem> notificationsNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_unread_notifications), "", "V"));
		menuLayoutSix.firstEntry = new MenuEntry(getLayoutInflater(), null);
        styleMenuItem(notificationsNode, menuLayoutSix.container, menuLayoutSix.firstEntry, menuLayoutSix.clickListener);
        
        // Same fixed entry order as style 1: unread notifications, categories, optional geopromo,
        // optional shop, contact, register, login.
        List<CategoryNode<ParsedItem>> nodeList = ColorThemeUtils.getAppConfig(this).categoryTree.root.children;
        for (CategoryNode<ParsedItem> node : nodeList) {
        	 addMenuItem(node, menuLayoutSix.container, null);
        }
        
        if (ColorThemeUtils.getAppConfig(this).geopromoEnabled) {
        	CategoryNode<ParsedItem> visitador = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_geopromo), "", "]"));
        	menuLayoutSix.secondEntry = new MenuEntry(getLayoutInflater(), null);
        	styleMenuItem(visitador, menuLayoutSix.container, menuLayoutSix.secondEntry, menuLayoutSix.clickListener);
		}
        
        if(ColorThemeUtils.getAppConfig(this).shopEnabled){
        	CategoryNode<ParsedItem> shopNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.shop), "", "–"));
        	menuLayoutSix.sixthEntry = new MenuEntry(getLayoutInflater(), null);
	        styleMenuItem(shopNode, menuLayoutSix.container, menuLayoutSix.sixthEntry, menuLayoutSix.clickListener);
        }
        
        CategoryNode<ParsedItem> contactoNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_contact), "", "µ"));
        menuLayoutSix.thirdEntry = new MenuEntry(getLayoutInflater(), null);
        styleMenuItem(contactoNode, menuLayoutSix.container, menuLayoutSix.thirdEntry, menuLayoutSix.clickListener);
        
        CategoryNode<ParsedItem> registradoNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_register), "", "¡"));
        menuLayoutSix.fourthEntry = new MenuEntry(getLayoutInflater(), null);
        styleMenuItem(registradoNode, menuLayoutSix.container, menuLayoutSix.fourthEntry, menuLayoutSix.clickListener);
        
        setRegisterVisibility(View.GONE);
        
        CategoryNode<ParsedItem> loginNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.loginRegistro), "", "¡"));
        menuLayoutSix.fifthEntry = new MenuEntry(getLayoutInflater(), null);
        styleMenuItem(loginNode, menuLayoutSix.container, menuLayoutSix.fifthEntry, menuLayoutSix.clickListener);
        
        setLoginVisibility(View.GONE);
	}
	
	/**
	 * Style 7 has no sliding menu. Register and login are the fixed btnRegistro and btnLogin
	 * layouts, so the list ends at contact and the shop entry goes into fourthEntry. The header
	 * image is stored in the static headerImage, and the BottomBarSnapshotListener is added to it
	 * only after the list is built.
	 */
	private void setupMenuSeven(){
		menuLayoutSeven = new DetailViewHolder(this);
		
		// Same "#70" alpha prefix as style 1, used on both overlay views.
		String overlayColor = ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor.replace("#", "#70");

		menuLayoutSeven.photoView = (ImageView) findViewById(R.id.imageFooter);
		menuLayoutSeven.topLayout = (LinearLayout) findViewById(R.id.layoutNameAppInfo);
		menuLayoutSeven.topLayout.setBackgroundColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor));
		menuLayoutSeven.bottomLayout = (LinearLayout) findViewById(R.id.layoutAuxiliar);
		menuLayoutSeven.bottomLayout.setBackgroundColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).secondaryColor));
		menuLayoutSeven.footerLayout = (RelativeLayout) findViewById(R.id.uno);
		// Assigning the static field ties it to this instance's view. onDestroy releases it only
		// when the view's context is still this activity.
		headerImage = (ImageView) findViewById(R.id.image1);
		headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		headerImage.setDrawingCacheEnabled(true);
		menuLayoutSeven.scrollView = (StickyScrollView) findViewById(R.id.ScrollView);
		menuLayoutSeven.footerTextView = (TextView) findViewById(R.id.nameApp);
		menuLayoutSeven.footerTextView.setText(ColorThemeUtils.getAppConfig(this.getApplicationContext()).appName);
		
		menuLayoutSeven.overlayView = findViewById(R.id.viewTrans);
		menuLayoutSeven.overlayView.setBackgroundColor(Color.parseColor(overlayColor));
		
		menuLayoutSeven.dividerView = findViewById(R.id.viewTrans2);
		menuLayoutSeven.dividerView.setBackgroundColor(Color.parseColor(overlayColor));

		menuLayoutSeven.overlayView = findViewById(R.id.viewTrans);
		menuLayoutSeven.overlayView.setBackgroundColor(Color.parseColor(overlayColor));

	    menuLayoutSeven.clickListener = new MainMenuClickListener(this);
	    
		menuLayoutSeven.bodyView = (TextView) findViewById(R.id.imageInfo);
		menuLayoutSeven.bodyView.setOnClickListener(menuLayoutSeven.clickListener);
		menuLayoutSeven.bodyView.setTypeface(ColorThemeUtils.getCategoriesFont(this.getApplicationContext()));
		
		// Despite their names, headerLayout is the Twitter control and listLayout the Facebook
		// one. Each is hidden when its link is exactly empty.
		menuLayoutSeven.headerLayout = (RelativeLayout) findViewById(R.id.btnTwitter);
		menuLayoutSeven.listLayout = (RelativeLayout) findViewById(R.id.btnFacebook);
		menuLayoutSeven.listLayout.setOnClickListener(menuLayoutSeven.clickListener);
		menuLayoutSeven.headerLayout.setOnClickListener(menuLayoutSeven.clickListener);

	    if("".equals(ColorThemeUtils.getAppConfig(this).twitterLink)){
	    	menuLayoutSeven.headerLayout.setVisibility(View.GONE);
	    }
	    else{
	    	menuLayoutSeven.headerLayout.setVisibility(View.VISIBLE);
	    }
	    if("".equals(ColorThemeUtils.getAppConfig(this).facebookLink)){
	    	menuLayoutSeven.listLayout.setVisibility(View.GONE);
	    }
	    else{
	    	menuLayoutSeven.listLayout.setVisibility(View.VISIBLE);
	    }


	    // mapLayout and titleView are the register control and its label, and settingsLayout and
	    // subtitleView are the login control and its label. The register and login helpers target
	    // these in style 7, and both start hidden.
	    menuLayoutSeven.mapLayout = (RelativeLayout) findViewById(R.id.btnRegistro);
		menuLayoutSeven.settingsLayout = (RelativeLayout) findViewById(R.id.btnLogin);
		menuLayoutSeven.titleView = (TextView) findViewById(R.id.textRegistro);
		menuLayoutSeven.subtitleView = (TextView) findViewById(R.id.textLogin);

		menuLayoutSeven.mapLayout.setOnClickListener(menuLayoutSeven.clickListener);
		menuLayoutSeven.settingsLayout.setOnClickListener(menuLayoutSeven.clickListener);
		
		menuLayoutSeven.mapLayout.setVisibility(View.GONE);
		menuLayoutSeven.settingsLayout.setVisibility(View.GONE);

		menuLayoutSeven.container = (ViewGroup)findViewById(R.id.listaCategoriasLayout);
		
		CategoryNode<ParsedItem> picturesNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_unread_notifications), "", "V"));
		menuLayoutSeven.firstEntry = new MenuEntry(getLayoutInflater(), null);
        styleMenuItem(picturesNode, menuLayoutSeven.container, menuLayoutSeven.firstEntry, menuLayoutSeven.clickListener);
        
        List<CategoryNode<ParsedItem>> nodeList = ColorThemeUtils.getAppConfig(this).categoryTree.root.children;
        for (CategoryNode<ParsedItem> node : nodeList) {
        	 addMenuItem(node, menuLayoutSeven.container, null);
        }
        
        if (ColorThemeUtils.getAppConfig(this).geopromoEnabled) {
        	CategoryNode<ParsedItem> geopromoNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_geopromo), "", "]"));
        	menuLayoutSeven.secondEntry = new MenuEntry(getLayoutInflater(), null);
        	styleMenuItem(geopromoNode, menuLayoutSeven.container, menuLayoutSeven.secondEntry, menuLayoutSeven.clickListener);
		}
        
        if(ColorThemeUtils.getAppConfig(this).shopEnabled){
        	CategoryNode<ParsedItem> shopNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.shop), "", "–"));
        	menuLayoutSeven.fourthEntry = new MenuEntry(getLayoutInflater(), null);
	        styleMenuItem(shopNode, menuLayoutSeven.container, menuLayoutSeven.fourthEntry, menuLayoutSeven.clickListener);
        }
        
        CategoryNode<ParsedItem> contactoNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_contact), "", "µ"));
        menuLayoutSeven.thirdEntry = new MenuEntry(getLayoutInflater(), null);
        styleMenuItem(contactoNode, menuLayoutSeven.container, menuLayoutSeven.thirdEntry, menuLayoutSeven.clickListener);

        // Registered last, so the first global layout it sees already includes the menu entries.
        headerLayoutListener = new BottomBarSnapshotListener(this);
        headerImage.getViewTreeObserver().addOnGlobalLayoutListener(headerLayoutListener);
	}
	
	/**
	 * Style 8 uses fixed oval-icon buttons with uppercase labels and a three-column category grid
	 * that showSubmenuEight fills. dividerOne is contact, dividerTwo notifications, firstView
	 * register, secondView login, thirdView geo and fourthView shop. footerTitle and footerText
	 * are the Facebook and Twitter buttons, and each is hidden when its link is null or empty.
	 */
	private void setupMenuEight(){
		menuLayoutEight = new InfoViewHolder(this);
	    
	    menuLayoutEight.clickListener = new MainMenuClickListener2(this);
	    
	    int colorText = Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor);

	    menuLayoutEight.titleView = (TextView)findViewById(R.id.appName);
	    menuLayoutEight.titleView.setText(ColorThemeUtils.getAppConfig(this).appName);
	    
	    menuLayoutEight.footerTitle = (TextView)findViewById(R.id.appFacebook);
	    if(ColorThemeUtils.getAppConfig(this).facebookLink != null && !ColorThemeUtils.getAppConfig(this).facebookLink.equals("")) {
	    	menuLayoutEight.footerTitle.setVisibility(View.VISIBLE);
	    	menuLayoutEight.footerTitle.setTypeface(ColorThemeUtils.getCategoriesFont(this.getApplicationContext()));
	    	menuLayoutEight.footerTitle.setOnClickListener(menuLayoutEight.clickListener);
		    // Fixed colors for the Facebook and Twitter ovals, separate from the theme colors.
		    menuLayoutEight.footerTitle.setBackground(ColorThemeUtils.createFocusableDrawable(ColorThemeUtils.createOvalDrawable("#2F5A9B"), ColorThemeUtils.createOvalDrawable("#3D7CC8")));
	    }
	    else {
	    	menuLayoutEight.footerTitle.setVisibility(View.GONE);
	    }
	    menuLayoutEight.footerText = (TextView)findViewById(R.id.appTwitter);
	    if(ColorThemeUtils.getAppConfig(this).twitterLink != null && !ColorThemeUtils.getAppConfig(this).twitterLink.equals("")) {
	    	menuLayoutEight.footerText.setVisibility(View.VISIBLE);
	    	menuLayoutEight.footerText.setTypeface(ColorThemeUtils.getCategoriesFont(this.getApplicationContext()));
	    	menuLayoutEight.footerText.setOnClickListener(menuLayoutEight.clickListener);
		    menuLayoutEight.footerText.setBackground(ColorThemeUtils.createFocusableDrawable(ColorThemeUtils.createOvalDrawable("#00C8FF"), ColorThemeUtils.createOvalDrawable("#00EAFF")));
	    }
	    else {
	    	menuLayoutEight.footerText.setVisibility(View.GONE);
	    }

	    menuLayoutEight.dividerOne = findViewById(R.id.contactButton);
	    TextView contactText = (TextView) findViewById(R.id.contactText);
	    contactText.setText(getResources().getString(R.string.contact).toUpperCase());
	    menuLayoutEight.dividerOne.setOnClickListener(menuLayoutEight.clickListener);
	    TextView contactIcon = (TextView) menuLayoutEight.dividerOne.findViewById(R.id.contactButtonFontIcon);
	    contactIcon.setTextColor(colorText);
	    contactIcon.setBackground(ColorThemeUtils.createFocusableDrawable(ColorThemeUtils.createOvalDrawable(ColorThemeUtils.getAppConfig(this).mainColor), ColorThemeUtils.createOvalDrawable(ColorThemeUtils.getAppConfig(this).secondaryColor)));
	    contactIcon.setTypeface(ColorThemeUtils.getCategoriesFont(this));
	    
	    // save the geopromo button if it's enabled
	    if(ColorThemeUtils.getAppConfig(this).geopromoEnabled){
	    	// thirdView and fourthView are assigned only when geopromo or the shop is enabled, and
	    	// stay null otherwise.
	    	menuLayoutEight.thirdView = findViewById(R.id.geoButton);
		    TextView geopromoText = (TextView) menuLayoutEight.thirdView.findViewById(R.id.geoText);
		    geopromoText.setText(getResources().getString(R.string.menu_geopromo).toUpperCase());
		    menuLayoutEight.thirdView.setOnClickListener(menuLayoutEight.clickListener);
		    menuLayoutEight.thirdView.setVisibility(View.VISIBLE);
		    TextView geopromoFontIcon = (TextView) menuLayoutEight.thirdView.findViewById(R.id.geoButtonFontIcon);
		    geopromoFontIcon.setTextColor(colorText);
		    geopromoFontIcon.setBackground(ColorThemeUtils.createFocusableDrawable(ColorThemeUtils.createOvalDrawable(ColorThemeUtils.getAppConfig(this).mainColor), ColorThemeUtils.createOvalDrawable(ColorThemeUtils.getAppConfig(this).secondaryColor)));
		    geopromoFontIcon.setTypeface(ColorThemeUtils.getCategoriesFont(this));
	    }
	    
	    // save the shop button if it's enabled
	    if(ColorThemeUtils.getAppConfig(this).shopEnabled){
	    	menuLayoutEight.fourthView = findViewById(R.id.shopButton);
		    TextView geopromoText5 = (TextView) menuLayoutEight.fourthView.findViewById(R.id.shopText);
		    geopromoText5.setText(getResources().getString(R.string.shop).toUpperCase());
		    menuLayoutEight.fourthView.setOnClickListener(menuLayoutEight.clickListener);
		    menuLayoutEight.fourthView.setVisibility(View.VISIBLE);
		    TextView geopromoFontIcon = (TextView) menuLayoutEight.fourthView.findViewById(R.id.shopButtonFontIcon);
		    geopromoFontIcon.setTextColor(colorText);
		    geopromoFontIcon.setBackground(ColorThemeUtils.createFocusableDrawable(ColorThemeUtils.createOvalDrawable(ColorThemeUtils.getAppConfig(this).mainColor), ColorThemeUtils.createOvalDrawable(ColorThemeUtils.getAppConfig(this).secondaryColor)));
		    geopromoFontIcon.setTypeface(ColorThemeUtils.getCategoriesFont(this));
	    }

	    menuLayoutEight.dividerTwo = findViewById(R.id.unreadNotificationsButton);
	    TextView notificationsText = (TextView) findViewById(R.id.unreadNotifText);
	    notificationsText.setText(getResources().getString(R.string.unread_notifications).toUpperCase());
	    menuLayoutEight.dividerTwo.setOnClickListener(menuLayoutEight.clickListener);
	    TextView notificationsIcon = (TextView) menuLayoutEight.dividerTwo.findViewById(R.id.unreadNotificationsButtonFontIcon);
	    notificationsIcon.setTextColor(colorText);
	    notificationsIcon.setBackground(ColorThemeUtils.createFocusableDrawable(ColorThemeUtils.createOvalDrawable(ColorThemeUtils.getAppConfig(this).mainColor), ColorThemeUtils.createOvalDrawable(ColorThemeUtils.getAppConfig(this).secondaryColor)));
	    notificationsIcon.setTypeface(ColorThemeUtils.getCategoriesFont(this));
	    
	    menuLayoutEight.firstView = findViewById(R.id.registerButton);
	    TextView registerText = (TextView) findViewById(R.id.registerText);
	    registerText.setText(getResources().getString(R.string.menu_register).toUpperCase());
	    menuLayoutEight.firstView.setOnClickListener(menuLayoutEight.clickListener);
	    menuLayoutEight.firstView.setVisibility(View.GONE);
	    TextView registerIcon = (TextView) menuLayoutEight.firstView.findViewById(R.id.registerButtonFontIcon);
	    registerIcon.setTextColor(colorText);
	    registerIcon.setBackground(ColorThemeUtils.createFocusableDrawable(ColorThemeUtils.createOvalDrawable(ColorThemeUtils.getAppConfig(this).mainColor), ColorThemeUtils.createOvalDrawable(ColorThemeUtils.getAppConfig(this).secondaryColor)));
	    registerIcon.setTypeface(ColorThemeUtils.getCategoriesFont(this));
	    
	    menuLayoutEight.secondView = findViewById(R.id.loginButton);
	    TextView loginText = (TextView) findViewById(R.id.loginText);
	    loginText.setText(getResources().getString(R.string.loginRegistro).toUpperCase());
	    menuLayoutEight.secondView.setOnClickListener(menuLayoutEight.clickListener);
	    menuLayoutEight.secondView.setVisibility(View.GONE);
	    TextView loginIcon = (TextView) menuLayoutEight.secondView.findViewById(R.id.loginButtonFontIcon);
	    loginIcon.setTextColor(colorText);
	    loginIcon.setBackground(ColorThemeUtils.createFocusableDrawable(ColorThemeUtils.createOvalDrawable(ColorThemeUtils.getAppConfig(this).mainColor), ColorThemeUtils.createOvalDrawable(ColorThemeUtils.getAppConfig(this).secondaryColor)));
	    loginIcon.setTypeface(ColorThemeUtils.getCategoriesFont(this));
	    
	    // The three static layouts are shown only at the root. topLayout is the back bar shown
	    // below the root, with nameView as its title and emailView as its icon.
	    menuLayoutEight.listLayout = (LinearLayout)findViewById(R.id.layoutEstatico1);
	    menuLayoutEight.bottomLayout = (LinearLayout)findViewById(R.id.layoutEstatico2);
	    menuLayoutEight.footerLayout = (LinearLayout)findViewById(R.id.layoutEstatico3);
	    
	    menuLayoutEight.topLayout = (LinearLayout)findViewById(R.id.volverLayout);
	    menuLayoutEight.topLayout.setOnClickListener(menuLayoutEight.clickListener);
	    menuLayoutEight.nameView = (TextView)findViewById(R.id.volverText);

	    menuLayoutEight.emailView = (TextView)findViewById(R.id.volverFontIcon);
	    menuLayoutEight.emailView.setTypeface(ColorThemeUtils.getToolsFont(this.getApplicationContext()));
	    
	    menuLayoutEight.container = (ViewGroup)findViewById(R.id.listaCategoriasLayout);
	    
	    showSubmenuEight(ColorThemeUtils.getAppConfig(this).categoryTree.root);
	}

	/**
	 * Shows the node's children in centered rows of three, so seven children give [0,1,2], [3,4,5]
	 * and [6]. Unlike showSubmenu it adds no back entry. Below the root it hides the static
	 * layouts and shows the back bar titled with the node's uppercased name; at the root it does
	 * the reverse.
	 */
	public final void showSubmenuEight(CategoryNode<ParsedItem> node) {
    	// save current submenu
    	menuLayoutEight.itemSlot = node;
    	
    	List<CategoryNode<ParsedItem>> slotList = node.children;
		// Same clean-up as showSubmenu. The first call from setupMenuEight finds the container
		// empty and skips it.
		if (((LinearLayout)menuLayoutEight.container).getChildCount() > 0) {
			((LinearLayout)menuLayoutEight.container).removeAllViews();
			Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment_player);
			if (frag != null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.remove(frag);
				ft.commit();
			}			
		}
    	
    	// add the sub-entries in rows of three
    	LinearLayout container = null;
    	for (int i = 0; i < slotList.size(); i++) {
    		CategoryNode<ParsedItem> slot = slotList.get(i);
    		if (i % 3 == 0) {
    			container = new LinearLayout(this);
    			container.setOrientation(LinearLayout.HORIZONTAL);
    			container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    			container.setGravity(Gravity.CENTER_HORIZONTAL);
    			menuLayoutEight.container.addView(container);
    		}
    		addMenuItem(slot, container, container);
    	}

    	if (node.parent != null) {
    		menuLayoutEight.listLayout.setVisibility(View.GONE);
    		menuLayoutEight.bottomLayout.setVisibility(View.GONE);
    		menuLayoutEight.footerLayout.setVisibility(View.GONE);
    		menuLayoutEight.topLayout.setVisibility(View.VISIBLE);
    		menuLayoutEight.nameView.setText(node.data.url.toUpperCase());
		}
    	else{
    		menuLayoutEight.listLayout.setVisibility(View.VISIBLE);
    		menuLayoutEight.bottomLayout.setVisibility(View.VISIBLE);
    		menuLayoutEight.footerLayout.setVisibility(View.VISIBLE);
    		menuLayoutEight.topLayout.setVisibility(View.GONE);
    	}
    	
    	applyFont();
	}
	
	/**
	 * Builds style 9 with a MenuClickListener that receives the out animation before the in
	 * animation. The entry sequence is the same as in style 6.
	 */
	private void setupMenuNine(){
		menuLayoutNine = new DialogViewHolder(this);
	    
	    String color = ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor;
	    
	    // The listener gets the slide-out animation before the slide-in one. Both are loaded once
	    // here and shared by every click.
	    Animation inAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slidein_right_to_left);
		Animation outAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slideout_left_to_right);
	    
		menuLayoutNine.clickListener = new MenuClickListener(this, outAnim, inAnim);
	    
	    // The layoutMenu view gets the same listener as every entry and button in this style.
	    menuLayoutNine.layout = (LinearLayout)findViewById(R.id.layoutMenu);
	    menuLayoutNine.layout.setOnClickListener(menuLayoutNine.clickListener);
	    
	    menuLayoutNine.titleView = (TextView)findViewById(R.id.txtMenu);
	    menuLayoutNine.titleView.setTypeface(ColorThemeUtils.getToolsFont(this.getApplicationContext()));
	    
	    menuLayoutNine.messageView = (TextView)findViewById(R.id.tituloApp9);
	    menuLayoutNine.messageView.setText(ColorThemeUtils.getAppConfig(this).appName);
	    TextView messageView = menuLayoutNine.messageView;
	    // The Roboto Light typeface is cached in a static field of ColorThemeUtils and loaded from
	    // assets only on first use.
	    if (ColorThemeUtils.robotoLightFont == null) {
	    	ColorThemeUtils.robotoLightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
	    }
	    messageView.setTypeface(ColorThemeUtils.robotoLightFont);
	    
	    // The band takes the unmodified mainColor, not the "#70" variant.
	    menuLayoutNine.dividerView = findViewById(R.id.bandaColorApp);
	    menuLayoutNine.dividerView.setBackgroundColor(Color.parseColor(color));
	    
	    // positiveButton (btnTw) follows twitterLink and negativeButton (btnFb) follows
	    // facebookLink. A null link counts as set under these checks.
	    menuLayoutNine.positiveButton = (Button)findViewById(R.id.btnTw);
	    menuLayoutNine.negativeButton = (Button)findViewById(R.id.btnFb);
	    menuLayoutNine.negativeButton.setOnClickListener(menuLayoutNine.clickListener);
	    menuLayoutNine.positiveButton.setOnClickListener(menuLayoutNine.clickListener);
	    if("".equals(ColorThemeUtils.getAppConfig(this).twitterLink)){
	    	menuLayoutNine.positiveButton.setVisibility(View.GONE);
	    }
	    else{
	    	menuLayoutNine.positiveButton.setVisibility(View.VISIBLE);
	    }
		if("".equals(ColorThemeUtils.getAppConfig(this).facebookLink)){
	    	menuLayoutNine.negativeButton.setVisibility(View.GONE);
	    }
	    else{
	    	menuLayoutNine.negativeButton.setVisibility(View.VISIBLE);
	    }
    
		menuLayoutNine.container = (ViewGroup)findViewById(R.id.listaCategoriasLayout);
		
		CategoryNode<ParsedItem> fotografiaNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_unread_notifications), "", "V"));
		menuLayoutNine.firstEntry = new MenuEntry(getLayoutInflater(), null);
        styleMenuItem(fotografiaNode, menuLayoutNine.container, menuLayoutNine.firstEntry, menuLayoutNine.clickListener);
        
        List<CategoryNode<ParsedItem>> nodeList = ColorThemeUtils.getAppConfig(this).categoryTree.root.children;
        for (CategoryNode<ParsedItem> node : nodeList) {
        	 addMenuItem(node, menuLayoutNine.container, null);
        }
        
        if(ColorThemeUtils.getAppConfig(this).geopromoEnabled) {
        	CategoryNode<ParsedItem> geopromoNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_geopromo), "", "]"));
        	menuLayoutNine.secondEntry = new MenuEntry(getLayoutInflater(), null);
        	styleMenuItem(geopromoNode, menuLayoutNine.container, menuLayoutNine.secondEntry, menuLayoutNine.clickListener);
		}
        
        if(ColorThemeUtils.getAppConfig(this).shopEnabled){
        	CategoryNode<ParsedItem> shopNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.shop), "", "–"));
        	menuLayoutNine.sixthEntry = new MenuEntry(getLayoutInflater(), null);
	        styleMenuItem(shopNode, menuLayoutNine.container, menuLayoutNine.sixthEntry, menuLayoutNine.clickListener);
        }
        
        CategoryNode<ParsedItem> contactoNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_contact), "", "µ"));
        menuLayoutNine.thirdEntry = new MenuEntry(getLayoutInflater(), null);
        styleMenuItem(contactoNode, menuLayoutNine.container, menuLayoutNine.thirdEntry, menuLayoutNine.clickListener);
        
        CategoryNode<ParsedItem> registradoNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_register), "", "¡"));
        menuLayoutNine.fourthEntry = new MenuEntry(getLayoutInflater(), null);
        styleMenuItem(registradoNode, menuLayoutNine.container, menuLayoutNine.fourthEntry, menuLayoutNine.clickListener);
        
        setRegisterVisibility(View.GONE);
        
        CategoryNode<ParsedItem> loginNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.loginRegistro), "", "¡"));
        menuLayoutNine.fifthEntry = new MenuEntry(getLayoutInflater(), null);
        styleMenuItem(loginNode, menuLayoutNine.container, menuLayoutNine.fifthEntry, menuLayoutNine.clickListener);
        
        setLoginVisibility(View.GONE);
	}
	
	/**
	 * Builds style 10. The holder's rootView is a half-transparent view painted mainColor. Every
	 * entry and button shares the ExpandCollapseClickListener.
	 */
	private void setupMenuTen(){
		menuLayoutTen = new MenuViewHolder(this);
	    
	    Typeface robotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
	    
	    ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor.replace("#", "#70");
	    
	    // setAlpha(0.5f) makes the whole view half transparent, however opaque mainColor is.
	    menuLayoutTen.rootView = findViewById(R.id.vistaColorMainSemi);
		menuLayoutTen.rootView.setAlpha(0.5f);
		menuLayoutTen.rootView.setBackgroundColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).mainColor));
	    
	    menuLayoutTen.topLayout = (LinearLayout)findViewById(R.id.layoutMenu);
	    menuLayoutTen.topLayout.setOnClickListener(menuLayoutTen.clickListener);

	    menuLayoutTen.middleLayout = (LinearLayout)findViewById(R.id.layoutCategoriesShown);
	    
	    this.getWindowManager().getDefaultDisplay();
	    
	    menuLayoutTen.footerLayout = (LinearLayout) findViewById(R.id.separadorLayout);
	    menuLayoutTen.footerLayout.setBackgroundColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).mainColor));
	    // Read from the layout params before any measuring, so it reflects the declared width.
	    categoriesLayoutWidth = menuLayoutTen.middleLayout.getLayoutParams().width;
	    
	    menuLayoutTen.bottomLayout = (LinearLayout) findViewById(R.id.layoutMenuWithCategories);
	    
	    menuLayoutTen.subtitleText = (TextView) findViewById(R.id.txtMenuPullDown);
	    menuLayoutTen.subtitleText.setTypeface(ColorThemeUtils.getToolsFont(this.getApplicationContext()));
	    
	    menuLayoutTen.infoText = (TextView) findViewById(R.id.appDescriptionTitle);
	    menuLayoutTen.infoText.setText(ColorThemeUtils.getAppConfig(this.getApplicationContext()).appName);
	    menuLayoutTen.infoText.setTypeface(robotoLight);
	    
	    menuLayoutTen.detailText = (TextView) findViewById(R.id.appDescription);
	    menuLayoutTen.detailText.setText(ColorThemeUtils.getAppConfig(this.getApplicationContext()).appDescription);
	    
	    menuLayoutTen.titleText = (TextView) findViewById(R.id.txtMenu);
	    menuLayoutTen.titleText.setTypeface(ColorThemeUtils.getToolsFont(this.getApplicationContext()));
	    
	    menuLayoutTen.clickListener = new ExpandCollapseClickListener(this);
		
		menuLayoutTen.tertiaryButton = (Button)findViewById(R.id.menuAdvertiserInfoButton);
		menuLayoutTen.tertiaryButton.setTypeface(robotoLight);
		menuLayoutTen.tertiaryButton.setOnClickListener(menuLayoutTen.clickListener);
   	     	
		menuLayoutTen.primaryButton = (Button)findViewById(R.id.btnTw);
		menuLayoutTen.secondaryButton = (Button)findViewById(R.id.btnFb);
		menuLayoutTen.secondaryButton.setOnClickListener(menuLayoutTen.clickListener);
		menuLayoutTen.primaryButton.setOnClickListener(menuLayoutTen.clickListener);
		menuLayoutTen.topLayout.setOnClickListener(menuLayoutTen.clickListener);
		// The expand and collapse toggle layouts, the social buttons, the advertiser button and
		// every fixed entry all use this one listener.
		menuLayoutTen.bottomLayout.setOnClickListener(menuLayoutTen.clickListener);
		if("".equals(ColorThemeUtils.getAppConfig(this).twitterLink)){
			menuLayoutTen.primaryButton.setVisibility(View.GONE);
	    }
	    else{
	    	menuLayoutTen.primaryButton.setVisibility(View.VISIBLE);
	    }
		if("".equals(ColorThemeUtils.getAppConfig(this).facebookLink)){
			menuLayoutTen.secondaryButton.setVisibility(View.GONE);
	    }
	    else{
	    	menuLayoutTen.secondaryButton.setVisibility(View.VISIBLE);
	    }
    
		menuLayoutTen.container = (ViewGroup)findViewById(R.id.listaCategoriasLayout);
		
		CategoryNode<ParsedItem> noticiasNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_unread_notifications), "", "V"));
		menuLayoutTen.panelOne = new MenuEntry(getLayoutInflater(), null);
	    styleMenuItem(noticiasNode, menuLayoutTen.container, menuLayoutTen.panelOne, menuLayoutTen.clickListener);
	    
	    List<CategoryNode<ParsedItem>> nodeList = ColorThemeUtils.getAppConfig(this).categoryTree.root.children;
        for (CategoryNode<ParsedItem> node : nodeList) {
        	 addMenuItem(node, menuLayoutTen.container, null);
        }
	        
        if(ColorThemeUtils.getAppConfig(this).geopromoEnabled) {
        	CategoryNode<ParsedItem> visitadorNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_geopromo), "", "]"));
        	menuLayoutTen.panelTwo = new MenuEntry(getLayoutInflater(), null);
	        styleMenuItem(visitadorNode, menuLayoutTen.container, menuLayoutTen.panelTwo, menuLayoutTen.clickListener);
		}
        
        if(ColorThemeUtils.getAppConfig(this).shopEnabled){
        	CategoryNode<ParsedItem> shopNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.shop), "", "–"));
        	menuLayoutTen.panelSix = new MenuEntry(getLayoutInflater(), null);
	        styleMenuItem(shopNode, menuLayoutTen.container, menuLayoutTen.panelSix, menuLayoutTen.clickListener);
        }
        
        CategoryNode<ParsedItem> contactoNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_contact), "", "µ"));
        menuLayoutTen.panelThree = new MenuEntry(getLayoutInflater(), null);
        styleMenuItem(contactoNode, menuLayoutTen.container, menuLayoutTen.panelThree, menuLayoutTen.clickListener);
        
        CategoryNode<ParsedItem> registradoNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.menu_register), "", "¡"));
        menuLayoutTen.panelFour = new MenuEntry(getLayoutInflater(), null);
        styleMenuItem(registradoNode, menuLayoutTen.container, menuLayoutTen.panelFour, menuLayoutTen.clickListener);
        
        setRegisterVisibility(View.GONE);
        
        CategoryNode<ParsedItem> loginNode = new CategoryNode<ParsedItem>(new ParsedItem(0, false, "", getString(R.string.loginRegistro), "", "¡"));
        menuLayoutTen.panelFive = new MenuEntry(getLayoutInflater(), null);
        styleMenuItem(loginNode, menuLayoutTen.container, menuLayoutTen.panelFive, menuLayoutTen.clickListener);
        
        setLoginVisibility(View.GONE);
        // The expand animation grows layoutCategoriesShown to this measured height.
        measureAndSetHeight(this, menuLayoutTen.middleLayout);
	}
	
	/**
	 * Handles a sync result and reloads the number of notifications
	 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);

    	if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
    		if (data.getAction().equals("com.welnetix.puublix2.action.ACTION_SYNC_RESULT")) {
    			Bundle extras = data.getExtras();
    			if (extras != null) {
    				NotificationType syncResult = (NotificationType)extras.getSerializable("com.welnetix.puublix2.extra.sync_service_result");
    				
    				// show a toast message depending on the result
    				if (syncResult == NotificationType.NEW_NOTIFICATIONS) {
    					// The count selects the plural form and also fills the message. For
    					// example, 3 picks the "other" form with 3 inserted.
    					int numNotifications = extras.getInt("com.welnetix.puublix2.extra.num_notifications");
    					Toast.makeText(MainActivity.this, this.getResources().getQuantityString(R.plurals.notifications_available, numNotifications, numNotifications), Toast.LENGTH_SHORT).show();
    				} else if (syncResult == NotificationType.NO_UPDATES) {
    					ColorThemeUtils.showToast(MainActivity.this, R.string.no_updates);
    				} else if (syncResult == NotificationType.INFO_NOT_AVAILABLE) {
    					ColorThemeUtils.showToast(MainActivity.this, R.string.info_not_available);
    				}
	    		}
	    	}
	    	// execute a thread to update the number of unread messages
    		Thread thread = new Thread(notificationsRunnable, "LoadNumNotificationsThread");
            thread.start();
		}
    }
    
    /**
     * Measures the view at the screen width, sets its height and stores it for getMenuHeight()
     * @param activity
     * @param view
     */
    public static void measureAndSetHeight(Activity activity, View view) {
    	DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        int height = view.getMeasuredHeight();
        view.getLayoutParams().height = height;
        menuHeight = height;
    }

    /**
     * Both buttons' listeners receive the activity. What happens on accept is handled entirely in
     * DeleteAccountDialogListener.
     */
    public final void showUnregisterDialog() {
    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setIcon(R.drawable.ic_launcher_app);
        alertDialog.setTitle(R.string.menu_unregister);
        alertDialog.setMessage(R.string.menu_unregister_message);
        alertDialog.setPositiveButton(R.string.accept, new DeleteAccountDialogListener(MainActivity.this));
        alertDialog.setNegativeButton(R.string.cancel, new CancelDialogListener(MainActivity.this));
        alertDialog.show();
    }
    
    /**
     * Android calls this only for changes the activity declares it handles. Each such change
     * rebuilds the whole menu, through recreate on API 11 and later, or by finishing and
     * restarting with the same intent on older versions.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			recreate();
		} else {
			finish();
			startActivity(getIntent());
		}
    }
    
    /**
     * Uses the given view's window token with no flags, so the view should be attached to a
     * window.
     */
    public static void hideKeyboard(Activity activity, View view){
    	InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    	inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    
    /**
     * These static accessors take the activity explicitly so that listeners and tasks outside the
     * class can read and write its private fields. Each holder getter returns null unless that
     * style was built.
     */
    public static ViewGroup getRootNode(MainActivity activity){
    	return activity.rootView;
    }
    
    public static boolean isUserRegistered(MainActivity activity){
    	return activity.userRegistered;
    }
    
    public static SharedPreferences getDefaultPreferences(MainActivity activity){
    	return activity.preferences;
    }
    
    public static void setApiKey(MainActivity activity, String apiKey){
    	activity.apiKey = apiKey;
    }
    
    public static String getApiKey(MainActivity activity){
    	return activity.apiKey;
    }
    
    public static String getDeviceId(MainActivity activity){
    	return activity.deviceId;
    }
    
    public static MainViewHolder getMenuLayoutOne(MainActivity activity){
    	return activity.menuLayoutOne;
    }
    
    public static SideMenuViewHolder getMenuLayoutTwo(MainActivity activity){
    	return activity.menuLayoutTwo;
    }
    
    public static HeaderViewHolder getMenuLayoutThree(MainActivity activity){
    	return activity.menuLayoutThree;
    }
    
    public static ListRowHolder getMenuLayoutFour(MainActivity activity){
    	return activity.menuLayoutFour;
    }
    
    public static DrawerViewHolder getMenuLayoutFive(MainActivity activity){
    	return activity.menuLayoutFive;
    }
    
    public static SlidingMenuHolder getMenuLayoutSix(MainActivity activity){
    	return activity.menuLayoutSix;
    }
    
    public static DetailViewHolder getMenuLayoutSeven(MainActivity activity){
    	return activity.menuLayoutSeven;
    }
    
    public static InfoViewHolder getMenuLayoutEight(MainActivity activity){
    	return activity.menuLayoutEight;
    }
    
    public static DialogViewHolder getMenuLayoutNine(MainActivity activity){
    	return activity.menuLayoutNine;
    }
    
    public static MenuViewHolder getMenuLayoutTen(MainActivity activity){
    	return activity.menuLayoutTen;
    }

	/**
	 * Only a stored flag; no panel is shown or hidden here.
	 */
	public static void setSecondaryMenuVisible(MainActivity activity, boolean visible) {
		activity.secondaryMenuVisible = visible;
	}
	
	public static boolean isSecondaryMenuVisible(MainActivity activity) {
		return activity.secondaryMenuVisible;
	}
	
	public static Handler getHandler(MainActivity activity){
    	return activity.mainHandler;
    }
	
	public static Runnable getNotificationsRunnable(MainActivity activity){
    	return activity.notificationsRunnable;
    }
	
	/**
	 * Static like the field, so it returns the value from the last style-10 setup in any instance,
	 * or 0 before one.
	 */
	public static int getCategoriesLayoutWidth(){
    	return categoriesLayoutWidth;
    }
	
	/**
	 * Returns 0 until measureAndSetHeight has run, which in this class only happens in
	 * setupMenuTen.
	 */
	public static int getMenuHeight(){
    	return menuHeight;
    }
}
