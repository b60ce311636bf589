package net.welnetix.core.v1.commons.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;

import java.util.Calendar;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.ConnectivityUtils;
import unnamed.TypefaceHelper;
import unnamed.FontType;

/**
 * Date picker shown as a dialog; Save returns the chosen date to the caller as a Calendar in the
 * result Intent. Cancel and back close it without result data, so the caller gets RESULT_CANCELED.
 */
public class SetBirthSettingsDialog extends Activity implements View.OnClickListener
{

	/** Componentes de la interfaz de usuario. */
	private DatePicker datePicker;
	private View saveButton, cancelButton;
	private ViewGroup rootView;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// Fija la interfaz visual de usuario y animación y oculta el teclado
		setContentView( R.layout.dialog_set_birth_settings );
		overridePendingTransition( R.anim.slidein_bottom_to_up, 0 );
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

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
			closeDialog();
		}
		else if ( view == this.saveButton )
		{
			final Calendar myCal = Calendar.getInstance();
			// Only the date fields are set. Hour, minute, second and millisecond keep the values
			// from when Save was pressed. Month is zero-based in both DatePicker and Calendar,
			// e.g. March is 2.
			myCal.set( datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth() );

			// Fija el resultado obtenido
			final Intent result = new Intent();
			// The caller must read this exact key. Calendar is Serializable, so it travels as a
			// Serializable extra.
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
		// Runs after finish() so the slide-down exit replaces the default close animation.
		overridePendingTransition( 0, R.anim.slideout_up_to_bottom );
	}

}
