package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.MainActivity;

/**
 * Handles the <b>Positive</b> button click of the dialog that asks whether
 * the user should be deleted from the server.
 */
public final class DeleteAccountDialogListener implements DialogInterface.OnClickListener {

	/**
	 * The MainActivity instance
	 */
	final MainActivity activity;

	/**
	 * Default constructor.
	 * 
	 * @param activity
	 *            The MainActivity instance
	 */
	public DeleteAccountDialogListener(final MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * The dialog is cancelled first, so it closes whether or not the request is sent.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int ignoredId) {
		dialog.cancel();
		if (ConnectivityUtils.isNetworkAvailable(activity
				.getApplicationContext())) {
			try {
				// Any exception while creating or starting the task is caught and dropped.
				final OptOutTask optOutTask = new OptOutTask(
						activity);
				optOutTask.setCancelled();
				optOutTask.execute(new String[] { "http://server.example/api/users/deleteUser" });

			} catch (final Exception e) {
				// Not handled
			}
		} else {
			// Without a network, only this short message is shown and nothing is sent.
			Toast.makeText(
					activity.getApplicationContext(),
					R.string.no_dispone_de_una_conexion_activa_de_internet,
					Toast.LENGTH_SHORT).show();
		}
	}
}
