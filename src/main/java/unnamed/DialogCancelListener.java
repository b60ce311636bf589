/*
 * Button handler that cancels the given dialog, then ends the registration flow through the
 * activity's static helper.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import net.welnetix.core.v1.commons.ui.RegisterSinglePush;

public final class DialogCancelListener implements View.OnClickListener {

	final RegisterSinglePush activity;
	private final Dialog dialog;
	
	public DialogCancelListener(RegisterSinglePush activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
		RegisterSinglePush.finishRegistration(activity);
	}
	
}
