package unnamed;

import android.content.DialogInterface;

import net.welnetix.core.v2.ui.MainActivity;

/**
 * Handles the Cancel button click of a dialog by cancelling it.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {

	/**
	 * The MainActivity's instance.
	 */
	final MainActivity activity;

	/**
	 * Default constructor.
	 * 
	 * @param activity
	 *            The MainActivity's instance.
	 */
	public CancelDialogListener(final MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only the dialog is cancelled; the stored activity is never read here.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int ignoredId) {
		dialog.cancel();
	}
}
