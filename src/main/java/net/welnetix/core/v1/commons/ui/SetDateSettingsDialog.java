package net.welnetix.core.v1.commons.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;

import java.util.Calendar;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.ConnectivityUtils;
import unnamed.TypefaceHelper;
import unnamed.FontType;
import unnamed.ColorThemeUtils;

/**
 * Date picker dialog that returns the chosen date as a Calendar under the same extra key as
 * SetBirthSettingsDialog, so one caller handler can read either.
 */
public class SetDateSettingsDialog extends Activity implements View.OnClickListener
{

	/** Componentes de la interfaz de usuario. */
	private DatePicker datePicker;
	private View saveButton, cancelButton;
	private ViewGroup rootView;

	/* Configuracion preferencias */
	public SharedPreferences preferences;

	// Configuracion del color del theme
	private String themeColor = "";

	// Contexto de la actividad
	private Context context = this;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// Fija la interfaz visual de usuario y animación y oculta el teclado
		setContentView( R.layout.dialog_set_date_settings );
		overridePendingTransition( R.anim.slidein_bottom_to_up, 0 );
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

		// Obtiene una instancia de las preferencias
		preferences = PreferenceManager.getDefaultSharedPreferences( context );

		// Instancia el color del tema
		themeColor = ColorThemeUtils.getAppConfig( this.context ).themeColor;

		// Obtiene los componentes de la interfaz de usuario
		this.rootView = ( ViewGroup ) findViewById( R.id.rootNode );
		this.datePicker = ( DatePicker ) findViewById( R.id.dayAlarm );
		this.saveButton = ( View ) findViewById( R.id.btnSave );
		this.cancelButton = ( View ) findViewById( R.id.btnCancel );

		// Obtiene la fecha actual
		final Calendar c = Calendar.getInstance();
		final int mYear = c.get( Calendar.YEAR );
		final int mMonth = c.get( Calendar.MONTH );
		final int mDay = c.get( Calendar.DAY_OF_MONTH );

		// Redondea bordes de los botones de cancelar y aceptar
		if ( android.os.Build.VERSION.SDK_INT > 10 )
		{
			// Redondea las esquinas de los botones de cancelar y aceptar
			this.saveButton.setBackgroundResource( R.drawable.bg_button_rounded_left_corners );
			this.cancelButton.setBackgroundResource( R.drawable.bg_button_rounded_right_corners );

			// Fija los paddings de los botones de cancelar y aceptar
			final int padding = ConnectivityUtils.dpToPx( this, 11 );
			this.saveButton.setPadding( 0, padding, 0, padding );
			this.cancelButton.setPadding( 0, padding, 0, padding );
		}

		// Fija los click listener
		this.saveButton.setOnClickListener( this );
		this.cancelButton.setOnClickListener( this );

		// Actualiza el tipo de letra a usar para todos los widgets texto
		TypefaceHelper.applyFont( this, rootView, FontType.ROBOTO_REGULAR );
	}

	/** Método para la gestión de los click listener */
	@Override
	public void onClick( View view )
	{
		if ( view == this.cancelButton )
		{
			// No result is set here, so the caller receives RESULT_CANCELED with no data.
			closeDialog();
		}
		else if ( view == this.saveButton )
		{
			final Calendar myCal = Calendar.getInstance();
			// Only year, month (zero-based, e.g. March is 2) and day come from the picker. The
			// time of day stays at the moment Save was pressed.
			myCal.set( datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth() );

			// Fija el resultado obtenido
			final Intent result = new Intent();
			// The caller must read this exact key. The Calendar is passed as a Serializable extra.
			result.putExtra( "com.welnetix.puublix.extra2.calendar_date", myCal );
			setResult( Activity.RESULT_OK, result );

			// Cierra la ventana
			closeDialog();
		}
	}

	@Override
	public void onBackPressed()
	{
		closeDialog();
	}

	private void closeDialog()
	{
		finish();
		// Must follow finish() to replace the default exit animation with the slide-down.
		overridePendingTransition( 0, R.anim.slideout_up_to_bottom );
	}
}
