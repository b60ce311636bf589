/*
 * Shows a dialog-style screen of actions for one map location passed in through intent extras: get
 * directions, send an email, call, open the website, or cancel. onCreate copies the extras into a
 * NotificationLocation, hides the contact buttons whose value is empty or the text "null", maps a
 * few colour names to hex codes, and styles the buttons from the app theme. The public action
 * methods take a View, the signature Android uses for android:onClick handlers declared in
 * layouts; no listeners are set for them here. Closing slides the dialog down, except after
 * directions, where it simply finishes.
 */
package net.welnetix.core.v2.ui;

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
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.NotificationLocation;
import net.welnetix.core.v1.commons.ui.PhoneOptionsDialog;

import unnamed.ConnectivityUtils;
import unnamed.ColorThemeUtils;

public class MapInfoMarkDialog extends Activity implements AdapterView.OnItemClickListener {
	
	private Context context = this;
	
	private ViewGroup rootView;
	/**
	 * Holds exactly one element, the location built from the extras.
	 */
	private ArrayList<NotificationLocation> locations;

	private Button llevame;
	private Button emailBtn;
	private Button llamarBtn;
	private Button websiteBtn;
	private Button cancelar;

	private NotificationLocation location;
	private SharedPreferences preferences;

	/**
	 * Callers must supply the telefono, web, email and color extras. An absent one leaves null
	 * here, and the equals checks in onCreate then throw NullPointerException.
	 */
	private String phone = "", website = "", email = "", color = "";
	private ArrayList<String> aliasRestaurantes = new ArrayList<String>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.map_mark_dialog);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		// Slides the dialog in from the bottom as it opens, to match the slide-out in closeDialog.
		overridePendingTransition(R.anim.slidein_bottom_to_up, 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		locations = new ArrayList<NotificationLocation>();

		rootView = (ViewGroup) findViewById(R.id.rootNode);
		llevame = (Button) findViewById(R.id.btnComoLlegar);
		emailBtn = (Button) findViewById(R.id.btnEmail);
		llamarBtn = (Button) findViewById(R.id.btnLlamar);
		websiteBtn = (Button) findViewById(R.id.btnWeb);
		cancelar = (Button) findViewById(R.id.btnCancelar);
		
		ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, aliasRestaurantes);
		
		location = new NotificationLocation();
		
		// getExtras returns null when the intent carries no extras, so the first getString call
		// would throw. The screen therefore requires extras.
		Bundle bundle = this.getIntent().getExtras();
		String country = bundle.getString("country");
		String city    = bundle.getString("city");
		String address = bundle.getString("address");
		String alias   = bundle.getString("alias");
		String lon     = bundle.getString("longitud");
		String lat     = bundle.getString("latitud");
		color     = bundle.getString("color");
		phone     = bundle.getString("telefono");
		website     = bundle.getString("web");
		email     = bundle.getString("email");	
		
		location.setCountry(country);
		location.setCity(city);
		location.setAddress(address);
		location.setAlias(alias);
		location.setLongitude(lon);
		location.setLatitude(lat);
		
		locations.add(location);
		
		// Both an empty value and the literal text "null" count as missing. The value 8 is
		// View.GONE, so the hidden button also takes no space.
		if(phone.equals("null")||phone.equals("")){
		    llamarBtn.setVisibility(8);
		}
		if(email.equals("null")||email.equals("")){
		    emailBtn.setVisibility(8);
		}
		if(website.equals("null")||website.equals("")){
		    websiteBtn.setVisibility(8);
		}

		// Only these three colour names are converted to hex codes; any other value is kept as
		// given.
		if(color.equals("Azure")){
		    color="#336699";
		}else if(color.equals("Orange")){
		    color="#FFA500";
		}else if(color.equals("Violet")){
		    color="#9F00FF";
		}

		// ok and ok2 are identical, and the four action buttons all share them, so the action
		// buttons look the same pressed or not. Only cancel is grey.
		GradientDrawable ok = ColorThemeUtils
				.createRoundedDrawable(context,
						ColorThemeUtils.getAppConfig(context).primaryColor,
						ColorThemeUtils.getAppConfig(context).textColor, 2);
		GradientDrawable ok2 = ColorThemeUtils
				.createRoundedDrawable(context,
						ColorThemeUtils.getAppConfig(context).primaryColor,
						ColorThemeUtils.getAppConfig(context).textColor, 2);

		GradientDrawable dontAdd = ColorThemeUtils.createRoundedDrawable(context,
				"#EEEEEE", "#808080", 2);
		GradientDrawable dontAdd2 = ColorThemeUtils.createRoundedDrawable(context,
				"#EEEEEE", "#808080", 2);

		StateListDrawable btn = ColorThemeUtils
				.createPressableDrawable(ok, ok2);
		StateListDrawable btn2 = ColorThemeUtils
				.createPressableDrawable(ok, ok2);
		
		StateListDrawable btn3 = ColorThemeUtils
				.createPressableDrawable(ok, ok2);
		
		StateListDrawable btn4 = ColorThemeUtils
				.createPressableDrawable(ok, ok2);
		
		StateListDrawable btn5 = ColorThemeUtils
				.createPressableDrawable(dontAdd, dontAdd2);
		
		

		llevame.setBackgroundDrawable(btn);
		llevame.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(getApplicationContext()).textColor));
		
		emailBtn.setBackgroundDrawable(btn2);
		emailBtn.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(getApplicationContext()).textColor));
		
		llamarBtn.setBackgroundDrawable(btn3);
		llamarBtn.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(getApplicationContext()).textColor));
		
		websiteBtn.setBackgroundDrawable(btn4);
		websiteBtn.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(getApplicationContext()).textColor));
		
		cancelar.setBackgroundDrawable(btn5);
	}

	@Override
	public void onBackPressed() {
		closeDialog();
	}
	
	/**
	 * Cierra el diálogo
	 */
	private void closeDialog(){
		finish();
		// No enter animation is given, and the exit slides the dialog down to the bottom.
		overridePendingTransition(0,R.anim.slideout_up_to_bottom);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Intent intent=new Intent();
		
		// The chosen row is returned 1-based, so tapping the first row sends 1.
		intent.putExtra("restauranteElegido", position+1);
		setResult(RESULT_OK, intent);
		
		closeDialog();
	}
	
	
	public void cancelar(View v){
		closeDialog();
	}

	/**
	 * Acción de llamada
	 * @param v - View
	 */
	public void llamar(View v){
		// Passes the raw phone value to PhoneOptionsDialog, which is left to offer the calling
		// options.
		Intent phoneOptionsDialog = new Intent(this, PhoneOptionsDialog.class);

		phoneOptionsDialog.putExtra("telefono", phone);

		MapInfoMarkDialog.this
				.startActivity(phoneOptionsDialog);
	}
	/**
	 * Acción para acceder a la web
	 * @param v - View
	 */
	public void website(View v){
		
		String finalWeb = website;
				
				if( !website.contains("http") ){
					finalWeb = "http://" + website ;
				}
				
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW, Uri
								.parse(finalWeb));
				// FLAG_ACTIVITY_NEW_TASK opens the browser in its own task.
				browserIntent
						.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(browserIntent);
	}
	/**
	 * Acción para obtener indicaciones para llegar al lugar
	 * @param v - View
	 */
	public void llevame(View v) {

		// Tries the navigation app's URI first. If no app can handle it, ActivityNotFoundException
		// leads to a toast and a maps web URL with the destination as "lat,lon".
		String navegacion = location.getStringLatLon();

		Intent navegar = new Intent(Intent.ACTION_VIEW, Uri
				.parse("google.navigation:q=" + navegacion));
		try {

			startActivity(navegar);

		} catch (ActivityNotFoundException anfe) {

			Toast.makeText(
					this,
					R.string.no_tienes_google_navigator_instalado_la_acci_n_se_realizar_de_forma_externa_a_la_aplicaci_n,
					Toast.LENGTH_LONG).show();

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("http://maps.google.com/maps?daddr="
							+ location.getLatitude().toString() + ","
							+ location.getLongitude().toString()));

			startActivity(intent);

		} finally {
			// The finally block closes the dialog in both paths, without the slide-out animation.
			// If the fallback launch also fails, the dialog still closes and the exception
			// propagates.
			finish();
		}

	}
	/**
	 * Acción para enviar un email al lugar
	 * @param v - View
	 */
	public void email(View v){
		Resources resource = getResources();
		// The email body is left empty, and the subject comes from the im_interested string
		// resource.
		String body = ""; 
		
		ConnectivityUtils.sendEmail(context, email,
				resource.getString(R.string.im_interested), body);
	}
}
