/*
 * Handles user login and decides which screen comes next. onCreate themes the buttons and reads
 * the stored API key, the registration flag and the "Vengo"/"Vengo2" origin extras. When a network
 * is available, it also starts EmailApiKeyTask against the getapikey endpoint. A login click
 * checks that both fields are non-empty, saves them and starts LoginTask on loginUrl. The static
 * accessors let helper tasks read the credentials and status codes and set apiKey, deviceToken and
 * attempts. openNextScreen routes to the shop or main screen. Cancel and back go through
 * navigateAfterLogin, which routes on the registration flag and the origin extras.
 */
package net.welnetix.core.v2.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.shop.PrincipalActivityShop;

import unnamed.ConnectivityUtils;
import unnamed.ForgetPasswordClickListener;
import unnamed.EmailApiKeyTask;
import unnamed.LoginTask;
import unnamed.TypefaceHelper;
import unnamed.FontType;
import unnamed.ColorThemeUtils;

public class LoginActivity extends Activity implements View.OnClickListener {

	private Context context = this;
	// IDEA: MODEL
	/** Campo para introducir el usuario */
	private EditText usernameField;
	/** Campo para introducir la contraseña */
	private EditText passwordField;
	/** Botón de Login */
	private Button loginButton;
	/** Botón de cancelación */
	private Button cancelButton;
	private TextView appNameView;
	/** Raíz vista */
	private ViewGroup rootView;
	/** Barra de carga dentro de la peticiones */
	public ProgressDialog progressDialog;
	private ImageView logoView;

	// IDEA: PARAMS
	private int statusOk = 200;
	private int statusUnauthorized = 401;
	private int statusBadRequest = 400;
	private int statusCreated = 201;
	private String apiKey, username, password, deviceToken, userId;
	private boolean isUserRegistered;
	private String loginUrl = "http://api.example/login/loginDevice/format/json";
	/**
	 * Starts at 0 and changes only through setAttempts.
	 */
	private int attempts = 0;
	/**
	 * Holds the "Vengo" extra, or null when absent. Only the values "Main" and "Register" lead to
	 * a new screen in navigateAfterLogin.
	 */
	private String origin = "";

	/**
	 * Holds the "Vengo2" extra. Any non-null value, even an empty one, sends navigation to the
	 * shop or register screens.
	 */
	private String origin2 = "";

	// IDEA: PREFERENCES
	private SharedPreferences preferences;
	private TextView forgotPasswordView;

	/**
	 * Reset to true on every login click, so a failed earlier check does not block a later one.
	 */
	private boolean formValid = true;
	
	// IDEA: RECOVER PASSWORD
	View.OnClickListener forgotPasswordListener = new ForgetPasswordClickListener(this);

	public static Context getAppContext(LoginActivity instance) {
		return instance.context;
	}

	public static int getStatusOk(LoginActivity instance) {
		return instance.statusOk;
	}

	public static int getStatusUnauthorized(LoginActivity instance) {
		return instance.statusUnauthorized;
	}

	public static int getStatusBadRequest(LoginActivity instance) {
		return instance.statusBadRequest;
	}

	public static void setAttempts(LoginActivity instance, int num) {
		instance.attempts = num;
	}

	public static int getAttempts(LoginActivity instance) {
		return instance.attempts;
	}

	public static String getUsername(LoginActivity instance) {
		return instance.username;
	}

	public static String getPassword(LoginActivity instance) {
		return instance.password;
	}

	/**
	 * Returns the preferences instance assigned in onCreate; before that it is null.
	 */
	public static SharedPreferences getPreferences(LoginActivity instance) {
		return instance.preferences;
	}

	public static void setApiKey(LoginActivity instance, String key) {
		instance.apiKey = key;
	}

	public static String getApiKey(LoginActivity instance) {
		return instance.apiKey;
	}

	public static void setDeviceToken(LoginActivity instance, String token) {
		instance.deviceToken = token;
	}

	public static String getUserId(LoginActivity instance) {
		return instance.userId;
	}

	public static String getDeviceToken(LoginActivity instance) {
		return instance.deviceToken;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		preferences = PreferenceManager.getDefaultSharedPreferences(context);


		// Predefinidos para Botones
		GradientDrawable ok = ColorThemeUtils.createDefaultRoundedDrawable(
				getApplicationContext(),
				ColorThemeUtils.getAppConfig(getApplicationContext()).primaryColor,
				ColorThemeUtils.getAppConfig(getApplicationContext()).textColor);
		// The primary- and secondary-coloured drawables become the login button's two states. The
		// cancel button is given two identical grey drawables, so it looks the same whether or not
		// it is pressed.
		GradientDrawable ok2 = ColorThemeUtils
				.createDefaultRoundedDrawable(getApplicationContext(),
						ColorThemeUtils.getAppConfig(getApplicationContext()).secondaryColor,
						ColorThemeUtils.getAppConfig(getApplicationContext()).textColor);
		GradientDrawable back = ColorThemeUtils.createRoundedDrawable(context,
				"#DEDEDE", "#808080", 2);
		GradientDrawable back2 = ColorThemeUtils.createRoundedDrawable(context,
				"#DEDEDE", "#808080", 2);

		StateListDrawable btnCancel = ColorThemeUtils
				.createPressableDrawable(back, back2);
		StateListDrawable btnOk = ColorThemeUtils.createPressableDrawable(ok, ok2);

		usernameField = (EditText) findViewById(R.id.editTextNombreUsuario);
		passwordField = (EditText) findViewById(R.id.editTextPassword);
		loginButton = (Button) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(this);
		loginButton.setBackgroundDrawable(btnOk);
		loginButton.setTextColor(Color.parseColor(
				ColorThemeUtils.getAppConfig(getApplicationContext()).textColor));

		cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);
		cancelButton.setBackgroundDrawable(btnCancel);
		appNameView = (TextView) findViewById(R.id.textNameApp);
		appNameView.setText(ColorThemeUtils.getAppConfig(context).appName);
		forgotPasswordView = (TextView) findViewById(R.id.textOlvidada);
		forgotPasswordView.setOnClickListener(forgotPasswordListener);

		rootView = (ViewGroup) findViewById(R.id.home_rootNode);

		// Starts from the stored key, or the empty string when none is saved.
		apiKey = preferences.getString("X-API-KEY", "");

		// Keeps the soft keyboard hidden when the screen opens, until the user taps a field.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		isUserRegistered = preferences.getBoolean("is_user_registered", false);
		origin = this.getIntent().getStringExtra("Vengo");
		
		// getStringExtra returns null when "Vengo2" is missing, so origin2 stays null in that
		// case.
		try{
			origin2 = this.getIntent().getStringExtra("Vengo2");
		}catch (Exception e){
			//No decimos nada!
		}

		userId = preferences.getString("id", "");

		// ADQUIRIENDO APIKEY
		if (ConnectivityUtils.isNetworkAvailable(getApplicationContext())) {
			// The API key request runs only when online. If creating or starting the task throws,
			// the exception is caught and ignored, and no message is shown.
			try {
				final EmailApiKeyTask task = new EmailApiKeyTask(this);
				task.enableProgress();
				task.execute(new String[] { "http://api.example/" + "login/getapikey" });
			} catch (final Exception e) {
			}
		}

		// ESTABLECEMOS LA FUENTE CON LA QUE SE VA A VER LA APLICACIÓN
		switch (ColorThemeUtils.getAppConfig(context).fontStyle) {
		// Same style-to-font mapping as the survey list: 3 is light, 1, 2, 4, 7 and 9 are regular,
		// and any other value is left unchanged.
		case 1:
			TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
			break;
		case 2:
			TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
			break;
		case 3:
			TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_LIGHT);
			break;
		case 4:
			TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
			break;
		case 7:
			TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
			break;
		case 9:
			TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		if (v == loginButton) {
			formValid = true;

			// Both fields are checked before deciding, so an empty user name and an empty password
			// are both marked red in a single click.
			if (TextUtils.isEmpty(usernameField.getText().toString())) {
				usernameField.setHintTextColor(getResources().getColor(
						R.color.redHint));

				formValid = false;
			}
			if (TextUtils.isEmpty(passwordField.getText().toString())) {
				passwordField.setHintTextColor(getResources().getColor(
						R.color.redHint));

				formValid = false;
			}

			if (formValid) {

				// The credentials are stored only after validation passes, and LoginTask can then
				// read them through getUsername and getPassword.
				username = usernameField.getText().toString();
				password = passwordField.getText().toString();

				final LoginTask task = new LoginTask(this, (byte) 0);
				task.enableProgress();
				task.execute(new String[] { loginUrl });
			} else {
				Toast.makeText(context, "Rellene todos los parámetros",
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == logoView) {
			// The logo and cancel button both lead to the same routing as the back key.
			navigateAfterLogin();
		} else if (v == cancelButton) {
			navigateAfterLogin();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onBackPressed() {
		navigateAfterLogin();
	}

	/**
	 * Vibrates, closes the login screen with the close animation, and then opens the next screen.
	 */
	public static void openNextScreen(LoginActivity instance) {
		ConnectivityUtils.vibrate2(instance.context);
		instance.finish();
		instance.overridePendingTransition(R.anim.activity_close_enter,
				R.anim.activity_open_exit);

		// Any non-null "Vengo2" origin opens the shop screen tagged as coming from "Login".
		// Otherwise the main screen opens with a forced sync.
		if (instance.origin2 != null) {
			Intent pshopActivity = new Intent(instance,
					PrincipalActivityShop.class);
			pshopActivity.putExtra("Vengo", "Login");
			ColorThemeUtils.startActivityWithTransition(instance, pshopActivity);
		} else {

			Intent mainActivity = new Intent(instance, MainActivity.class);
			mainActivity.putExtra("com.welnetix.puublix2.extra.force_sync", true);
			instance.startActivity(mainActivity);
		}
	}

	private void navigateAfterLogin() {
		// A registered user always goes to the main screen with forced sync, whatever the origin
		// extras say.
		if (isUserRegistered) {

			ConnectivityUtils.vibrate2(context);

			finish();
			overridePendingTransition(R.anim.activity_close_enter,
					R.anim.activity_open_exit);
			Intent mainActivity = new Intent(this, MainActivity.class);
			mainActivity.putExtra("com.welnetix.puublix2.extra.force_sync", true);
			startActivity(mainActivity);

		} else {

			ConnectivityUtils.vibrate2(context);

			finish();
			overridePendingTransition(R.anim.activity_close_enter,
					R.anim.activity_open_exit);

			// For an unregistered user, a non-null origin2 opens the register screen. Otherwise
			// "Main" opens the main screen and "Register" opens the register screen. Any other
			// origin, including none, only finishes this screen and returns to whatever lies
			// beneath it.
			if (origin2 != null) {
				Intent registerActivity = new Intent(this,
						net.welnetix.core.v1.commons.ui.RegisterSinglePush.class);
				registerActivity.putExtra("Vengo", "Login");
				startActivity(registerActivity);
			} else {
				// Calling equals on the constant keeps a null origin from throwing.
				if ("Main".equals(origin)) {
					Intent mainActivity = new Intent(this, MainActivity.class);
					mainActivity.putExtra("com.welnetix.puublix2.extra.force_sync",
							true);
					startActivity(mainActivity);
				} else if ("Register".equals(origin)) {
					Intent registerActivity = new Intent(this,
							net.welnetix.core.v1.commons.ui.RegisterSinglePush.class);
					startActivity(registerActivity);
				}
			}
		}

	}

}
