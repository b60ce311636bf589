/*
 * Runnable that sets the service's restartOnDestroy flag before calling stopSelf, so the flag is
 * already in place when the service stops.
 */
package unnamed;

import net.welnetix.core.v1.commons.components.ContentSyncService;

public final class StopServiceTask implements Runnable {

	final ContentSyncService service;
	
	public StopServiceTask(ContentSyncService service) {
		this.service = service;
	}
	
	@Override
	public final void run() {
		service.restartOnDestroy = true;
		service.stopSelf();
	}

}
