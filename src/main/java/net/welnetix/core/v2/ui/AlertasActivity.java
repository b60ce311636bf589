/*
 * Shows the stored alerts in a list screen whose layout, title colour, header colour and font
 * follow the app config's layout model. When the network is up, onCreate starts an AlertsFetchTask
 * with a URL built from apiUrl and the advertiser id, and creates no adapter itself. When offline,
 * it fills the list from the alerts content provider through loadAlerts, then shows either the
 * list or the empty-state text. removeStaleAlerts, queryAllAlerts and the static getters and
 * setters give outside code access to the alerts list, adapter, views and API key.
 */
package net.welnetix.core.v2.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.geomarketing.Alert;

import unnamed.AlertListAdapter;
import unnamed.AlertsContract;
import unnamed.AlertsFetchTask;
import unnamed.ConnectivityUtils;
import unnamed.DebugLog;
import unnamed.FontType;
import unnamed.TypefaceHelper;
import unnamed.ColorThemeUtils;

/**
 * Lists stored alerts. When online, loading is handed to AlertsFetchTask, which uses the static
 * accessors below to reach this activity's private fields.
 */
public class AlertasActivity extends FragmentActivity implements View.OnClickListener {

	private ViewGroup rootView;
	private Context context = this;
	private TextView titleView;
	private TextView alertsTextView;
	private ListView alertsList;
	private AlertListAdapter adapter;
	/**
	 * Starts as an empty list so loadAlerts can clear and refill it in place; setAlerts can swap
	 * in another list object, which later loadAlerts calls then clear and refill.
	 */
	private ArrayList<Alert> alerts = new ArrayList<Alert>();
	private RelativeLayout headBar;
	private View logoView;
	
	/**
	 * Base endpoint; onCreate appends the advertiser id and "/versioncode/0", so advertiser id 12
	 * gives ".../idadvertiser/12/versioncode/0".
	 */
	private String apiUrl = "http://api.alerts.example/api/positions/getallalerts/format/json/idadvertiser/";
	
	/**
	 * Read from the default shared preferences under "X-API-KEY", falling back to an empty string;
	 * only getApiKey exposes it.
	 */
	private String apiKey;
	private SharedPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceSate) {
		super.onCreate(savedInstanceSate);
		// m1 is the default, so any layout model outside 1 to 5 (for example 7 or 9) uses the m1
		// layout, and model 5 maps to m1 explicitly.
		int m = R.layout.activity_alertas_m1;
		if(ColorThemeUtils.getAppConfig(this).layoutModel==1){
			m = R.layout.activity_alertas_m1;
		}else if(ColorThemeUtils.getAppConfig(this).layoutModel==2){
			m = R.layout.activity_alertas_m2;
		}else if(ColorThemeUtils.getAppConfig(this).layoutModel==3){
			m = R.layout.activity_alertas_m3;
		}else if(ColorThemeUtils.getAppConfig(this).layoutModel==4){
			m = R.layout.activity_alertas_m4;
		}else if(ColorThemeUtils.getAppConfig(this).layoutModel==5){
			m = R.layout.activity_alertas_m1;
		}
		setContentView(m);
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.apiKey = preferences.getString("X-API-KEY", "");
		this.rootView = (ViewGroup) findViewById(R.id.rootNode);

		this.titleView = (TextView) findViewById(R.id.titleScreen);
		this.titleView.setText(context.getResources().getString(R.string.menu_geopromo));
		this.titleView.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).titleColor));
		
		alertsTextView = (TextView) findViewById(R.id.txtAlerts);

		this.logoView = this.findViewById(R.id.logoEmpresa);
		this.logoView.setOnClickListener(this);
		
		this.headBar = (RelativeLayout)this.findViewById(R.id.headBar);		
		this.headBar.setBackgroundColor(Color.parseColor(ColorThemeUtils.getAppConfig(context).headerColor));
		
		alertsList = (ListView) this.findViewById(R.id.alertasList);

		// Online path: this method creates no adapter and sets no list visibility here.
		if (ConnectivityUtils.isNetworkAvailable(context)) {
			try {
				AlertsFetchTask task = new AlertsFetchTask(this);
				// The request URL is apiUrl, then the advertiser id, then "/versioncode/0".
				task.execute(apiUrl+ColorThemeUtils.getAppConfig(context).advertiserId+"/versioncode/0");
			} catch (Exception e) {
					
			}
		} else {
			// Offline path: loadAlerts returns the same list object held in alerts, refilled from
			// the provider.
			alerts = loadAlerts();
			// An empty result shows the empty-state text and hides the list; otherwise the list is
			// shown and the text is hidden.
			if (alerts.size() == 0) {
				alertsTextView.setVisibility(View.VISIBLE);
				alertsList.setVisibility(View.GONE);
			} else {
				alertsTextView.setVisibility(View.GONE);
				alertsList.setVisibility(View.VISIBLE);
			}
			// The adapter is set even when the list is empty, so the ListView always has one on
			// the offline path.
			adapter = new AlertListAdapter(this, alerts,this.getSupportFragmentManager());
			alertsList.setAdapter(adapter);
		}
		
		// Models 1, 2, 4, 7 and 9 get Roboto Regular and model 3 gets Roboto Light. Any other
		// value, including 5, leaves the layout's fonts unchanged.
		switch (ColorThemeUtils.getAppConfig(context).layoutModel) {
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
		}
	}

	@Override
	public void onClick(View v) {
		// Only the logo view closes the screen; clicks from other views are ignored.
		if (v == logoView) {
			closeScreen();
		}
	}

	@Override
	public void onBackPressed() {
		closeScreen();
	}

	/**
	 * The back key and the logo both finish through here, so both play the same close animation.
	 */
	private void closeScreen() {
		finish();
		overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
	}
	
	/**
	 * Clears and refills the shared alerts field instead of allocating a new list. It keeps only
	 * rows where is_new equals "0", newest first by insert_date_db. Any exception is logged and
	 * the rows read so far are returned.
	 */
	public final ArrayList<Alert> loadAlerts() {
		alerts.clear();

		final String[] PROJECTION = new String[] { "_id", "version", "title", "description", "range", "insert_date_db", "is_new", };

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(AlertsContract.CONTENT_URI, PROJECTION, "is_new = ?", new String[] { "0" }, "insert_date_db desc");

			// If the query returns null, this call throws; the catch below logs it and the list
			// stays empty.
			while (cursor.moveToNext()) {
				Alert alert = new Alert();

				alert.set_id(cursor.getString(cursor.getColumnIndex("_id")));
				alert.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				alert.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				alert.setRange(cursor.getString(cursor.getColumnIndex("range")));
				alert.setDate_insert_bd(cursor.getString(cursor.getColumnIndex("insert_date_db")));
				alert.setVersionCode(cursor.getInt(cursor.getColumnIndex("version")));
				alert.isNew(cursor.getInt(cursor.getColumnIndex("is_new")) > 0);

				alerts.add(alert);
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return alerts;
	}
	
	/**
	 * Unlike loadAlerts, this builds a fresh local list with no filter and no sort order, so the
	 * alerts field and the shown list stay untouched.
	 */
	private ArrayList<Alert> queryAllAlerts() {
		ArrayList<Alert> alerts = new ArrayList<Alert>();

		final String[] PROJECTION = new String[] { "_id", "version", "title", "description", "range", "insert_date_db", "is_new", };

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(AlertsContract.CONTENT_URI, PROJECTION, null, null, null);

			while (cursor.moveToNext()) {
				Alert alert = new Alert();

				alert.set_id(cursor.getString(cursor.getColumnIndex("_id")));
				alert.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				alert.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				alert.setRange(cursor.getString(cursor.getColumnIndex("range")));
				alert.setDate_insert_bd(cursor.getString(cursor.getColumnIndex("insert_date_db")));
				alert.setVersionCode(cursor.getInt(cursor.getColumnIndex("version")));
				alert.isNew(cursor.getInt(cursor.getColumnIndex("is_new")) > 0);

				alerts.add(alert);
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return alerts;
	}
	
	
	/**
	 * Deletes each stored alert whose _id is not in entrantes. The delete for one item runs at the
	 * start of the next pass, and the check after the loop covers the last item. Example: stored
	 * 1,2,3 and incoming 2 deletes 1 at i=1, keeps 2, and deletes 3 after the loop. If entrantes
	 * is empty, every stored alert is deleted.
	 */
	public static void removeStaleAlerts(AlertasActivity cont,ArrayList<Alert> entrantes) {
		// Compares against every stored alert, whatever its is_new value. If nothing is stored,
		// the loop never runs, borrar stays false, and the null existente is never used after the
		// loop.
		ArrayList<Alert> existentes = cont.queryAllAlerts();
		boolean borrar = false;
		Alert existente = null;
		for (int i = 0; i < existentes.size(); i++) {
			if (borrar) {
				existente.setContext(cont.context);
				existente.delete();
				borrar = false;
			}
			existente = existentes.get(i);
			// Inside the loop, each mismatch sets borrar to true and the first match resets it to
			// false and breaks, so borrar ends true only when no incoming _id matches.
			borrar = entrantes.isEmpty();
			// Comprobar que existe en el listado entrante
			for (int k = 0; k < entrantes.size(); k++) {
				Alert recibido = entrantes.get(k);
				if (existente.get_id().equals(recibido.get_id())) {
					// Todo OK
					borrar = false;
					break;
				} else {
					borrar = true;
				}
			}
		}
		// El último existente también se borra si no está en el listado entrante
		if (borrar) {
			existente.setContext(cont.context);
			existente.delete();
		}
	}
	
	/**
	 * These static accessors let code holding an AlertasActivity reach its private fields.
	 */
	public static Context getContext(AlertasActivity cont) {
		return cont.context;
	}
	
	public static TextView getAlertsText(AlertasActivity cont) {
		return cont.alertsTextView;
	}
	
	public static ListView getAlertsList(AlertasActivity cont) {
		return cont.alertsList;
	}
	
	/**
	 * Takes a raw ArrayList, so the element type is not checked; later loadAlerts calls clear and
	 * refill whatever list is set here.
	 */
	public static void setAlerts(AlertasActivity cont,ArrayList r) {
		cont.alerts = r;
	}
	
	public static ArrayList getAlerts(AlertasActivity cont) {
		return cont.alerts;
	}

	public static void setAdapter(AlertasActivity cont,AlertListAdapter a) {
		cont.adapter = a;
	}
	
	public static AlertListAdapter getAdapter(AlertasActivity cont) {
		return cont.adapter;
	}
	
	public static String getApiKey(AlertasActivity cont) {
		return cont.apiKey;
	}
}
