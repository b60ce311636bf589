package unnamed;

import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK dialog/sign-in listener: the outcome of FacebookSession.authorize
 * and FacebookSession.dialog.
 */
public interface FacebookRequestListener {

	void onSuccess(Bundle values);

	void onError(FacebookCallbackException error);

	void onCancel();
}
