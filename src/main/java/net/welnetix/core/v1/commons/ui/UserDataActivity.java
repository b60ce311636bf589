package net.welnetix.core.v1.commons.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.ConnectivityUtils;
import unnamed.TypefaceHelper;
import unnamed.FontType;
import unnamed.ColorThemeUtils;

/**
 * Form that returns a user name and phone number to the caller. Cancel and back close it without
 * data, so the caller gets RESULT_CANCELED.
 */
public class UserDataActivity extends Activity implements View.OnClickListener {

	/** Componentes de la interfaz de usuario. */
	private EditText userNameInput, phoneInput;
	private View saveButton, cancelButton;
	private ViewGroup rootView;

	/* Configuracion preferencias */
	public SharedPreferences preferences;

	// Configuracion del color del theme
	private String themeColor = "";

	// Contexto de la actividad
	private Context context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fija la interfaz visual de usuario y animación
		setContentView(R.layout.activity_user_data);
		overridePendingTransition(R.anim.slidein_bottom_to_up, 0);

		// Obtiene una instancia de las preferencias
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		// Instancia el color del tema
		themeColor = ColorThemeUtils.getAppConfig(this.context).themeColor;

		// Obtiene los componentes de la interfaz de usuario
		this.rootView = (ViewGroup) findViewById(R.id.rootNode);
		this.userNameInput = (EditText) findViewById(R.id.txtUserName);
		this.phoneInput = (EditText) findViewById(R.id.txtUserPhoneNumber);
		this.saveButton = (View) findViewById(R.id.btnSave);
		this.cancelButton = (View) findViewById(R.id.btnCancel);

		// Redondea bordes de los botones de cancelar y aceptar
		if (android.os.Build.VERSION.SDK_INT > 10) {
			// Redondea las esquinas de los botones de cancelar y aceptar
			this.saveButton
					.setBackgroundResource(R.drawable.bg_button_rounded_left_corners);
			this.cancelButton
					.setBackgroundResource(R.drawable.bg_button_rounded_right_corners);

			// Fija los paddings de los botones de cancelar y aceptar
			final int padding = ConnectivityUtils.dpToPx(this, 11);
			this.saveButton.setPadding(0, padding, 0, padding);
			this.cancelButton.setPadding(0, padding, 0, padding);
		}

		// Fija los click listener
		this.saveButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);

		// Actualiza el tipo de letra a usar para todos los widgets texto
		TypefaceHelper
				.applyFont(this, rootView, FontType.ROBOTO_REGULAR);
	}

	/** Método para la gestión de los click listener */
	@Override
	public void onClick(View view) {
		if (view == this.cancelButton) {
			closeDialog();
		} else if (view == this.saveButton) {
			// Obtiene los datos de usuario
			final String userName = this.userNameInput.getText().toString();
			final String userPhone = this.phoneInput.getText().toString();

			// Both fields are required. On empty input a toast shows and the form stays open with
			// no result set. The length is checked without trimming, so spaces alone pass.
			if (userName.length() == 0 || userPhone.length() == 0) {
				Toast.makeText(this, R.string.error_user_data_required,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Fija el resultado obtenido
			final Intent result = new Intent();
			// The caller must read these exact keys. The values are the raw text as typed.
			result.putExtra("com.welnetix.puublix2.extra.user_name", userName);
			result.putExtra("com.welnetix.puublix2.extra.user_phone", userPhone);
			setResult(Activity.RESULT_OK, result);

			// Cierra la ventana
			closeDialog();
		}

	}

	@Override
	public void onBackPressed() {
		closeDialog();
	}

	private void closeDialog() {
		finish();
		// Must follow finish() to swap the default exit animation for the slide-down.
		overridePendingTransition(0, R.anim.slideout_up_to_bottom);
	}

}
