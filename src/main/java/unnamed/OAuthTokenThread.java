/*
 * Background thread that asks the TwitterClient's OAuth helper for an authorization URL for its
 * request token and posts the outcome to the client's handler.
 */
package unnamed;

	final class OAuthTokenThread extends Thread {
		
	    final TwitterClient owner;

	    OAuthTokenThread(TwitterClient twitterClient) {
	    	this.owner = twitterClient;
	    }

	    @Override
	    public final void run() {
	        // The defaults mean success with a URL (what 0, arg1 1); the catch sets what to 1 to
	        // signal an error and clears the result.
	        int what = 0;
	        int arg1 = 1;
	        String result = "";
	        try {
	            // gets the authorization url and sends it to the handler
	            result = this.owner.oauth.getAuthorizationUrl(this.owner.requestToken, "x-oauthflow-twitter://callback");
	        }
	        catch (Exception e) {
	            e.printStackTrace();
	            result = "";
	            what = 1;
	            arg1 = 1;
	        }
	        // The message carries what, arg1, an unused arg2 of 0 and the URL or empty string as
	        // obj, and it is handled on the handler's own thread.
	        this.owner.handler.sendMessage(this.owner.handler.obtainMessage(what, arg1, 0, result));
	    }
	}
