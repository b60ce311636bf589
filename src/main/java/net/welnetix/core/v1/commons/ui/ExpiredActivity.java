package net.welnetix.core.v1.commons.ui;

import android.app.Activity;
import android.os.Bundle;

import net.welnetix.EscolapiosSevilla.R;

/**
 * Shown instead of the app when the licence has expired (ConnectivityUtils.isDateExpired). Back
 * leaves the app.
 */
public class ExpiredActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expired);
	}
}
