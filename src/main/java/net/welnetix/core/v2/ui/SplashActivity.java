package net.welnetix.core.v2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.ConfigFetchTask;
import unnamed.ParentIdFetchTask;

/**
 * The launcher. Downloads the app config and the parent id (ConfigFetchTask, ParentIdFetchTask),
 * then SplashDelayTimer and SplashNavigationTask run the expiry check and open the expired screen,
 * the registration wizard (first run) or MainActivity. It reads no config itself, so the one the
 * download saves is the first one parsed. The timer-only flow (SplashTimer) would skip the config
 * download and the expiry check, so it is not started here.
 */
public class SplashActivity extends Activity {

	private static final String CONFIG_URL = "http://api.platform.example/api/config/format/json/bundle/EscolapiosSevilla";
	private static final String PARENT_URL = "http://api.platform.example/api/parent/format/json/bundle/EscolapiosSevilla";

	public SharedPreferences preferences;
	private String jsonConfig = "";
	/** True when there is nothing to register (ConfigFetchTask). */
	private boolean parentLoaded = true;
	/** The stored "need_register" value. */
	private String pendingText = "";
	private String ralnevanId = "";
	/** The downloaded idParent; the text "null" until one arrives. */
	private String adToken = "null";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		new ConfigFetchTask(this).execute(CONFIG_URL);
		new ParentIdFetchTask(this).execute(PARENT_URL);
	}

	public static Context getContext(SplashActivity activity) {
		return activity;
	}

	public static void setJsonConfig(SplashActivity activity, String jsonConfig) {
		activity.jsonConfig = jsonConfig;
	}

	public static String getJsonConfig(SplashActivity activity) {
		return activity.jsonConfig;
	}

	public static void setParentLoaded(SplashActivity activity, boolean parentLoaded) {
		activity.parentLoaded = parentLoaded;
	}

	public static boolean isParentLoaded(SplashActivity activity) {
		return activity.parentLoaded;
	}

	public static boolean isFirstAppRun(SplashActivity activity) {
		return activity.preferences.getBoolean("is_first_app_run", true);
	}

	public static void setPendingText(SplashActivity activity, String pendingText) {
		activity.pendingText = pendingText;
	}

	public static String getPendingText(SplashActivity activity) {
		return activity.pendingText;
	}

	public static void setRalnevanId(SplashActivity activity, String ralnevanId) {
		activity.ralnevanId = ralnevanId;
	}

	public static String getRalnevanId(SplashActivity activity) {
		return activity.ralnevanId;
	}

	public static void setAdToken(SplashActivity activity, String adToken) {
		activity.adToken = adToken;
	}

	public static String getAdToken(SplashActivity activity) {
		return activity.adToken;
	}
}
