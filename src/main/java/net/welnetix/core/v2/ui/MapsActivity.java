/*
 * Shows a map screen whose layout and fonts follow the app configuration's layoutStyle, with a
 * themed header, a title taken from the launching intent and a button that opens a multi-choice
 * dialog of groups. onCreate reads the API key from the default shared preferences and starts
 * GroupsLoadTask when a network is available. The static accessors let helper classes such as the
 * load task and the dialog listeners read and change this activity's private state. onResume
 * obtains the GoogleMap once, and markerPlaces links each marker to its MapPosition so that
 * tapping an info window opens MapInfoMarkDialog with that place's contact data.
 */
package net.welnetix.core.v2.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.AddressInfo;
import unnamed.ConnectivityUtils;
import unnamed.FontType;
import unnamed.GroupSelectionListener;
import unnamed.GroupsLoadTask;
import unnamed.MapPosition;
import unnamed.MultiChoiceListener;
import unnamed.TypefaceHelper;
import unnamed.ColorThemeUtils;

public class MapsActivity extends FragmentActivity implements View.OnClickListener, OnInfoWindowClickListener {

    private Context context = this;
    private String title = "";
	private String mapId = "";
	private ViewGroup rootView;
	private LinearLayout actionsLayout;
	private View logoView;
	private RelativeLayout headBar;
	private TextView titleView;
	private Button selectButton;
	/**
	 * Parallel arrays read by the multi-choice dialog: index i in groupChecked is the checked
	 * state of the group at index i in groupNames.
	 */
	public String[] groupNames;
	public boolean[] groupChecked;
	private TextView groupsTextView;
	private SharedPreferences preferences;
    public GoogleMap map;
    public List<LatLng> positions = new ArrayList<LatLng>();
    private ArrayList<MapPosition> places = new ArrayList<MapPosition>();
    private ArrayList<AddressInfo> selectedGroups = new ArrayList<AddressInfo>();
    private ArrayList<AddressInfo> groupItems = new ArrayList<AddressInfo>();
    /**
     * Lookup table for onInfoWindowClick; a marker that was never put here yields null.
     */
    public Map<Marker, MapPosition> markerPlaces = new HashMap<Marker, MapPosition>();
    private ArrayList<Integer> checkedIndexes = new ArrayList<Integer>();
    public String text = "";
    private int selectedIndex = 0;
	/**
	 * Static, so these values are shared by every instance of the activity and outlive any single
	 * screen.
	 */
	static double lastLatitude=0, lastLongitude=0;
	private String apiKey = "";

	/**
	 * These static accessors take the instance explicitly so that code outside the activity can
	 * reach its private fields.
	 */
	public static Context getContext(MapsActivity mapsActivity) {
		return mapsActivity.context;
	}

	public static ArrayList<MapPosition> getPlaces(MapsActivity mapsActivity) {
		return mapsActivity.places;
	}

	/**
	 * Returns a raw ArrayList, so callers get unchecked element types.
	 */
	public static ArrayList getSelectedGroups(MapsActivity mapsActivity) {
		return mapsActivity.selectedGroups;
	}

	public static ArrayList getGroupItems(MapsActivity mapsActivity) {
		return mapsActivity.groupItems;
	}

	public static Button getSelectButton(MapsActivity mapsActivity) {
		return mapsActivity.selectButton;
	}

	public static TextView getGroupsTextView(MapsActivity mapsActivity) {
		return mapsActivity.groupsTextView;
	}

	public static ArrayList getCheckedIndexes(MapsActivity mapsActivity) {
		return mapsActivity.checkedIndexes;
	}

	public static void setSelectedIndex(MapsActivity mapsActivity, int index) {
		mapsActivity.selectedIndex = index;
	}

	public static int getSelectedIndex(MapsActivity mapsActivity) {
		return mapsActivity.selectedIndex;
	}

	public static String getApiKey(MapsActivity mapsActivity) {
		return mapsActivity.apiKey;
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Default layout: style 1, style 5 and any unmatched value keep m1.
		int layoutID = R.layout.activity_maps_m1;
		
		super.onCreate(savedInstanceState);
		if (ColorThemeUtils.getAppConfig(this).layoutStyle==1) {
			
		} else if (ColorThemeUtils.getAppConfig(this).layoutStyle == 2) {
			layoutID = R.layout.activity_maps_m2;
		} else if (ColorThemeUtils.getAppConfig(this).layoutStyle == 3) {
			layoutID = R.layout.activity_maps_m3;
		} else if (ColorThemeUtils.getAppConfig(this).layoutStyle == 4) {
			layoutID = R.layout.activity_maps_m4;
		} else if (ColorThemeUtils.getAppConfig(this).layoutStyle == 5) {
		}
		setContentView(layoutID);
		preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		
		/*
	     * Load map info from intent bundle
	     */
		apiKey = preferences.getString("X-API-KEY", "");
		title = this.getIntent().getStringExtra("com.welnetix.puublix2.extra.map_activity_titulo");
		mapId = this.getIntent().getStringExtra("com.welnetix.puublix2.extra.map_activity_map_id");
		
		/*
	     * Initialize GUI
	     */
	    rootView = (ViewGroup) findViewById(R.id.rootNode); 
	    actionsLayout = (LinearLayout) findViewById(R.id.layoutActions);
	    titleView = (TextView) findViewById(R.id.titleScreen);
	    titleView.setText(title);
	    // Color.parseColor throws IllegalArgumentException if the configured color string cannot
	    // be parsed.
	    titleView.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));
	    
	    logoView = findViewById(R.id.logoEmpresa);
	    logoView.setOnClickListener(this);
	    
	    headBar = (RelativeLayout) findViewById(R.id.headBar);
	    headBar.setBackgroundColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).primaryColor));
	    
	    selectButton = (Button) findViewById(R.id.btnSeleccionar);
	    selectButton.setOnClickListener(this);
	    selectButton.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));
	    // The button background switches between two rounded drawables, one built on the primary
	    // color and one on the secondary color, both drawn with the text color.
	    StateListDrawable drawable = ColorThemeUtils.createPressableDrawable(
	    ColorThemeUtils.createRoundedDrawable(context, ColorThemeUtils.getAppConfig( context).primaryColor,
	    		ColorThemeUtils.getAppConfig( context).textColor,2.0f),
	    	    	ColorThemeUtils.createRoundedDrawable(context, ColorThemeUtils.getAppConfig( context).secondaryColor,
	    	    			ColorThemeUtils.getAppConfig( context).textColor,2.0f));
	    selectButton.setBackgroundDrawable(drawable);
	    
	    groupsTextView = (TextView) findViewById(R.id.textGrupos);
	    // Selected state is what lets a marquee-ellipsized TextView scroll its text.
	    groupsTextView.setSelected(true);
	    
	  
	    // Groups load only when online; offline, a toast is shown and the group lists stay empty.
	    if (ConnectivityUtils.isNetworkAvailable(context)) {
	        try {
	            GroupsLoadTask s = new GroupsLoadTask(this);
	            s.setCancelled();
	            // Any exception thrown while creating or starting the task is swallowed, so the
	            // screen still opens, only without groups.
	            s.execute();
	        } catch (Exception e) {
	        }
	    } else {
	        Toast.makeText(context, R.string.no_dispone_de_una_conexion_activa_de_internet,Toast.LENGTH_SHORT).show();
	    }

		// Style 3 uses the light face, and styles 1, 2, 4, 7 and 9 use regular; any other style
		// keeps the layout's fonts.
		switch (ColorThemeUtils.getAppConfig(context).layoutStyle) {
	    		case 1:
					TypefaceHelper.applyFont(this.context, rootView,FontType.ROBOTO_REGULAR);
	    			break;
	    		case 2:
					TypefaceHelper.applyFont(this.context, rootView,FontType.ROBOTO_REGULAR);
					break;
	    		case 3:
					TypefaceHelper.applyFont(this.context, rootView,FontType.ROBOTO_LIGHT);
	    			break;
	    		case 4:
					TypefaceHelper.applyFont(this.context, rootView,FontType.ROBOTO_REGULAR);
	    			break;
	    		case 7:
					TypefaceHelper.applyFont(this.context, rootView,FontType.ROBOTO_REGULAR);
					break;
	    		case 9:
					TypefaceHelper.applyFont(context, rootView,FontType.ROBOTO_REGULAR);
					break;	
	    		default:
	    			break;
	    	}
	}
	
	 @Override
    public void onBackPressed() {
        // super already finishes the activity; closeScreen then adds the closing transition and
        // the vibration.
        super.onBackPressed();
        closeScreen();
    }
    
    private void closeScreen() {
        this.finish();
        // Must come right after finish() so the transition applies to this exit.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
        ConnectivityUtils.vibrate2( this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The map is fetched only while still null, so a fragment that has no map yet is retried
        // on the next resume.
        if (map == null) {
            map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            // Check if we were successful in obtaining the map.
            if (map != null) {
            	map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            	// Shows the device's own location layer and routes info-window taps to
            	// onInfoWindowClick.
            	map.setMyLocationEnabled(true);
            	map.setOnInfoWindowClickListener(this);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in onCreate.
        if (v == logoView) {
        	this.closeScreen();
        } else if (v == selectButton) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(context);
        	// Checkbox toggles go to MultiChoiceListener and the accept button to
        	// GroupSelectionListener, both bound to this activity.
        	builder.setTitle(context.getResources().getString(R.string.groups))
            .setMultiChoiceItems(groupNames, groupChecked, new MultiChoiceListener(this))
        	.setPositiveButton((context).getResources().getString(R.string.aceptar), new GroupSelectionListener(this));
        	builder.show();
        }
    }
    
    @Override
	public void onInfoWindowClick(Marker marker) {
		MapPosition place = new MapPosition();
		try {
			// If the marker is not in markerPlaces, place becomes null, reading place.phone
			// throws, and the catch below means no dialog opens.
			place = markerPlaces.get(marker);
			Intent intent = new Intent(context, MapInfoMarkDialog.class);
			// Country, city, address and alias go out empty; only the coordinates, taken from the
			// marker as strings, and the place's contact fields carry data.
			intent.putExtra("country", "");
			intent.putExtra("city", "");
			intent.putExtra("address", "");
			intent.putExtra("alias", "");
			intent.putExtra("longitud", String.valueOf(marker.getPosition().longitude ));
			intent.putExtra("latitud", String.valueOf(marker.getPosition().latitude ));
			intent.putExtra("telefono", place.phone );
			intent.putExtra("web", place.web );		
			intent.putExtra("email", place.email );		
			intent.putExtra("color", place.color);
			// Request code 1; this activity defines no result handler.
			startActivityForResult(intent, 1);
			
		} catch (Exception ex) { }
	}
}
