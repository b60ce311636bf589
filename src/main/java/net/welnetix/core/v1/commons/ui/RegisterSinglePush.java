/*
 * Shows a registration form whose fields are built at runtime from a JSON list stored in shared
 * preferences, checks what the user enters, and starts a background registration request. onCreate
 * parses the stored config into EventInfo entries, styles the buttons and calls buildFormFields,
 * which adds one widget group per entry to layoutFields. Pressing send runs validateTextFields,
 * collectOptionFields and a password match check, each of which writes accepted values into
 * opcionesCampos keyed by the field's post name. Only if all three pass is a RegisterTask started.
 * A result for request code 1 saves the collected values to preferences and shows a confirmation
 * dialog, while cancel and back leave through finishToNextScreen, whose target depends on whether
 * a Vengo extra was received.
 */
package net.welnetix.core.v1.commons.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.LoginActivity;
import net.welnetix.core.v2.ui.MainActivity;
import net.welnetix.core.v2.ui.shop.PrincipalActivityShop;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CheckBoxExclusiveListener;
import unnamed.PasswordVisibilityListener;
import unnamed.DialogCancelListener;
import unnamed.RegisterTask;
import unnamed.PreferencesEditorUtils;
import unnamed.ConnectivityUtils;
import unnamed.EventInfo;
import unnamed.TypefaceHelper;
import unnamed.FontType;
import unnamed.ColorThemeUtils;
import unnamed.RalnevanSdk;

/**
 * Handles its own button clicks as the OnClickListener; other widgets get separate listener
 * objects that are given this activity.
 */
public class RegisterSinglePush extends Activity implements View.OnClickListener {


    /**
     * Root of the inflated layout, passed to TypefaceHelper so the chosen font reaches every view
     * on the screen.
     */
    private ViewGroup mRootView;

	private SharedPreferences prefs;
	/**
	 * Set to the activity itself, so it is usable as a Context from field initialisation onward.
	 */
	private Context context = this;
    //////////////////////////////////////////////////////////////////
	/// Form fields

	private int codeOk = 200;
	private int codeCreated = 201;
	private int codeServerError = 500;
	private int codeBadRequest = 400;
	private int codeUnauthorized = 401;
	/**
	 * Last status code stored through setStatus; it is 0 until something sets it.
	 */
	private int status = 0;

	private String osName="Android";
	private Button btnSend;
	private TextView textInfo;

	private EditText passWordEdit;

	private EditText passWordConf;
	private TextView textNameApp;
	private TextView textAviso;
	private TextView textInfoLogin;
	private Button btnLogin;
	private Button btnCancel;
	private Button btnFecha;

	/**
	 * Results of the last send press for the password match, the text fields and the date and
	 * check box fields; all three must be true to start the request.
	 */
	private boolean checkedClaves=true;

	private boolean correctFields=true;

	private boolean correcto = true;

	private LinearLayout layoutFields;

	//////////////////////////////////////////////////////////////////
	/// Database Fields
	private String udid, xid;
	/**
	 * Filled in onCreate from the app config and shown at the top of the form.
	 */
	String appName = "";
	//////////////////////////////////////////////////////////////////
	/// Application control
	private String Vengo = "";

	private boolean registered = false;
	/**
	 * Field definitions parsed from the stored JSON config, in config order, which is also the
	 * order their widgets are added to the form.
	 */
	private ArrayList<EventInfo> campos= new ArrayList<EventInfo>();
	/**
	 * Every field accepted during validation, with its entered value in location; each send press
	 * appends to it and this class never clears it.
	 */
	private ArrayList<EventInfo> checkedCampos= new ArrayList<EventInfo>();
	/**
	 * Device id, set from outside through setIdDevice and saved as id_device when registration
	 * succeeds.
	 */
	private String idDispositivo2;
	
	/**
	 * Accepted form values keyed by each field's post name, plus password when the two password
	 * entries match; onActivityResult reads the name, surname and email keys from it.
	 */
	private HashMap<String,String> opcionesCampos = new HashMap<String,String>();

	/**
	 * Static accessors give code outside this class, given an instance, access to its private
	 * state and to finishToNextScreen.
	 */
	public static int getStatus(RegisterSinglePush a) { return a.status; }
	public static void setStatus(RegisterSinglePush a, int status) { a.status = status; }
	public static String getIdDevice(RegisterSinglePush a) { return a.idDispositivo2; }
	public static void setIdDevice(RegisterSinglePush a, String id) { a.idDispositivo2 = id; }
	public static Context getContext(RegisterSinglePush a) { return a.context; }
	public static SharedPreferences getPrefs(RegisterSinglePush a) { return a.prefs; }
	public static HashMap<String,String> getFormValues(RegisterSinglePush a) { return a.opcionesCampos; }
	public static String getXid(RegisterSinglePush a) { return a.xid; }
	public static String getUdid(RegisterSinglePush a) { return a.udid; }
	public static String getOsName(RegisterSinglePush a) { return a.osName; }
	public static int getCodeOk(RegisterSinglePush a) { return a.codeOk; }
	public static int getCodeBadRequest(RegisterSinglePush a) { return a.codeBadRequest; }
	public static int getCodeUnauthorized(RegisterSinglePush a) { return a.codeUnauthorized; }
	public static int getCodeServerError(RegisterSinglePush a) { return a.codeServerError; }
	public static EditText getPasswordField(RegisterSinglePush a) { return a.passWordEdit; }
	public static EditText getConfirmPasswordField(RegisterSinglePush a) { return a.passWordConf; }
	public static void finishRegistration(RegisterSinglePush a) { a.finishToNextScreen(); }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_single_notifications);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // getStringExtra returns null when the extra is absent, so Vengo stays null then; the
        // catch only handles a thrown exception. Null versus non-null Vengo later decides which
        // screen follows.
        try{
    	Vengo = getIntent().getStringExtra("Vengo");
        }catch(Exception e){
        	Vengo = "";
        }
    	
    	appName = ColorThemeUtils.getAppConfig(this).appName;
    	// Stored notification registration id, empty if none, saved again as idRegistro after a
    	// successful registration.
    	registrationNotificationId = prefs.getString("id", "");

		// An empty or malformed config makes the JSONObject constructor throw; the empty catch
		// below then leaves campos empty and the form shows no generated fields.
		String json = prefs.getString("fullNewJsonConfig", "");

		try{

			JSONObject fullConf = new JSONObject(json);

			// Fields are read only when the config has a categoriesNew key; the field list itself
			// comes from the registrationField array.
			if(fullConf.has("categoriesNew")){

				JSONArray categories = fullConf.getJSONArray("registrationField");

				for(int i = 0 ; i < categories.length() ; i++){

					JSONObject category = categories.getJSONObject(i);
					// EventInfo fields are reused: title holds the label, description the input
					// type, post the request key and allDay whether the field is required;
					// location is filled later with the entered value.
					EventInfo ev = new EventInfo();
					ev.title = category.getString("name");
					ev.description = category.getString("type");
					ev.post = category.getString("post");
					ev.allDay = category.getBoolean("required");
					// A missing key or wrong type in any entry throws and ends the loop, keeping
					// only the entries added before it.
					campos.add(ev);
				}
			}
		}catch(Exception e){}


		StateListDrawable btnCancelStates = null;
		StateListDrawable btnLoginStates = null;
		StateListDrawable btnSiguienteStates = null;

		GradientDrawable btnLoginNormal = null;

		GradientDrawable btnLoginSec = null;


		btnLoginNormal= ColorThemeUtils.createDefaultRoundedDrawable(getApplicationContext(), ColorThemeUtils.getAppConfig(getApplicationContext()).mainColor, ColorThemeUtils.getAppConfig(getApplicationContext()).textColor);
		btnLoginSec= ColorThemeUtils.createDefaultRoundedDrawable(getApplicationContext(), ColorThemeUtils.getAppConfig(getApplicationContext()).pressedColor, ColorThemeUtils.getAppConfig(getApplicationContext()).textColor);


		// Cancel uses the same grey drawable for normal and pressed, so it shows no visual change
		// when pressed.
		btnCancelStates = ColorThemeUtils.createPressableDrawable(
				ColorThemeUtils.createRoundedDrawable(context, "#EEEEEE", "#808080", 2.0f),
				ColorThemeUtils.createRoundedDrawable(context, "#EEEEEE", "#808080", 2.0f)
		);

		// Login and send share the same normal and pressed drawables, built from the app's main
		// and pressed colours.
		btnLoginStates = ColorThemeUtils.createPressableDrawable(btnLoginNormal, btnLoginSec);

		btnSiguienteStates = ColorThemeUtils.createPressableDrawable(btnLoginNormal, btnLoginSec);

		ColorThemeUtils.createPressableDrawable(btnLoginNormal, btnLoginSec);


		
        ///////////////////////////////////////////////////////////
        /// Layout controls
        //  Buttons
		mRootView = (ViewGroup) findViewById(R.id.rootNode);
		layoutFields = (LinearLayout) findViewById(R.id.layoutFields);
		btnSend = (Button) findViewById(R.id.btnEnviar);
		btnSend.setOnClickListener(this);

		btnSend.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(getApplicationContext()).textColor));
		btnSend.setBackgroundDrawable(btnSiguienteStates);

		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);

		btnLogin.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(getApplicationContext()).textColor));
		btnLogin.setBackgroundDrawable(btnLoginStates);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
        btnCancel.setBackgroundDrawable(btnCancelStates);

        //  Labels
		textAviso = (TextView) findViewById(R.id.txtAviso);
		textAviso.setOnClickListener(this);

		textAviso.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(context).mainColor));

    	//  Text Information
		textInfo = (TextView) findViewById(R.id.textInfo);
		textInfo.setText(R.string.infoRegistro);

    	//  App name
		textNameApp = (TextView) findViewById(R.id.textNameApp);
		textNameApp.setText(appName);

    	//  User information
		textInfo = (TextView) findViewById(R.id.textInfo);
		textInfoLogin = (TextView) findViewById(R.id.textInfoLogin);
		// Keeps the soft keyboard hidden when the screen opens even though the form holds text
		// fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Must run after layoutFields is looked up above, since every generated widget is added to
		// it.
		buildFormFields();

		// When login is disabled the login button and its hint are removed from layout and the
		// info text switches to the no-login wording.
		if(ColorThemeUtils.getAppConfig(context).loginEnabled){
			btnLogin.setVisibility(View.VISIBLE);
			textInfoLogin.setVisibility(View.VISIBLE);
			textInfo.setText(context.getResources().getString(R.string.infoRegistro));
		}else{
			btnLogin.setVisibility(View.GONE);
			textInfoLogin.setVisibility(View.GONE);
			textInfo.setText(context.getResources().getString(R.string.infoRegistroNoLogin));
		}

		// Styles 1, 2, 4, 7 and 9 get Roboto regular and style 3 Roboto light; any other value
		// keeps the layout's own fonts. Runs after buildFormFields, so the generated fields are
		// covered too.
		switch (ColorThemeUtils.getAppConfig(context).layoutStyle) {
			case 1:
				TypefaceHelper.applyFont(context,mRootView, FontType.ROBOTO_REGULAR);
				break;
			case 2:
				TypefaceHelper.applyFont(context,mRootView, FontType.ROBOTO_REGULAR);
				break;
			case 3:
				TypefaceHelper.applyFont(context,mRootView, FontType.ROBOTO_LIGHT);
				break;
			case 4:
				TypefaceHelper.applyFont(context,mRootView, FontType.ROBOTO_REGULAR);
				break;
			case 7:
				TypefaceHelper.applyFont(context,mRootView, FontType.ROBOTO_REGULAR);
				break;
			case 9:
				TypefaceHelper.applyFont(context,mRootView, FontType.ROBOTO_REGULAR);
				break;
			default:
				break;
		}

	}

	/**
	 * Adds widgets for each entry of campos to layoutFields according to its type string, followed
	 * by a 20-pixel white spacer. An EditText is created for every entry but attached only for
	 * text, phone, number and email; a type not listed in the switch gets only the spacer.
	 */
	private void buildFormFields(){

		for(int i = 0 ; i < campos.size() ; i++){

			
			EventInfo event = campos.get(i);
			EditText et = new EditText(context);
			// Height is 50 dp converted to pixels, so it scales with screen density.
			et.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT , (int) ColorThemeUtils.dpToPx(context, 50)));
			et.setTextSize(14);
			et.setHintTextColor(Color.parseColor("#666666"));
			et.setPadding(25, 0, 0, 0);
			et.setBackgroundResource(R.drawable.bg_app_button_with_rounded_white_corners);
			// The tag links the widget back to its EventInfo; validateTextFields reads it to learn
			// the rules and the key for the value.
			et.setTag(event);
			
			et.setHint(event.title);
			
			switch (event.description) {
			case "text":
				et.setInputType(InputType.TYPE_CLASS_TEXT);
				layoutFields.addView(et);
				break;
			// Builds a row: a weighted vertical column holding the password and confirmation
			// fields, and a side column with a visibility check box. Both fields are kept in
			// passWordEdit and passWordConf, which onClick compares directly.
			case "password":
				LinearLayout layoutPassword = new LinearLayout(context);
				layoutPassword.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT));
				layoutPassword.setOrientation(LinearLayout.HORIZONTAL);
				
				LinearLayout layoutPassword2 = new LinearLayout(context);
				// Weight 1 lets this column take the width left over by the check box column.
				LinearLayout.LayoutParams layoutparamsPass = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				layoutPassword2.setOrientation(LinearLayout.VERTICAL);
				layoutPassword2.setLayoutParams(layoutparamsPass);
				
				LinearLayout layoutPassword3 = new LinearLayout(context);
				layoutPassword3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.FILL_PARENT));

				// This box has no tag, so when collectOptionFields reaches it through the nested
				// layouts, reading its field fails on the null tag and nothing is recorded for it.
				CheckBox chkPassWord = new CheckBox(context);
				LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutparams.gravity=Gravity.CENTER_VERTICAL;
				
				chkPassWord.setButtonDrawable(context.getResources().getDrawable(R.drawable.show_pass));
				chkPassWord.setPadding(10, 10, 10, 10);
		        chkPassWord.setLayoutParams(layoutparams);
		        chkPassWord.setChecked(true);
		        chkPassWord.setOnClickListener(new PasswordVisibilityListener(this , chkPassWord));
		        layoutPassword3.addView(chkPassWord);
		        
				passWordEdit = new EditText(context);
				passWordEdit.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT , (int) ColorThemeUtils.dpToPx(context, 50)));
				passWordEdit.setTextSize(14);
				passWordEdit.setHintTextColor(Color.parseColor("#666666"));
				passWordEdit.setPadding(25, 0, 0, 0);
				passWordEdit.setBackgroundResource(R.drawable.bg_app_button_with_rounded_white_corners);
				passWordEdit.setTag(event);
				
				passWordEdit.setHint(event.title);
				// TYPE_TEXT_VARIATION_PASSWORD is combined with TYPE_CLASS_TEXT so the characters
				// are masked.
				passWordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				layoutPassword2.addView(passWordEdit);
				View v = new View(context);
				v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT , 20));
				v.setBackgroundColor(Color.parseColor("#FFFFFF"));
				layoutPassword2.addView(v);
				
				passWordConf = new EditText(context);
				passWordConf.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT , (int) ColorThemeUtils.dpToPx(context, 50)));
				passWordConf.setTextSize(14);
				passWordConf.setHintTextColor(Color.parseColor("#666666"));
				passWordConf.setPadding(25, 0, 0, 0);
				passWordConf.setBackgroundResource(R.drawable.bg_app_button_with_rounded_white_corners);
				// Tagged with a String rather than an EventInfo; its value is only compared with
				// the password, never stored under a key of its own.
				passWordConf.setTag("ConfirmarPass");
				
				passWordConf.setHint(context.getResources().getString(R.string.confirm_password));
				passWordConf.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				layoutPassword2.addView(passWordConf);
				
				layoutPassword.addView(layoutPassword2);
				layoutPassword.addView(layoutPassword3);
				layoutFields.addView(layoutPassword);
				break;
			case "date":

				StateListDrawable  mBtnFechaNacimientoState = ColorThemeUtils.createPressableDrawable(ColorThemeUtils.createDefaultRoundedDrawable(getApplicationContext(), ColorThemeUtils.getAppConfig(getApplicationContext()).mainColor, ColorThemeUtils.getAppConfig(getApplicationContext()).textColor),
						ColorThemeUtils.createDefaultRoundedDrawable(getApplicationContext(), ColorThemeUtils.getAppConfig(getApplicationContext()).pressedColor, ColorThemeUtils.getAppConfig(getApplicationContext()).textColor));


				btnFecha = new Button(context);
				btnFecha.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT));
				// The upper-cased title doubles as the no-date-chosen marker: collectOptionFields
				// treats the button as empty while its text still equals this.
				btnFecha.setText(event.title.toUpperCase());
				btnFecha.setTextSize(11);
				btnFecha.setShadowLayer(1, 0, 1, Color.BLACK);
				btnFecha.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(context).textColor));
				btnFecha.setTag(event);
				btnFecha.setPadding(20, 25, 20, 25);
				btnFecha.setBackgroundDrawable(mBtnFechaNacimientoState);

				btnFecha.setGravity(Gravity.CENTER);
				// Clicks go to onClick, which opens the date dialog only for the view held in
				// btnFecha, the last date button built.
				btnFecha.setOnClickListener(this);
				
				
				layoutFields.addView(btnFecha);
				break;
			case "phone":
				et.setInputType(InputType.TYPE_CLASS_PHONE);
				layoutFields.addView(et);
				break;
			case "number":
				et.setInputType(InputType.TYPE_CLASS_NUMBER);
				layoutFields.addView(et);
				break;
			case "sex":
				// Wraps a title and the two option boxes in their own vertical layout, which
				// collectOptionFields descends into to find the checked box.
				LinearLayout layout = new LinearLayout(context);
				LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutparam.gravity=Gravity.CENTER;
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setPadding(10, 10, 10, 10);
				layout.setBackgroundResource(R.drawable.bg_app_button_with_rounded_white_corners);
				layout.setLayoutParams(layoutparam);
				layoutFields.addView(layout);
				
				TextView title = new TextView(context);
				title.setTextSize(14);
				title.setText(event.title+": ");
				title.setTextColor(Color.parseColor("#1a1a1a"));
				title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				title.setGravity(Gravity.CENTER_HORIZONTAL);
				layout.addView(title);
				
				View v2 = new View(context);
				v2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , 20));
				v2.setBackgroundColor(Color.parseColor("#FFFFFF"));
				layout.addView(v2);
				
				// Two options: j is 0 for the first, which starts checked, and 1 for the second;
				// ids 1 and 2 come from j+1. Both boxes share the field's EventInfo tag, so the
				// checked one's text is stored under its post key.
				for(int j = 0 ;j<2;j++){
					CheckBox sex = new CheckBox(context);
					sex.setButtonDrawable(context.getResources().getDrawable(R.drawable.selector_option));
					sex.setPadding(25, 0, 0, 0);
					if(j==0){
						sex.setText(context.getResources().getString(R.string.hombre));
						sex.setChecked(true);
					}else{
						sex.setText(context.getResources().getString(R.string.mujer));
					}
					sex.setTag(event);
					sex.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(context).mainColor));
					sex.setOnClickListener(new CheckBoxExclusiveListener(this));
					sex.setTextSize(14);
					sex.setId(j+1);
					layout.addView(sex);
					
					View v3 = new View(context);
					v3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , 20));
					v3.setBackgroundColor(Color.parseColor("#FFFFFF"));
					layout.addView(v3);
				}

				break;
			case "email":
				et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				layoutFields.addView(et);
				break;
			}
			
			// Spacer added after every entry, whatever its type, to separate fields.
			View v2 = new View(context);
			v2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT , 20));
			v2.setBackgroundColor(Color.parseColor("#FFFFFF"));
			layoutFields.addView(v2);
			
		}
		
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {

    	if(v == btnSend) {
    		
    		// All three checks run before their results are combined, so every invalid field is
    		// marked red in a single press rather than stopping at the first failure.
    		correctFields = validateTextFields();
    		correcto = collectOptionFields(layoutFields);
    		String a = passWordEdit == null ? null : passWordEdit.getText().toString();
    		String b = passWordConf == null ? null : passWordConf.getText().toString();
    		// No password field in the form means the match check passes; otherwise both entries
    		// must be equal and non-empty. Example: abc and abc pass; abc and abd, or two empty
    		// fields, fail and turn red.
    		if(a == null){
    			checkedClaves = true;
    		}else if(a.equals(b) &&(!a.equals("") &&(!b.equals("")))){
    			checkedClaves = true;
    			passWordEdit.setTextColor(Color.BLACK);
    			passWordConf.setTextColor(Color.BLACK);
    			opcionesCampos.put("password", passWordEdit.getText().toString());
    		}else{
    			checkedClaves = false;
    			passWordEdit.setTextColor(getResources().getColor(R.color.redHint));
    			passWordConf.setTextColor(getResources().getColor(R.color.redHint));
    			passWordEdit.setHintTextColor(getResources().getColor(R.color.redHint));
    			passWordConf.setHintTextColor(getResources().getColor(R.color.redHint));
    			Toast.makeText(context, context.getResources().getString(R.string.no_password_match), Toast.LENGTH_SHORT).show();
    		}

    		if(correctFields&&checkedClaves&&correcto){
	    		xid = RalnevanSdk.getXid(context);
				// udid is 35 followed by thirteen digits, each the last digit of the length of one
				// Build string; a BOARD of length 12 gives the digit 2. The result is always 15
				// characters long.
				udid = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) +
						(Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
						(Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +
						(Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
						(Build.USER.length() % 10);
				String location = "https://api.example/login/regdevice";
				// The request runs in RegisterTask with this activity passed in; the endpoint is
				// the only execute argument.
				RegisterTask task = new RegisterTask(this);
    			task.enableProgress();
    			task.execute(new String[] { location });
    		}else{
    			// Shown once for any failed check, on top of the field-specific messages raised
    			// during validation.
    			Toast.makeText(context, context.getResources().getString(R.string.parametros2), Toast.LENGTH_SHORT).show();
    		}

    	}
    	else if(v==btnCancel){
    		finishToNextScreen();
    	}else if (v==btnFecha){
			// Request code 5 is handled in onActivityResult, which writes the picked date onto
			// btnFecha.
			Intent intent = new Intent(context, SetBirthSettingsDialog.class);

			startActivityForResult(intent, 5);

		} else if(v == textAviso) {
        	Intent intent = new Intent();
	    	intent.setClass(context, WebActivity.class);
	    	
	    	// Set data and push
	    	intent.putExtra("com.welnetix.puublix2.extra.web_activity_titulo", getString(R.string.avisoLegal));
	    	intent.putExtra("com.welnetix.puublix2.extra.web_activity_url", "http://www.legal.example/lopd.html");
	    	startActivity(intent);
        }
		else if(v == btnLogin) {

			Intent intent = new Intent(context,LoginActivity.class);
			// Tells the login screen it was opened from registration; Vengo2 is added when this
			// screen itself received a Vengo extra.
			intent.putExtra("Vengo", "Register");
			if(Vengo!=null){
				intent.putExtra("Vengo2", "Tienda");
			}
			startActivity(intent);
			// Finishing removes the registration screen from the back stack, so going back from
			// login does not return here.
			finish();
		}
    }
    



	
	
	@Override
	public void onBackPressed() {
		// Back behaves exactly like the cancel button.
		finishToNextScreen();
	}
	
	/**
	 * Vibrates, finishes, applies the close animation and opens the next screen: the shop screen
	 * when a Vengo extra was received, otherwise the main screen with force_sync set to true.
	 */
	private void finishToNextScreen() {
		
		if(Vengo!=null){
			ConnectivityUtils.vibrate2(context);
			finish(); // Finish this activity
			// Called right after finish so the custom animation replaces the default exit
			// transition.
			overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
			Intent a = new Intent(this, PrincipalActivityShop.class);
			a.putExtra("Vengo", "Registro");
			ColorThemeUtils.startActivityWithTransition(this, a);
		}else{
			ConnectivityUtils.vibrate2(context);
			finish(); // Finish this activity
			overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
			Intent a = new Intent(this,MainActivity.class);
			a.putExtra("com.welnetix.puublix2.extra.force_sync", true);
			startActivity(a);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				// Request code 1 with result code 1 marks the user as registered and saves
				// credentials, ids and the name, surname and email values; keys absent from
				// opcionesCampos pass null to putString.
				if(resultCode == 1){

					SharedPreferences.Editor edit = prefs.edit();
					edit.putString("password",opcionesCampos.get("password"));
					edit.putString("id_device",idDispositivo2);
					edit.putBoolean("is_user_registered", true);
					edit.putString("usuarioRegistro",opcionesCampos.get("name"));
					edit.putString("apellidoRegistro", opcionesCampos.get("surname"));
					edit.putString("emailRegistro", opcionesCampos.get("email"));
					edit.putString("xid", xid);
					edit.putString("idRegistro", registrationNotificationId);
					edit.putString("udid", udid);
					// Changes are written through PreferencesEditorUtils before the confirmation
					// dialog is shown.
					PreferencesEditorUtils.apply(edit);
					showRegisteredDialog();

				}
				break;
			case 5:

				// Only RESULT_OK updates the button; a cancelled picker leaves the title text,
				// which collectOptionFields treats as no date.
				if(resultCode == Activity.RESULT_OK) {
					Calendar calendario = (Calendar) data.getSerializableExtra("com.welnetix.puublix.extra2.calendar_date");

					Date myDate = new Date(calendario.getTimeInMillis());
					String language = Locale.getDefault().getLanguage();

					// Formats as a four-digit year, two-digit month and two-digit day separated by
					// slashes; the shared dateFormat in ConnectivityUtils is replaced with this
					// pattern.
					ConnectivityUtils.dateFormat = new SimpleDateFormat("yyyy/MM/dd");
					String fecha = ConnectivityUtils.dateFormat.format(myDate);
					btnFecha.setText(fecha);

				}break;
		}
	}
	
	private static boolean isValidEmail(String target) {
	    // Matches against the platform's email pattern; the whole string must match, not just part
	    // of it.
	    return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	/**
	 * Checks the direct children of layoutFields that are EditTexts; any other child fails the
	 * cast and the empty catch skips it, so the password fields, nested in their row, are not seen
	 * here. Required fields must be non-blank after trimming, and email fields must match the
	 * email pattern unless optional and blank. Accepted values go into opcionesCampos untrimmed;
	 * rejected ones turn red and make the result false.
	 */
	private boolean validateTextFields() {
		
		boolean isValid = true;
		
		for(int i = 0 ; i < layoutFields.getChildCount() ; i++){
			
			try{
			EditText et = (EditText) layoutFields.getChildAt(i);
			EventInfo checkedField = (EventInfo) et.getTag();
			String contenido = et.getText().toString().trim();


			if(checkedField.allDay){

				if(!contenido.equals("")){
					if(checkedField.description.equals("email")){
						if(isValidEmail(contenido)){
							checkedField.location = et.getText().toString();
							checkedCampos.add(checkedField);
							opcionesCampos.put(checkedField.post, et.getText().toString());
						}else {
							et.setTextColor(getResources().getColor(R.color.redHint));
							Toast.makeText(context, context.getResources().getString(R.string.intro_set_correct_email), Toast.LENGTH_SHORT).show();
							isValid = false;
						}
					}else {
						checkedField.location = et.getText().toString();
						checkedCampos.add(checkedField);
						opcionesCampos.put(checkedField.post, et.getText().toString());
					}
				}else{
					et.setHintTextColor(getResources().getColor(R.color.redHint));
					isValid = false;
				}
			}else{
				if(!checkedField.description.equals("email")){
					checkedField.location = et.getText().toString();
					checkedCampos.add(checkedField);
					opcionesCampos.put(checkedField.post, et.getText().toString());
				}else{
					if(contenido.equals("") || isValidEmail(contenido)){
						checkedField.location = et.getText().toString();
						checkedCampos.add(checkedField);
						opcionesCampos.put(checkedField.post, et.getText().toString());
					}else {
						et.setTextColor(getResources().getColor(R.color.redHint));
						Toast.makeText(context, context.getResources().getString(R.string.intro_set_correct_email), Toast.LENGTH_SHORT).show();
						isValid = false;
					}
				}
			}
			}catch(Exception e){}
		}
		
		return isValid;
		
	}
	
	/**
	 * Walks a view tree recursively: a checked CheckBox stores its text, a Button that is not a
	 * CheckBox is read as a date field, and a LinearLayout is descended into. Anything else, such
	 * as EditTexts, titles and spacers, fails every cast and is skipped.
	 */
	private boolean collectOptionFields(ViewGroup parent) {
		
		boolean isValid = true;
		
		for(int i = 0 ; i < parent.getChildCount() ; i++){
			
			try{
			// CheckBox is a Button subclass, so it is tried first; an unchecked box records
			// nothing and raises nothing.
			CheckBox cb = (CheckBox) parent.getChildAt(i);
			EventInfo checkedBoxField = (EventInfo) cb.getTag();
			if(cb.isChecked()){
				checkedBoxField.location = cb.getText().toString();
				checkedCampos.add(checkedBoxField);
				opcionesCampos.put(checkedBoxField.post, cb.getText().toString());
			}
			}catch(Exception e){
				// Not a checkbox: try it as the date button
				try{
				Button fecha = (Button) parent.getChildAt(i);
				EventInfo checkedDateField = (EventInfo) fecha.getTag();
				
				// A required date still showing its upper-cased title fails; an optional one
				// stores an empty string instead.
				if(checkedDateField.allDay){
			    	if(fecha.getText().toString().equals(checkedDateField.title.toUpperCase())){
						isValid = false;
						Toast.makeText(context, context.getResources().getString(R.string.intro_set_correct_date), Toast.LENGTH_SHORT).show();
						isValid = false;
					} else {
						checkedDateField.location = fecha.getText().toString();
						checkedCampos.add(checkedDateField);
						opcionesCampos.put(checkedDateField.post, fecha.getText().toString());
					}
				}else{
					if(fecha.getText().toString().equals(checkedDateField.title.toUpperCase())){
						checkedDateField.location = "";
						checkedCampos.add(checkedDateField);
						opcionesCampos.put(checkedDateField.post, "");
					}else{
						checkedDateField.location = fecha.getText().toString();
						checkedCampos.add(checkedDateField);
						opcionesCampos.put(checkedDateField.post, fecha.getText().toString());
					}
				}
				
				}catch(Exception ex){
					// the sex check boxes sit in a nested layout
					if(parent.getChildAt(i) instanceof LinearLayout) isValid = collectOptionFields((LinearLayout) parent.getChildAt(i)) && isValid;
				}
			}
		}
		// False if any required date at this level or in a nested layout was left unset; the
		// recursive call sits before && isValid, so nested layouts are always visited.
		return isValid;
		
	}


	public ProgressDialog progressDialog;
	/**
	 * Loaded in onCreate from the id preference.
	 */
	public String registrationNotificationId = "";

	//////////////////////////////////////////////////////////////////
	/// Dialog show function.
	public final void showRegisteredDialog() {
		// Shows a non-cancelable confirmation dialog with a transparent window background, so only
		// the layout's own shape shows; it closes only through its OK button.
		final Dialog d = new Dialog(this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		d.setContentView(R.layout.registered_dialog);
		d.setCancelable(false);
		d.setOwnerActivity(this);
		d.show();
		// Overwrite width and height
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		Window dialogWindow = d.getWindow();
		// Attributes are copied from the shown window and only width and height changed, so the
		// dialog spans the screen width while keeping its other window settings.
		layoutParams.copyFrom(dialogWindow.getAttributes());
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(layoutParams);


		StateListDrawable btnAceptarBG = null;

		GradientDrawable btnAceptarNormal = null;

		GradientDrawable btnAceptarSec = null;

		btnAceptarNormal= ColorThemeUtils.createDefaultRoundedDrawable(getApplicationContext(), ColorThemeUtils.getAppConfig(getApplicationContext()).mainColor, ColorThemeUtils.getAppConfig(getApplicationContext()).textColor);
		btnAceptarSec= ColorThemeUtils.createDefaultRoundedDrawable(getApplicationContext(), ColorThemeUtils.getAppConfig(getApplicationContext()).pressedColor, ColorThemeUtils.getAppConfig(getApplicationContext()).textColor);

		btnAceptarBG = ColorThemeUtils.createPressableDrawable(btnAceptarNormal, btnAceptarSec);

		Button btnCerrar = (Button) d.findViewById(R.id.btnOK);

		btnCerrar.setBackgroundDrawable(btnAceptarBG);
		btnCerrar.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(context).textColor));

		// DialogCancelListener is given both this activity and the dialog it is to act on.
		btnCerrar.setOnClickListener(new DialogCancelListener(this, d));

	}
    
}
