/*
 * Reacts to connectivity broadcasts. When the intent's no-connectivity extra is true it only logs
 * the loss; otherwise it logs the reconnection and runs the given service's sync tasks.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import net.welnetix.core.v1.commons.components.ContentSyncService;

public final class NetworkReceiver extends BroadcastReceiver {

	final ContentSyncService service;
	
	public NetworkReceiver(ContentSyncService service) {
		this.service = service;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// A missing extra defaults to false, so it counts as connected.
		if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
			DebugLog.log("(networkListener) Se ha perdido la conexion de red");
		} else {
			DebugLog.log("(networkListener) Se ha establecido la conexion de red");
			ContentSyncService.runSyncTasks(service);
		}
	}

}
