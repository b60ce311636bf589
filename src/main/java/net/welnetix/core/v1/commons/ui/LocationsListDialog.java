/*
 * Shows a slide-up list of notification locations passed in by the caller as a Parcelable list
 * extra, bound to a LocationAdapter and handled by a LocationItemClickListener that is given this
 * activity. The cancel button and the back key both close it through closeDialog, which plays the
 * matching slide-down animation.
 */
package net.welnetix.core.v1.commons.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.NotificationLocation;

import unnamed.ColorThemeUtils;
import unnamed.LocationAdapter;
import unnamed.LocationItemClickListener;
import unnamed.FontType;
import unnamed.TypefaceHelper;

public class LocationsListDialog extends Activity implements View.OnClickListener {

	private ListView locationsList;
	
	private LocationAdapter locationsAdapter;
	private ArrayList<NotificationLocation> locations; 
    public SharedPreferences preferences;
    private ViewGroup rootNode;
	private View cancelButton;
	private String headColor = "";

	private Context context = this;
    /**
     * Built in a field initialiser, so it holds this activity before onCreate has loaded the
     * locations.
     */
    private AdapterView.OnItemClickListener itemClickListener = new LocationItemClickListener(this);
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_locations_list);
		
		// Replaces the default opening transition with a slide up from the bottom.
		overridePendingTransition(R.anim.slidein_bottom_to_up, 0);
		
		// Null when the caller did not supply this extra; the adapter then receives null.
		locations = getIntent().getParcelableArrayListExtra("com.welnetix.puublix2.extra.notification_locations");
				
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		headColor = ColorThemeUtils.getAppConfig(context).mainColor;
		
		rootNode = (ViewGroup) findViewById(R.id.rootNode);
		locationsList = (ListView) findViewById(R.id.locationsList);
		cancelButton = findViewById(R.id.btnCancel);
		
		cancelButton.setOnClickListener(this);
		
		locationsAdapter = new LocationAdapter(this, locations);
		locationsList.setAdapter(locationsAdapter);		
		locationsList.setOnItemClickListener(itemClickListener);
		
		TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_REGULAR);
		
	}
	
	@Override
	public void onClick(View view) {
		
		if (view == cancelButton){			
			closeDialog();}
	}
	
	/**
	 * Static access to the private list; it returns the same list object the adapter was built
	 * with, not a copy.
	 */
	public static ArrayList getLocations(LocationsListDialog locationsListDialog)
	{
		return locationsListDialog.locations;
	}
	@Override
	public void onBackPressed(){
		closeDialog();
	}
	
	private void closeDialog(){
		
		finish();
	    // Must follow finish() so the slide-down exit replaces the default closing animation.
	    overridePendingTransition(0, R.anim.slideout_up_to_bottom);
	}
}
