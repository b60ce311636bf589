/*
 * Shows the app's information and contact screen. onCreate picks one of four layouts from the
 * configured layoutMode and fills it with values from the app configuration and from default
 * shared preferences (market URL and bundle id). It must finish before any click arrives: it
 * resolves every view, gives the share, rate and Facebook buttons pressable backgrounds, and
 * registers this activity as their one click listener. onClick then compares the clicked view
 * against the stored fields to start email, sharing, navigation, the phone dialog, browser pages,
 * a Facebook share or a web screen. The logo and the back key both leave through closeScreen, so
 * they play the same exit animation.
 */
package net.welnetix.core.v1.commons.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.customcontrols.FacebookButton;

import unnamed.ColorThemeUtils;
import unnamed.ConnectivityUtils;
import unnamed.PreferencesEditorUtils;
import unnamed.FacebookSessionHandler;
import unnamed.FontType;
import unnamed.ShareContent2;
import unnamed.TypefaceHelper;

/**
 * 
 * Clase Info
 * 
 */
public class InfoActivity extends Activity implements View.OnClickListener {
	// PROPERTIES
	private View mailContact;
	private View telephoneContact;
	private TextView locationText;
	private TextView phoneNumberText;
	private TextView emailText;
	
	private TextView appVersionText;
	private TextView titleText;
	private TextView appNameText;
	private TextView homePageText;
    private TextView thanksText;
	
	private FacebookButton facebookButton;
	private View shareButton;
	private View devLink;
	private View rateButton;
	private View homePageLink;
	
	private View helpContainer;
	private TextView helpText;
	private View closeHelpButton;
	
	private View logoView;
	private TextView likeAppText;
	private RelativeLayout headBar;

	/**
	 * Each configuration string starts empty and is filled in onCreate, which runs before any
	 * click handler reads it.
	 */
	private String contactEmail = "";
	private String marketUrl = "";
	private String appName = "";
	private String bundleId = "";
	private String phoneNumber = "";
	private String locationAddress = "";
	private String homePageUrl = "";
	private String geoCoordinates = "";
	private String shareText = "";
	private String headColor = "";
	private String textColor = "";
	private String version = "";
	
	private SharedPreferences preferences;
	/**
	 * Initialised with this activity, so helpers that take a Context get the activity itself
	 * rather than the application context.
	 */
	private Context context = this;
	private ViewGroup rootNode;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The default is the first layout, so a mode outside the listed branches (for example 6)
		// still inflates activity_info_m1.
		int contentView = R.layout.activity_info_m1;
		super.onCreate(savedInstanceState);
			
    	if(ColorThemeUtils.getAppConfig(this).layoutMode == 1) {
    		contentView = R.layout.activity_info_m1;
    	} else if (ColorThemeUtils.getAppConfig(this).layoutMode == 2) {
    		contentView = R.layout.activity_info_m2;
    	} else if (ColorThemeUtils.getAppConfig(this).layoutMode == 3) {
    		contentView = R.layout.activity_info_m3;
    	} else if (ColorThemeUtils.getAppConfig(this).layoutMode == 4) {
    		contentView = R.layout.activity_info_m4;
    	} else if (ColorThemeUtils.getAppConfig(this).layoutMode == 5) {
    		// Mode 5 reuses the first layout but gets no font in the switch at the end of
    		// onCreate, unlike modes 1 to 4.
    		contentView = R.layout.activity_info_m1;
    	}
    	
		setContentView(contentView);
		
		// Turns off all StrictMode thread checks, so disk or network access later run on this UI
		// thread is not reported or penalised.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
		StrictMode.setThreadPolicy(policy);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		contactEmail = ColorThemeUtils.getAppConfig(this).email;
		marketUrl = preferences.getString("market", "");
		appName = ColorThemeUtils.getAppConfig(this).appName;
		bundleId = preferences.getString("bundle", "");
		phoneNumber = ColorThemeUtils.getAppConfig(this).phone;
		locationAddress = textColor = ColorThemeUtils.getAppConfig(this).address;
		homePageUrl = ColorThemeUtils.getAppConfig(this).homePage;
		// Joins latitude and longitude with a comma and space, e.g. 37.38 and -5.99 give "37.38,
		// -5.99", which the location click appends to a google.navigation query.
		geoCoordinates = ColorThemeUtils.getAppConfig(this).latitude + ", " + ColorThemeUtils.getAppConfig(this).longitude;
		shareText = ColorThemeUtils.getAppConfig(this).shareText;
		version = ColorThemeUtils.getAppConfig(this).version;
		headColor = ColorThemeUtils.getAppConfig(this).mainColor;
		textColor = ColorThemeUtils.getAppConfig(this).textColor;
		
		// Pressed state uses the main colour and the normal state uses the secondary colour, both
		// with the configured text colour.
		GradientDrawable pressedDrawable = ColorThemeUtils.createDefaultRoundedDrawable(getApplicationContext(), ColorThemeUtils.getAppConfig(getApplicationContext()).mainColor, ColorThemeUtils.getAppConfig(getApplicationContext()).textColor);
		GradientDrawable normalDrawable = ColorThemeUtils.createDefaultRoundedDrawable(getApplicationContext(), ColorThemeUtils.getAppConfig(getApplicationContext()).secondaryColor, ColorThemeUtils.getAppConfig(getApplicationContext()).textColor);
		
		// Three separate drawables are built for the share, rate and Facebook buttons, because one
		// Drawable instance holds a single state and callback and cannot serve several views.
		StateListDrawable stateListDrawable = ColorThemeUtils.createPressableDrawable(pressedDrawable, normalDrawable);
		StateListDrawable stateListDrawable1 = ColorThemeUtils.createPressableDrawable(pressedDrawable, normalDrawable);
		StateListDrawable stateListDrawable2 = ColorThemeUtils.createPressableDrawable(pressedDrawable, normalDrawable);
		    
		headBar = (RelativeLayout) findViewById(R.id.headBar);
		// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
		// IllegalArgumentException on anything else, so a malformed configured colour stops
		// onCreate here.
		headBar.setBackgroundColor(Color.parseColor(headColor));
		rootNode = (ViewGroup)findViewById(R.id.rootNode);
		appVersionText = (TextView) findViewById(R.id.txtAppVersion);
		titleText = (TextView) findViewById(R.id.titleScreen);
		locationText = (TextView) findViewById(R.id.txtAdvertiserLocation1);
		appNameText = (TextView) findViewById(R.id.txtAppName);
		phoneNumberText = (TextView) findViewById(R.id.txtAdvertiserPhoneNumber1);
		emailText = (TextView) findViewById(R.id.txtAdvertiserEmail);
		homePageText = (TextView) findViewById(R.id.txtAdvertiserHomePage);
	
        thanksText = ((TextView) findViewById(R.id.thanks));
		thanksText.setOnClickListener(this);
        
		likeAppText = (TextView) findViewById(R.id.q_like_app);
		helpText = (TextView) findViewById(R.id.txt_help);
		helpContainer = findViewById(R.id.help_container);
		closeHelpButton = findViewById(R.id.btn_close_help);
		telephoneContact = findViewById(R.id.contact_telephone);
		mailContact = findViewById(R.id.contact_mail);
		devLink = findViewById(R.id.linkToDev);
		logoView = findViewById(R.id.logoEmpresa);
		rateButton = findViewById(R.id.btnRateIt);
		shareButton = findViewById(R.id.btnShareByMail);
		// The share and rate views are cast to TextView just below, so the layouts must declare
		// them as TextView subclasses (for example Button).
		shareButton.setBackgroundDrawable(stateListDrawable);
		((TextView)shareButton).setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).textColor));
		homePageLink = findViewById(R.id.linkHomePage);
		
		shareButton.setOnClickListener(this);
		mailContact.setOnClickListener(this);
		telephoneContact.setOnClickListener(this);
		devLink.setOnClickListener(this);
		locationText.setOnClickListener(this);
		homePageLink.setOnClickListener(this);
		rateButton.setOnClickListener(this);
		rateButton.setBackgroundDrawable(stateListDrawable1);
		((TextView)rateButton).setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).textColor));
		logoView.setOnClickListener(this);
		closeHelpButton.setOnClickListener(this);

		// The preference reads as true when it has never been stored, so only the first visit
		// writes false.
		if (preferences.getBoolean("info_first_run", true)) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("info_first_run", false);
			PreferencesEditorUtils.apply(editor);
		}

		// Uses the caller's "Categoria" extra as the title; when the extra is absent the value is
		// null and the TextView shows no text.
		titleText.setText(getIntent().getStringExtra("Categoria"));
		titleText.setTextColor(Color.parseColor(textColor));
		phoneNumberText.setText(phoneNumber);
		emailText.setText(contactEmail);
		// The q_like string carries the literal placeholder "XXX", which is replaced by the app
		// name.
		likeAppText.setText(getResources().getString(R.string.q_like)
				.replace("XXX", appName));
		// msg_app_version is a format string that gets the configured version as its argument.
		appVersionText.setText(getResources().getString(R.string.msg_app_version, version));
		appNameText.setText(appName);
		locationText.setText(locationAddress);
		homePageText.setText(homePageUrl);
		helpText.setText(R.string.contact_help);
		
		facebookButton = (FacebookButton) findViewById(R.id.btnFacebook);
	    // onActivityResult forwards only request code 1 to the Facebook session, the same number
	    // passed here.
	    facebookButton.init(this, 1);
	    facebookButton.setOnClickListener(this);
	    facebookButton.setBackgroundDrawable(stateListDrawable2);
	    facebookButton.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.getApplicationContext()).textColor));
	        
    	// Modes 1, 2, 4, 7 and 9 get Roboto Regular and mode 3 gets Roboto Light; any other mode,
    	// including 5, keeps the layout's own fonts.
    	switch (ColorThemeUtils.getAppConfig(context).layoutMode) {
  		case 1:
				TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_REGULAR);
				break;
  		case 2:
				TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_REGULAR);
				break;
  		case 3:
				TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_LIGHT);
				break;
  		case 4:
				TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_REGULAR);
				break;
		case 7:
				TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_REGULAR);
				break;
		case 9:
				TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_REGULAR);
				break;
     	  default:
   				break;
    	}  	    	
  	        
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are dropped.
        if(requestCode == 1)
            facebookButton.getFacebookIntance().handleActivityResult(requestCode, resultCode, data);
    }
    
    @Override    
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, after super.onResume, so the Facebook session
        // can catch up with changes made while the screen was hidden.
        facebookButton.getFacebookIntance().resume(this);
    }
    
    @Override
    public void onClick(View view) {
        // Views are matched by reference against the fields set in onCreate; a view matching none
        // of them is ignored.
        if (view == mailContact) {
            Resources resources = getResources();
            // Builds "<contact string>: <app name>" as the subject and sends no body.
            String subject = resources.getString(R.string.contact) + ':' + " " + appName;
            ConnectivityUtils.sendEmail(this, contactEmail, subject, null);
        } else if (view == shareButton) {            
            // Body is the share text, a blank line, the market URL, a blank line, then a search
            // URL for the bundle id, e.g. bundle "com.x" ends the URL with "q=com.x+iTunes".
            String body = shareText + "\n\n" + marketUrl + "\n\n" + "https://www.google.es/search?safe=off&q=" + bundleId + "+iTunes";            
            // A null recipient leaves the address for the user to fill in.
            ConnectivityUtils.sendEmail(this, null, getResources().getString(R.string.subject_share_mail), body);
                        
        } else if (view == locationText) {        	
        	
            Intent locationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + geoCoordinates));
            
            // The screen is closed whether or not navigation could be started
            try {
            	
			     this.startActivity(locationIntent);
			     
            } catch(ActivityNotFoundException e){
			     // Raised when no installed app handles the google.navigation scheme.
			     Toast.makeText(InfoActivity.this, R.string.error_not_gps_app_available, Toast.LENGTH_SHORT).show();			     
            
            } finally{
				
			    finish();
            }
            
        } else if (view == telephoneContact) {            
        	// No extras are attached, so PhoneOptionsDialog's getExtras() returns null, its lookup
        	// of "telefono" throws into its catch, and the configured phone is dialled instead.
        	startActivity(new Intent(this, PhoneOptionsDialog.class ));            
        } else if (view == devLink) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example/contact.php#contacto"));
            // NEW_TASK starts the browser in its own task rather than on top of this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (view == rateButton) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // marketUrl comes from the "market" preference and is empty when that was never
            // stored.
            intent.setData(Uri.parse(marketUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (view == facebookButton) {
        	// Without a network the share is not attempted and only a long toast is shown.
        	if(ConnectivityUtils.isNetworkAvailable(this)) {        	
	        	// The button is driven through its FacebookSessionHandler interface, so
	        	// FacebookButton must implement it or this cast throws ClassCastException.
	        	FacebookSessionHandler fb = (FacebookSessionHandler)view;
	        	ShareContent2 shareContent = new ShareContent2();
	        	shareContent.title = appName;
	        	shareContent.description = shareText;
	        	// The upper-cased app code picks the image folder, e.g. code "abc" gives a path
	        	// ending in "/ABC/logo_aux.png".
	        	shareContent.imageUrl = "http://beta.appservice.example/resources/android/" + ColorThemeUtils.getAppConfig(context).appCode.toUpperCase() + "/logo_aux.png";
	        	shareContent.link = marketUrl;
	        	if(fb.isLoggedIn()) {
	        		fb.login(shareContent, "", this.getApplicationContext());
	        	} else {
	        		fb.publish(shareContent, "", this.getApplicationContext());
	        	}
        	} else {
        		Toast.makeText(this, getResources().getString(R.string.error_network_not_available), Toast.LENGTH_LONG).show();
        	}
        } else if (view == homePageLink) {
            // Any failure, such as an empty or unparseable homePageUrl or no app able to open it,
            // is swallowed and the tap does nothing.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(homePageUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if ((view == logoView)) {
        	closeScreen();
        } else if (view == closeHelpButton) {
        	// Hides the help panel with a fade instead of closing the screen.
        	ConnectivityUtils.fadeOut(this, helpContainer);
        }
        else if(view==thanksText)
        {
        	 Intent myIntent = new Intent();
             myIntent.setClass(context, WebActivity.class);
             // WebActivity reads its title from this extra key; the thanks string is passed as
             // that title.
             myIntent.putExtra("com.welnetix.puublix2.extra.web_activity_titulo", getString(R.string.thanks));
             startActivity(myIntent);

        }
    }
    
    @Override
    public void onBackPressed(){
    	// Routes the back key through closeScreen so it plays the custom animation instead of the
    	// default one.
    	closeScreen();
    }
    
    private void closeScreen()
    {
    	finish();
        // Called directly after finish() so the given enter and exit animations replace the
        // default transition for this close.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
    }
    
}
