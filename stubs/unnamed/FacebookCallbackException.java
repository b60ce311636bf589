package unnamed;

/**
 * Stand-in for the Facebook SDK error handed to FacebookRequestListener.onError.
 */
public class FacebookCallbackException extends Exception {

	public FacebookCallbackException(String message) {
		super(message);
	}
}
