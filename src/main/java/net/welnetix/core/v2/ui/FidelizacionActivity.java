package net.welnetix.core.v2.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import unnamed.ContactDetails;
import unnamed.FontType;
import unnamed.GiftsLoadTask;
import unnamed.ProductItem;
import unnamed.RewardListAdapter;
import unnamed.TypefaceHelper;
import unnamed.ColorThemeUtils;

public class FidelizacionActivity extends FragmentActivity implements
		View.OnClickListener {

	private RelativeLayout headBar;
	private ViewGroup rootView;
	private TextView titleView, pointsView, countView;
	private View logoView;

	private SharedPreferences prefs;
	private String title = "";
	private Context context = this;
	private String email = "", password = "", apiKey = "";
	private ProgressDialog progressDialog;
	private ListView itemsList;
	private ArrayList<ProductItem> items = new ArrayList<ProductItem>();
	private RewardListAdapter itemsAdapter;
	private ContactDetails adapter;
	private int categoryId;

	/**
	 * Proveedor del contexto de la actividad.
	 * 
	 * @param activity
	 *            La actividad
	 * @return El contexto de la actividad
	 */
	public static Context getContext(FidelizacionActivity activity) {
		return activity.context;
	}
	
	/**
	 * Setter del diálogo de progreso.
	 * 
	 * @param activity
	 *            La actividad
	 * @param dialog
	 *            El diálogo de progreso
	 */
	public static void setProgressDialog(FidelizacionActivity activity, ProgressDialog dialog) {
		activity.progressDialog = dialog;
	}

	/**
	 * Proveedor del diálogo de progreso.
	 * 
	 * @param activity
	 *            La actividad
	 * @return El diálogo de progreso
	 */
	public static ProgressDialog getProgressDialog(FidelizacionActivity activity) {
		return activity.progressDialog;
	}

	/**
	 * Proveedor de la clave de la API.
	 * 
	 * @param activity
	 *            La actividad
	 * @return La clave de la API
	 */
	public static String getApiKey(FidelizacionActivity activity) {
		return activity.apiKey;
	}

	/**
	 * Proveedor del correo electrónico del contacto.
	 * 
	 * @param activity
	 *            La actividad
	 * @return El correo electrónico del contacto
	 */
	public static String getEmail(FidelizacionActivity activity) {
		return activity.email;
	}

	/**
	 * Proveedor de la contraseña del contacto.
	 * 
	 * @param activity
	 *            La actividad
	 * @return La contraseña del contacto
	 */
	public static String getPassword(FidelizacionActivity activity) {
		return activity.password;
	}

	/**
	 * Proveedor de la vista de los puntos del contacto.
	 * 
	 * @param activity
	 *            La actividad
	 * @return La vista de los puntos del contacto
	 */
	public static TextView getPointsView(FidelizacionActivity activity) {
		return activity.pointsView;
	}

	/**
	 * Proveedor de la vista del número de regalos que se pueden canjear.
	 * 
	 * @param activity
	 *            La actividad
	 * @return La vista del número de regalos que se pueden canjear
	 */
	public static TextView getCountView(FidelizacionActivity activity) {
		return activity.countView;
	}

	/**
	 * Proveedor de la ListView con los regalos que se pueden canjear.
	 * 
	 * @param activity
	 *            La actividad
	 * @return La ListView de los regalos
	 */
	public static ListView getItemsList(FidelizacionActivity activity) {
		return activity.itemsList;
	}

	/**
	 * Proveedor de la lista de regalos que el contacto puede canjear.
	 * 
	 * @param activity
	 *            La actividad
	 * @return La lista de regalos que el contacto puede canjear
	 */
	public static ArrayList getItems(FidelizacionActivity activity) {
		return activity.items;
	}

	/**
	 * Setter del adaptador de los datos del contacto.
	 * 
	 * @param activity
	 *            La actividad
	 * @param adapter
	 *            El adaptador de los datos del contacto
	 */
	public static void setAdapter(FidelizacionActivity activity, ContactDetails adapter) {
		activity.adapter = adapter;
	}

	/**
	 * Proveedor del adaptador de los datos del contacto.
	 * 
	 * @param activity
	 *            La actividad
	 * @return EL adaptador de los datos del contacto
	 */
	public static ContactDetails getAdapter(FidelizacionActivity activity) {
		return activity.adapter;
	}

	/**
	 * Setter del adaptador de los regalos que el contacto puede canjear.
	 * 
	 * @param activity
	 *            La actividad
	 * @param items
	 *            El adaptador de los regalos que el contacto puede canjear
	 */
	public static void setItemsAdapter(FidelizacionActivity activity, RewardListAdapter items) {
		activity.itemsAdapter = items;
	}

	/**
	 * Proveedor del adaptador de los regalos que el contacto puede canjear.
	 * 
	 * @param activity
	 *            La actividad
	 * @return EL adaptador de los regalos que el contacto puede canjear
	 */
	public static RewardListAdapter getItemsAdapter(FidelizacionActivity activity) {
		return activity.itemsAdapter;
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		int layout = R.layout.activity_fidelizacion_m1;

		if (ColorThemeUtils.getAppConfig(this).layoutModel == 1) {

			layout = R.layout.activity_fidelizacion_m1;

		} else if (ColorThemeUtils.getAppConfig(this).layoutModel == 2) {

			layout = R.layout.activity_fidelizacion_m2;

		} else if (ColorThemeUtils.getAppConfig(this).layoutModel == 3) {

			layout = R.layout.activity_fidelizacion_m3;

		} else if (ColorThemeUtils.getAppConfig(this).layoutModel == 4) {

			layout = R.layout.activity_fidelizacion_m4;

		} else if (ColorThemeUtils.getAppConfig(this).layoutModel == 5) {

			layout = R.layout.activity_fidelizacion_m1;

		}

		setContentView(layout);

		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		categoryId = getIntent().getIntExtra(
				"com.welnetix.puublix2.extra.category_id", 0);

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

		email = prefs.getString("emailRegistro", "");
		password = prefs.getString("password", "");

		apiKey = prefs.getString("X-API-KEY", "");

		final GradientDrawable bgShape = ColorThemeUtils
				.createRoundedDrawable(context,
						ColorThemeUtils.getAppConfig(context).primaryColor,
						ColorThemeUtils.getAppConfig(context).textColor, 14.0F);

		// Mostrará los datos de los puntos del contacto
		pointsView = (TextView) findViewById(R.id.textPoints);

		countView = (TextView) findViewById(R.id.textCountRegalos);
		countView.setBackgroundDrawable(bgShape);
		countView.setTextColor(Color.parseColor(ColorThemeUtils
				.getAppConfig(getApplicationContext()).textColor));

		// Mostrará los regalos que se pueden canjear
		itemsList = (ListView) findViewById(R.id.fidelizacionList);

		// Verificamos si hay conexión a Internet antes de conectarnos al servidor
		if (ConnectivityUtils.isNetworkAvailable(context)) {

			try {

				GiftsLoadTask task = new GiftsLoadTask(this);
				task.enableProgressDialog();
				task.execute("http://server.example"
						+ "/api/points/getitemstoexchange/idAdvertiser/"
						+ ColorThemeUtils.getAppConfig(context).advertiserId
						+ "/format/json");

			} catch (Exception e) {
			}
		} else {
			Toast.makeText(context,
					R.string.no_dispone_de_una_conexion_activa_de_internet_para_obtener_la_informacion,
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
	public void onClick(View v) {

		if (v == logoView) {

			closeScreen();
		}
	}

	@Override
	public void onBackPressed() {
		closeScreen();
	}

	private void closeScreen() {
		finish();
		overridePendingTransition(R.anim.activity_close_enter,
				R.anim.activity_open_exit);
	}

	public final void reloadItems() {

		items.clear();

		// Verificamos si hay conexión a Internet antes de conectarnos al servidor
		if (ConnectivityUtils.isNetworkAvailable(context)) {

			try {

				GiftsLoadTask task = new GiftsLoadTask(this);
				task.enableProgressDialog();
				task.execute("http://server.example"
						+ "/api/points/getitemstoexchange/idAdvertiser/"
						+ ColorThemeUtils.getAppConfig(context).advertiserId
						+ "/format/json");

			} catch (Exception e) {
			}
		} else {
			Toast.makeText(context,
					R.string.no_dispone_de_una_conexion_activa_de_internet_para_obtener_la_informacion,
					Toast.LENGTH_SHORT).show();
		}

	}
}
