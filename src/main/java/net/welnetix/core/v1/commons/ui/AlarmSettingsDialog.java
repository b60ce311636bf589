/*
 * Shows a date and time picker as a dialog-style activity that slides up from the bottom. Save
 * packs the picked moment into a Calendar and returns it to the caller with RESULT_OK. Cancel and
 * Back only close the dialog. onCreate wires up the views and styling, onClick builds the result,
 * and every exit goes through closeDialog so the slide-down animation plays.
 */
package net.welnetix.core.v1.commons.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.ConnectivityUtils;
import unnamed.FontType;
import unnamed.TypefaceHelper;
import unnamed.ColorThemeUtils;

public class AlarmSettingsDialog extends Activity implements View.OnClickListener {

    private ViewGroup rootLayout;
    private View saveButton;
    private View cancelButton;
    private DatePicker dayPicker;
    private TimePicker timePicker;
    public SharedPreferences sharedPreferences;
    private String themeColor = "";
    private Context context;

    /**
     * The activity is its own context; the preference and theme lookups in onCreate go through
     * this reference.
     */
    public AlarmSettingsDialog() {
	context = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.dialog_alarm_settings);

	// An exit animation of 0 means only the incoming slide-up is animated when the dialog opens.
	this.overridePendingTransition(R.anim.slidein_bottom_to_up, 0);

	getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	sharedPreferences = PreferenceManager
		.getDefaultSharedPreferences(context);

	themeColor = ColorThemeUtils.getAppConfig(context).themeColor;

	rootLayout = (ViewGroup) findViewById(R.id.rootNode);
	dayPicker = (DatePicker) findViewById(R.id.dayAlarm);
	timePicker = (TimePicker) findViewById(R.id.timeAlarm);
	saveButton = findViewById(R.id.btnSave);
	cancelButton = findViewById(R.id.btnCancel);

	int i = Build.VERSION.SDK_INT;
	// On SDK versions above 10, both buttons get rounded-corner backgrounds (left for Save, right
	// for Cancel) and 11 dp of top and bottom padding; older versions keep the layout's own look.
	if (i > 10) {
	    saveButton.setBackgroundResource(R.drawable.bg_button_rounded_left_corners);
	    int besomDust = ConnectivityUtils.dpToPx(this, 11);
	    saveButton.setPadding(0, besomDust, 0, besomDust);
	    cancelButton.setBackgroundResource(R.drawable.bg_button_rounded_right_corners);
	    cancelButton.setPadding(0, besomDust, 0, besomDust);
	}

	saveButton.setOnClickListener(this);
	cancelButton.setOnClickListener(this);

	TypefaceHelper.applyFont(context, rootLayout, FontType.ANOMOLY_REGULAR);
    }

    @Override
    public void onClick(View v) {

	if (v == cancelButton) {
	    closeDialog();
	} else if (v == saveButton) {
	    // Crear objeto calendar
	    Calendar calendar = Calendar.getInstance();
	    // Calendar.getInstance starts at the current moment, and set overwrites only year, month,
	    // day, hour and minute, so seconds and milliseconds keep the current time's values.
	    // DatePicker months are zero-based like Calendar's, so a picked March arrives as 2 and
	    // needs no shift.
	    calendar.set(dayPicker.getYear(), dayPicker.getMonth(),
		    dayPicker.getDayOfMonth(), timePicker.getCurrentHour(),
		    timePicker.getCurrentMinute());
	    // En el intent de retorno introducir la fecha seleccionada
	    Intent intent = new Intent();
	    // The Calendar travels as a Serializable extra, so the caller must read it back under this
	    // exact key.
	    intent.putExtra("com.welnetix.puublix.extra2.calendar_date", calendar);
	    setResult(Activity.RESULT_OK, intent);
	    closeDialog();
	}
    }

    @Override
    public void onBackPressed() {
	closeDialog();
    }

    private void closeDialog() {
	// Calling overridePendingTransition right after finish replaces the default close animation
	// with the slide down, for every exit path.
	finish();
	overridePendingTransition(0, R.anim.slideout_up_to_bottom);
    }
}
