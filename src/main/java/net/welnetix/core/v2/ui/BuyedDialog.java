/*
 * Shows the dialog_buyed layout as an activity that slides in from the bottom and starts a
 * DialogCloseTimer on each resume; back finishes it with a slide-down exit.
 */
package net.welnetix.core.v2.ui;

import android.app.Activity;
import android.os.Bundle;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.DialogCloseTimer;

public class BuyedDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_buyed);
		overridePendingTransition(R.anim.slidein_bottom_to_up, 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new timer is created and started on every resume, not just the first.
		DialogCloseTimer timer = new DialogCloseTimer(BuyedDialog.this);
		timer.start();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0,R.anim.slideout_up_to_bottom);
	}
}
