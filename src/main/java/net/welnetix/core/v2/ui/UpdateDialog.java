/*
 * Shows two buttons. Cancel just closes the screen. Accept locks both buttons, starts the
 * image-clearing service and begins downloading the config, and the screen stays open while the
 * download runs.
 */
package net.welnetix.core.v2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.components.UpdateProcessorService;

import unnamed.UpdateDialogFetchTask;

/**
 * Opened by an "appUpdate" push: asks whether to update; on accept it clears the cached images
 * (UpdateProcessorService) and downloads the config again (UpdateDialogFetchTask, which closes it).
 */
public class UpdateDialog extends Activity implements View.OnClickListener {

	static final String CONFIG_URL = "http://api.platform.example/api/config/format/json/bundle/EscolapiosSevilla";

	private View okButton;
	private View cancelButton;

	public static Context getContext(UpdateDialog instance) {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update);
		// A touch outside does not dismiss the screen, so it can end only through the buttons or
		// the fetch task.
		setFinishOnTouchOutside(false);

		okButton = findViewById(R.id.btnOK);
		cancelButton = findViewById(R.id.btnCancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			// Both buttons are disabled so a second tap can neither start another service and
			// download nor cancel while the download is running.
			okButton.setEnabled(false);
			cancelButton.setEnabled(false);
			startService(new Intent(this, UpdateProcessorService.class));
			new UpdateDialogFetchTask(this).execute(CONFIG_URL);
		} else if (v == cancelButton) {
			finish();
		}
	}
}
