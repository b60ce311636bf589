/*
 * Binder wrapping a media player service, so whoever holds the binder can reach that service
 * through getService.
 */
package unnamed;

import android.os.Binder;

import net.welnetix.core.v1.commons.streaming.MediaPlayerService;

public final class PlayerBinder extends Binder {
	
    final MediaPlayerService service;
	
    public PlayerBinder(MediaPlayerService service) {
    	this.service = service;
    }

    public final MediaPlayerService getService() {
        return service;
    }
	
}
