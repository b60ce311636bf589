/*
 * Receives the outcome of TwitterClient background work on the handler's thread, dismisses the
 * client's progress dialog and routes the result. When what is 1 it reports onError. Otherwise,
 * arg1 of 1 opens the authorization page with the URL carried in msg.obj, and any other arg1 calls
 * onCallback with an empty string.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

	final class FilterResultHandler extends Handler {
		
	    final TwitterClient owner;

	    FilterResultHandler(TwitterClient twitterClient) {
	    	this.owner = twitterClient;
	    }

	    @Override
	    public final void handleMessage(Message msg) {

	    	// The dialog is dismissed first, whatever the outcome.
	    	this.owner.progressDialog.dismiss();

	    	// what == 1 signals an error
	    	if (msg.what == 1) {
	    		// Both branches call onError, so arg1 makes no difference when what is 1.
	    		if (msg.arg1 == 1) {
	    			this.owner.callback.onError();
	    		}
	    		else {
	    			this.owner.callback.onError();
	    		}
	    	}
	    	else {
	    		if (msg.arg1 == 1) {
	    			this.owner.openAuthorizationPage((String) msg.obj);
	    		}
	    		else {
	    			this.owner.callback.onCallback("");
	    		}
	    	}
	    }

	}
