/*
 * Switches both password fields of the registration activity between masked and plain text,
 * following the given check box.
 */
package unnamed;

import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;

import net.welnetix.core.v1.commons.ui.RegisterSinglePush;

public final class PasswordVisibilityListener implements View.OnClickListener {

	final RegisterSinglePush activity;
	private final CheckBox passwordBox;
	
	public PasswordVisibilityListener(RegisterSinglePush activity, CheckBox passwordBox) {
		this.activity = activity;
		this.passwordBox = passwordBox;
	}
	
	@Override
	public void onClick(View v) {
		
		// For a CheckBox the state has already toggled when onClick runs, so this reads the new
		// state.
		if (passwordBox.isChecked()) {
			
			//Mostrar como contraseña
			RegisterSinglePush.getPasswordField(activity).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// setInputType replaces the whole type, so any other input flags on these fields are
			// dropped on each click.
			RegisterSinglePush.getConfirmPasswordField(activity).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		} else {

			//Mostrar en texto plano
			RegisterSinglePush.getPasswordField(activity).setInputType(InputType.TYPE_CLASS_TEXT);
			RegisterSinglePush.getConfirmPasswordField(activity).setInputType(InputType.TYPE_CLASS_TEXT);
		}
		
	}

	

}
