/*
 * Shows the surveys for one menu category, fetched from the server in the background. onCreate
 * only chooses a layout from the configured fontStyle. onResume does the real setup each time the
 * screen returns to the foreground: it reads the device identifiers and API key from the default
 * shared preferences, builds the survey request URL, binds and themes the header views, and starts
 * SurveysAvailabilityTask when a network is available. The static accessors take the activity
 * instance as an argument, so helper classes such as that task can read and write its fields. The
 * logo and the back key both close the screen with a custom transition.
 */
package net.welnetix.core.v2.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.ConnectivityUtils;
import unnamed.SurveyAdapter;
import unnamed.ScheduleInfo;
import unnamed.SectionInfo;
import unnamed.SurveysAvailabilityTask;
import unnamed.TypefaceHelper;
import unnamed.FontType;
import unnamed.ColorThemeUtils;

public class ListEncuestasActivity extends FragmentActivity implements
		View.OnClickListener {

	// IDEA: CONTEXT
	private Context context = this;
	private ViewGroup rootView;

	// IDEA: MODEL
	/** Barra de carga dentro de la peticiones */
	public ProgressDialog progressDialog;
	/** Título de la opción del menú pulsada */
	private TextView titleView;
	/** Texto de encuestas */
	private TextView surveysText;
	/** Logotipo de la empresa */
	private View logoView;
	/** Barra */
	private RelativeLayout headBar;
	/** Listado de encuestas */
	private ListView surveyList;
	/** Listado de encuestas, objetos */
	private ArrayList<ScheduleInfo> surveyItems = new ArrayList<ScheduleInfo>();
	/** Listado de encuestas entradas */
	private ArrayList<SectionInfo> surveyEntries = new ArrayList<SectionInfo>();
	/** Adaptador del listado de encuestas */
	private SurveyAdapter surveyAdapter;

	// IDEA: PREFERENCES
	/** Gestor de preferencias */
	private SharedPreferences preferences;

	// IDEA: PARAMS
	/** KEY del usuario */
	private String apiKey = "";
	/** Identificador del dispositivo */
	private String deviceUdid = "";
	/** Identificado de usuario dispositivo */
	private String deviceId = "";
	/** Key que guarda el estado */
	private String pendingState = "";
	/** Keey que guarda la información adicionla de la pantalla */
	private String pendingExtra = "";

	/** ID de categoría de menú */
	private int categoryId;
	/** Título de categoría de menú */
	private String categoryName = "";
	/** Url de recuperación de encuestas */
	private String surveysUrl = "";
	/**
	 * Starts at 0 and changes only through setSelectedIndex.
	 */
	private int selectedIndex = 0;

	/**
	 * Each static accessor reads or writes a field of the instance passed in, so it needs a live,
	 * already-resumed activity to return meaningful values.
	 */
	public static Context getAppContext(ListEncuestasActivity instance) {
		return instance.context;
	}

	public static TextView getSurveysText(ListEncuestasActivity instance) {
		return instance.surveysText;
	}

	public static ListView getSurveyList(ListEncuestasActivity instance) {
		return instance.surveyList;
	}

	/**
	 * Returns the list object the field holds, with a raw type, so callers get unchecked elements
	 * and any change they make is seen by the activity.
	 */
	public static ArrayList getSurveyItems(ListEncuestasActivity instance) {
		return instance.surveyItems;
	}

	public static ArrayList getSurveyEntries(ListEncuestasActivity instance) {
		return instance.surveyEntries;
	}

	/**
	 * Only stores the adapter for later retrieval through getSurveyAdapter; it is not attached to
	 * surveyList here.
	 */
	public static void setSurveyAdapter(ListEncuestasActivity instance,
			SurveyAdapter adapter) {
		instance.surveyAdapter = adapter;
	}

	public static SurveyAdapter getSurveyAdapter(ListEncuestasActivity instance) {
		return instance.surveyAdapter;
	}

	public static String getApiKey(ListEncuestasActivity instance) {
		return instance.apiKey;
	}

	public static String getDeviceUdid(ListEncuestasActivity instance) {
		return instance.deviceUdid;
	}

	public static String getDeviceId(ListEncuestasActivity instance) {
		return instance.deviceId;
	}

	public static int getCategoryId(ListEncuestasActivity instance) {
		return instance.categoryId;
	}

	public static void setPendingState(ListEncuestasActivity instance,
			String state) {
		instance.pendingState = state;
	}

	public static void setPendingExtra(ListEncuestasActivity instance,
			String extra) {
		instance.pendingExtra = extra;
	}

	public static String getPendingState(ListEncuestasActivity instance) {
		return instance.pendingState;
	}

	public static String getSurveysUrl(ListEncuestasActivity instance) {
		return instance.surveysUrl;
	}

	public static void setSelectedIndex(ListEncuestasActivity instance,
			int position) {
		instance.selectedIndex = position;
	}

	public static int getSelectedIndex(ListEncuestasActivity instance) {
		return instance.selectedIndex;
	}

	/** {@inheritDoc} */
	@Override
	protected void onResume() {
		// All setup lives here rather than in onCreate, so returning to the screen re-reads
		// preferences, rebuilds the URL and starts a fresh survey request.
		super.onResume();
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		deviceUdid = this.preferences.getString("udid", "");
		deviceId = this.preferences.getString("id_device", "");
		
		// Fallback when no udid is stored: the string "35" followed by the last digit of the
		// length of each of 13 Build strings, 15 characters in all. If BOARD has 7 characters and
		// BRAND has 12, it starts "3572". The result is not written back to preferences.
		if (deviceUdid.equals("")) {
			deviceUdid = "35" + Build.BOARD.length() % 10
					+ Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
					+ Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10
					+ Build.HOST.length() % 10 + Build.ID.length() % 10
					+ Build.MANUFACTURER.length() % 10 + Build.MODEL.length()
					% 10 + Build.PRODUCT.length() % 10
					+ Build.TAGS.length() % 10 + Build.TYPE.length() % 10
					+ Build.USER.length() % 10;
		}
		apiKey = preferences.getString("X-API-KEY", "");

		Intent inet = getIntent();
		// Without the extra the category id is 0, and the id is then used as an index into the
		// configured categories, so a value outside that list throws at the lookup below.
		categoryId = inet.getIntExtra("com.welnetix.puublix2.extra.category_id",
				0);
		// The two URL forms differ only in the iduserdevice segment, which is added once a device
		// id has been stored.
		if (deviceId.equals("")) {
			surveysUrl = "https://api.example/" + "api/surveys/getsurveys"
					+ "/idAdvertiser/"
					+ ColorThemeUtils.getAppConfig(context).advertiserId + "/udid/"
					+ deviceUdid + "/format/json";
		}else{
			surveysUrl = "https://api.example/" + "api/surveys/getsurveys"
					+ "/idAdvertiser/" + ColorThemeUtils.getAppConfig(context).advertiserId + "/udid/"
					+ deviceUdid + "/iduserdevice/" + deviceId + "/format/json";
		}

		// The title comes from the url field of the category at index categoryId.
		categoryName = ColorThemeUtils.getAppConfig(this).categories
				.get(categoryId).url;
		rootView = (ViewGroup) findViewById(R.id.rootNode);

		titleView = (TextView) findViewById(R.id.titleScreen);
		titleView.setText(categoryName);
		// Color.parseColor throws IllegalArgumentException if the configured text colour is not a
		// valid colour string.
		titleView.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));
		surveysText = (TextView) findViewById(R.id.txtEncuestas);
		logoView = (View) findViewById(R.id.logoEmpresa);
		logoView.setOnClickListener(this);

		headBar = (RelativeLayout) findViewById(R.id.headBar);
		headBar.setBackgroundColor(Color.parseColor(
				ColorThemeUtils.getAppConfig(context).primaryColor));
		surveyList = (ListView) findViewById(R.id.encuestasList);

		// COMPROBAMOS SI EXISTE CONEXIÓN Y RECUPERAMOS ENCUESTAS DE USUARIO
		if (ConnectivityUtils.isNetworkAvailable(context)) {

			// Any exception while creating or starting the task is caught and ignored, so the list
			// stays empty and no message is shown.
			try {
				final SurveysAvailabilityTask task = new SurveysAvailabilityTask(
						this);
				task.enableProgressDialog();
				task.execute();
			} catch (final Exception e) {
			}
		} else {
			// When offline, only a short toast is shown and no request is made.
			Toast.makeText(context,
					R.string.no_dispone_de_una_conexion_activa_de_internet,
					Toast.LENGTH_SHORT).show();
		}
		
		// ESTABLECEMOS LA FUENTE CON LA QUE SE VA A VER LA APLICACIÓN
		switch (ColorThemeUtils.getAppConfig(context).fontStyle) {
		// Style 3 gets the light font, and styles 1, 2, 4, 7 and 9 get the regular one. Any other
		// value keeps the layout's own fonts.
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

	

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Styles 2, 3 and 4 pick their own layout. Style 1, style 5 and every other value fall
		// back to the m1 layout.
		int mLayout = R.layout.activity_list_survey_m1;
		if(ColorThemeUtils.getAppConfig(this).fontStyle == 1) {
			mLayout = R.layout.activity_list_survey_m1;
		}else if ( ColorThemeUtils.getAppConfig(this).fontStyle == 2 ) {
			mLayout = R.layout.activity_list_survey_m2;
		}else if ( ColorThemeUtils.getAppConfig(this).fontStyle == 3 ) {
			mLayout = R.layout.activity_list_survey_m3;
		}else if ( ColorThemeUtils.getAppConfig(this).fontStyle == 4 ) {
			mLayout = R.layout.activity_list_survey_m4;
		}else if ( ColorThemeUtils.getAppConfig(this).fontStyle == 5 ) {
			mLayout = R.layout.activity_list_survey_m1;
		}
		setContentView(mLayout);
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(View view) {
		// Only the logo is handled; clicks from any other view are ignored.
		if (view == logoView) {
			closeScreen();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onBackPressed() {
		closeScreen();
	}

	/**
	 * Cerramos el activity con el efecto asignado
	 */
	private void closeScreen() {
		// The transition is overridden right after finish so that the close animation plays
		// instead of the default one.
		finish();
		overridePendingTransition(R.anim.activity_close_enter,
				R.anim.activity_open_exit);
	}

}
