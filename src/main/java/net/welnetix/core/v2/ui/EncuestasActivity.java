package net.welnetix.core.v2.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.ConnectivityUtils;
import unnamed.EncuestasRatingTouchListener;
import unnamed.FontType;
import unnamed.LinkInfo;
import unnamed.LoadSurveyTask;
import unnamed.SectionInfo;
import unnamed.SendSurveyTask;
import unnamed.TypefaceHelper;
import unnamed.ColorThemeUtils;

public class EncuestasActivity extends Activity implements View.OnClickListener {

	private RelativeLayout headBar;
	private ViewGroup rootView;
	private TextView titleView, surveyTitleView, descriptionView, dateView;
	private View logoView;
	private LinearLayout surveysLayout, terminarLayout;
	private Button terminarButton;

	private SharedPreferences prefs;
	private String title = "";
	private Context context = this;
	private int currentIndex = 0, categoryId;
	private String apiKey = "", udid = "", url = "";
	private ArrayList<LinkInfo> questions = new ArrayList<LinkInfo>();
	private ArrayList<SectionInfo> items = new ArrayList<SectionInfo>();
	private String cachedText = "", idSurvey = "", idDevice = "";
	public ProgressDialog progressDialog;
	private boolean emptyFieldFound = false, checkRequired = false;
	private HashMap<String, Boolean> checks = new HashMap<String, Boolean>();
	public View.OnTouchListener touchListener = new EncuestasRatingTouchListener(this);

	/**
	 * Proveedor del contexto de la actividad.
	 * 
	 * @param activity
	 *            La actividad
	 * @return El contexto de la actividad
	 */
	public static Context getContext(EncuestasActivity activity) {
		return activity.context;
	}

	/**
	 * Proveedor de la vista del título de la encuesta.
	 * 
	 * @param activity
	 *            La actividad
	 * @return La vista del título
	 */
	public static TextView getSurveyTitleView(EncuestasActivity activity) {
		return activity.surveyTitleView;
	}

	/**
	 * Proveedor de la vista de la descripción de la encuesta.
	 * 
	 * @param activity
	 *            La actividad
	 * @return La vista de la descripción
	 */
	public static TextView getDescriptionView(EncuestasActivity activity) {
		return activity.descriptionView;
	}

	/**
	 * Proveedor de la vista de la fecha de la encuesta.
	 * 
	 * @param activity
	 *            La actividad
	 * @return La vista de la fecha
	 */
	public static TextView getDateView(EncuestasActivity activity) {
		return activity.dateView;
	}

	/**
	 * Setter del índice de la pregunta actual.
	 * 
	 * @param activity
	 *            La actividad
	 * @param index
	 *            El índice de la pregunta actual
	 */
	public static void setCurrentIndex(EncuestasActivity activity, int index) {
		activity.currentIndex = index;
	}

	/**
	 * Getter del índice de la pregunta actual.
	 * 
	 * @param activity
	 *            La actividad
	 * @return El índice de la pregunta actual
	 */
	public static int getCurrentIndex(EncuestasActivity activity) {
		return activity.currentIndex;
	}

	/**
	 * Proveedor del layout con las preguntas de la encuesta.
	 * 
	 * @param activity
	 *            La actividad
	 * @return El layout con las preguntas
	 */
	public static LinearLayout getSurveysLayout(EncuestasActivity activity) {
		return activity.surveysLayout;
	}

	/**
	 * Proveedor del layout del botón para completar la encuesta.
	 * 
	 * @param activity
	 *            La actividad
	 * @return El layout para completar la encuesta
	 */
	public static LinearLayout getTerminarLayout(EncuestasActivity activity) {
		return activity.terminarLayout;
	}
	
	/**
	 * Proveedor de la clave de la API.
	 * 
	 * @param activity
	 *            La actividad
	 * @return La clave de la API
	 */
	public static String getApiKey(EncuestasActivity activity) {
		return activity.apiKey;
	}

	/**
	 * Proveedor del UDId del terminal.
	 * 
	 * @param activity
	 *            La actividad
	 * @return El UDId del terminal
	 */
	public static String getUdid(EncuestasActivity activity) {
		return activity.udid;
	}

	/**
	 * Proveedor de la URL de la encuesta.
	 * 
	 * @param activity
	 *            La actividad
	 * @return La URL de la encuesta
	 */
	public static String getUrl(EncuestasActivity activity) {
		return activity.url;
	}

	/**
	 * Proveedor de la lista de preguntas de la encuesta.
	 * 
	 * @param activity
	 *            La actividad
	 * @return La lista de preguntas
	 */
	public static ArrayList<LinkInfo> getQuestions(EncuestasActivity activity) {
		return activity.questions;
	}

	/**
	 * Proveedor de la lista de respuestas seleccionadas de la encuesta.
	 * 
	 * @param activity
	 *            La actividad
	 * @return La lista de respuestas seleccionadas
	 */
	public static ArrayList<SectionInfo> getItems(EncuestasActivity activity) {
		return activity.items;
	}

	/**
	 * Proveedor del identificador del terminal.
	 * 
	 * @param activity
	 *            La actividad
	 * @return El identificador del terminal
	 */
	public static String getIdDevice(EncuestasActivity activity) {
		return activity.idDevice;
	}

	/**
	 * Proveedor del código de la encuesta.
	 * 
	 * @param activity
	 *            La actividad
	 * @return El código de la encuesta
	 */
	public static String getIdSurvey(EncuestasActivity activity) {
		return activity.idSurvey;
	}

	/**
	 * Establece si todos los campos de una pregunta deben marcarse
	 * obligatorios.
	 * 
	 * @param activity
	 *            La actividad
	 */
	public static void setCheckRequired(EncuestasActivity activity) {
		activity.checkRequired = true;
	}

	/**
	 * Proveedor del estado de los campos obligatorios (para comprobar si todos
	 * se han completado).
	 * 
	 * @param activity
	 *            La actividad
	 * @return El estado de cada campo obligatorio
	 */
	public static HashMap getChecks(EncuestasActivity activity) {
		return activity.checks;
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		int layout = R.layout.activity_survey_m1;

		if (ColorThemeUtils.getAppConfig(this).layoutModel == 1) {

			layout = R.layout.activity_survey_m1;

		} else if (ColorThemeUtils.getAppConfig(this).layoutModel == 2) {

			layout = R.layout.activity_survey_m2;

		} else if (ColorThemeUtils.getAppConfig(this).layoutModel == 3) {

			layout = R.layout.activity_survey_m3;

		} else if (ColorThemeUtils.getAppConfig(this).layoutModel == 4) {

			layout = R.layout.activity_survey_m4;

		} else if (ColorThemeUtils.getAppConfig(this).layoutModel == 5) {

			layout = R.layout.activity_survey_m1;

		}

		setContentView(layout);

		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		Bundle bundle = getIntent().getExtras();
		udid = bundle.getString("udid");
		apiKey = prefs.getString("X-API-KEY", "");

		categoryId = getIntent().getIntExtra(
				"com.welnetix.puublix2.extra.category_id", 0);

		// Obtenemos el identificador de la encuesta
		idSurvey = getIntent().getStringExtra("idSurvey");

		// Obtenemos el identificador del terminal
		idDevice = bundle.getString("id_device");

		// Sin identificador del terminal, la URL no lo incluye
		if (idDevice.equals(""))
			url = "http://server.example"
					+ "/api/surveys/getsurvey/idAdvertiser/"
					+ ColorThemeUtils.getAppConfig(context).advertiserId + "/udid/" + udid
					+ "/idsurvey/" + idSurvey + "/format/json";
		else
			url = "http://server.example"
					+ "/api/surveys/getsurvey/idAdvertiser/"
					+ ColorThemeUtils.getAppConfig(context).advertiserId + "/udid/" + udid
					+ "/iduserdevice/" + idDevice + "/idsurvey/" + idSurvey
					+ "/format/json";

		title = ColorThemeUtils.getAppConfig(this).categories.get(categoryId).url;

		rootView = (ViewGroup) findViewById(R.id.rootNode);

		titleView = (TextView) findViewById(R.id.titleScreen);
		titleView.setText(title);
		titleView.setTextColor(Color.parseColor(ColorThemeUtils
				.getAppConfig(this).textColor));

		logoView = findViewById(R.id.logoEmpresa);
		logoView.setOnClickListener(this);

		headBar = (RelativeLayout) findViewById(R.id.headBar);
		headBar.setBackgroundColor(Color.parseColor(ColorThemeUtils
				.getAppConfig(context).primaryColor));

		terminarButton = (Button) findViewById(R.id.btnTerminar);
		terminarButton.setOnClickListener(this);
		terminarButton.setTextColor(Color.parseColor(ColorThemeUtils
				.getAppConfig(this).textColor));

		StateListDrawable btnDrawable = ColorThemeUtils.createPressableDrawable(
				ColorThemeUtils.createDefaultRoundedDrawable(context,
						ColorThemeUtils.getAppConfig(context).primaryColor,
						ColorThemeUtils.getAppConfig(context).textColor),
				ColorThemeUtils.createDefaultRoundedDrawable(context,
						ColorThemeUtils.getAppConfig(context).secondaryColor,
						ColorThemeUtils.getAppConfig(context).textColor));

		terminarButton.setBackgroundDrawable(btnDrawable);

		surveysLayout = (LinearLayout) findViewById(R.id.layoutSurveys);
		terminarLayout = (LinearLayout) findViewById(R.id.layoutTerminar);

		surveyTitleView = (TextView) findViewById(R.id.titleSurvey);
		descriptionView = (TextView) findViewById(R.id.descriptionSurvey);
		dateView = (TextView) findViewById(R.id.dateSurvey);

		if (ConnectivityUtils.isNetworkAvailable(context)) {

			try {

				LoadSurveyTask task = new LoadSurveyTask(this);
				task.enableProgress();
				task.execute();

			} catch (Exception e) {
			}
		} else {
			Toast.makeText(context,
					R.string.no_dispone_de_una_conexion_activa_de_internet,
					Toast.LENGTH_SHORT).show();
		}

		switch (ColorThemeUtils.getAppConfig(this).layoutModel) {

		case 1:

			TypefaceHelper.applyFont(context, rootView,
					FontType.ROBOTO_REGULAR);

			break;

		case 2:

			TypefaceHelper.applyFont(context, rootView,
					FontType.ROBOTO_REGULAR);

			break;

		case 3:

			TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_LIGHT);

			break;

		case 4:

			TypefaceHelper.applyFont(context, rootView,
					FontType.ROBOTO_REGULAR);

			break;

		case 5:

			break;

		case 6:

			break;

		case 7:

			TypefaceHelper.applyFont(context, rootView,
					FontType.ROBOTO_REGULAR);

			break;

		case 8:

			break;

		case 9:

			TypefaceHelper.applyFont(context, rootView,
					FontType.ROBOTO_REGULAR);

			break;
		}
	}

	@Override
	public void onBackPressed() {
		closeScreen();
	}

	public static void closeActivity(EncuestasActivity activity) {
		activity.closeScreen();
	}

	private void closeScreen() {

		ConnectivityUtils.vibrate2(context);

		finish();
		overridePendingTransition(R.anim.activity_close_enter,
				R.anim.activity_open_exit);
	}

	@Override
	public void onClick(View v) {

		if (v == logoView) {

			closeScreen();

		} else if (v == terminarButton) {

			if (checkRequired) {

				for (@SuppressWarnings("rawtypes")
				Map.Entry check : checks.entrySet()) {
					Object key = check.getKey();
					if (!checks.get(key)) {
						emptyFieldFound = true;
					}
				}

				if (emptyFieldFound) {

					Toast.makeText(context, R.string.check_vacio,
							Toast.LENGTH_SHORT).show();
					emptyFieldFound = false;
					return;
				}

				// Verificamos si hay conectividad
				if (ConnectivityUtils.isNetworkAvailable(context)) {

					try {

						SendSurveyTask tr = new SendSurveyTask(this);
						tr.enableProgress();
						tr.execute();

					} catch (Exception e) {
					}
				} else {
					Toast.makeText(context,
							R.string.no_dispone_de_una_conexion_activa_de_internet,
							Toast.LENGTH_SHORT).show();
				}

			} else {

				// Verificamos si hay conectividad
				if (ConnectivityUtils.isNetworkAvailable(context)) {

					try {

						SendSurveyTask tr = new SendSurveyTask(this);
						tr.enableProgress();
						tr.execute();

					} catch (Exception e) {
					}
				} else {
					Toast.makeText(context,
							R.string.no_dispone_de_una_conexion_activa_de_internet,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
