/*
 * Shows a dialog-like screen with a points message. onCreate slides it in from the bottom and
 * fills the shared_puntos string by replacing "XXX" with the "Points" extra. Each onResume starts
 * a new DialogCloseTimer for this activity, and Back finishes it with a slide-down exit.
 */
package net.welnetix.core.v2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.DialogCloseTimer;

public class SharedDialog extends Activity {
	
	private String points = "";
	private TextView pointsView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_shared);
		
		overridePendingTransition(R.anim.slidein_bottom_to_up, 0);
		
		points = getIntent().getStringExtra("Points");
		
		pointsView = (TextView) findViewById(R.id.textPoints);
		pointsView.setText(getApplicationContext().getResources().getString(R.string.shared_puntos).replace("XXX", points));
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		 DialogCloseTimer oTimer = new DialogCloseTimer(SharedDialog.this);
		 oTimer.start();
	}

    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(0, R.anim.slideout_up_to_bottom);
    }
}
