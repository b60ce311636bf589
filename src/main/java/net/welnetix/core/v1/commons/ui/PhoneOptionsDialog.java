/*
 * Shows a small slide-up dialog that offers to dial one phone number or cancel. The number comes
 * from the "telefono" extra when the starting intent carries one; a lookup that throws leaves it
 * empty. On tap, an empty or null number is replaced by the configured phone before the dialler
 * opens. Cancel, back and a successful dial all close through closeDialog with a slide-down
 * animation.
 */
package net.welnetix.core.v1.commons.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.ColorThemeUtils;
import unnamed.FontType;
import unnamed.TypefaceHelper;

public class PhoneOptionsDialog extends Activity implements View.OnClickListener {

	private View phoneText;
	private View cancelButton;
	
	private String phoneNumber = "";
    public SharedPreferences preferences;
    private ViewGroup rootNode;
	private String headColor = "";
	
	private Context context = this;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_phone_options);
		
		overridePendingTransition(R.anim.slidein_bottom_to_up, 0);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		try { 
			if (getIntent() == null){
				phoneNumber = ColorThemeUtils.getAppConfig(this).phone;
			}
			else{
				// Throws NullPointerException when the intent has no extras at all, as with
				// InfoActivity's launch, and the catch then leaves the number empty.
				phoneNumber = getIntent().getExtras().getString("telefono");
			}	
		}
		catch (Exception e){
			
			phoneNumber = "";
		}
		
		headColor = ColorThemeUtils.getAppConfig(context).mainColor;
		
		rootNode = (ViewGroup) findViewById(R.id.rootNode);
		cancelButton = findViewById(R.id.btnCancel);
		phoneText = findViewById(R.id.txtPhone1);
		
		cancelButton.setOnClickListener(this);
		phoneText.setOnClickListener(this);
				
		TypefaceHelper.applyFont(context, rootNode, FontType.ROBOTO_REGULAR);
		
	}
	
	@Override
	public void onClick(View view) {
		
		if (view == cancelButton) { 
			
			closeDialog();
		} 
		else if (view == phoneText) {
			
			try { 
				
				// Covers both the missing extra and a failed lookup, so the configured phone is
				// used, e.g. an intent with no extras ends up dialling the configured number.
				if (phoneNumber == null || phoneNumber.equals("")){
				
					phoneNumber = ColorThemeUtils.getAppConfig(context).phone;
				}
				
				// ACTION_DIAL only opens the dialler with the number filled in; the user still has
				// to place the call.
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
				startActivity(dialIntent);				
				// Closes only after startActivity returns; if it throws, the dialog stays open and
				// shows the toast.
				closeDialog();
				
			} catch (Exception e) {
				
				// Shown for any exception in the dial step, such as no app handling ACTION_DIAL.
				Toast.makeText(context, "Oops! Error!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onBackPressed(){
		
		closeDialog();
	}
	
	private void closeDialog(){
		
		finish();
	    // Placed right after finish() so the slide-down replaces the default exit transition.
	    overridePendingTransition(0, R.anim.slideout_up_to_bottom);
	}
}
