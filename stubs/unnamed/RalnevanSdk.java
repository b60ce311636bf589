/*
 * Replacement of the push SDK's identity store (the "ralnevan" push SDK can't be had).
 * Holds what PushManager.register got from the push server: the device XID and the registration id.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class RalnevanSdk {

	static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("ralnevan_sdk", Context.MODE_PRIVATE);
	}

	/** The device id the push server gave, "" while not registered. */
	public static String getXid(Context context) {
		return getPrefs(context).getString("xid", "");
	}

	/** The push registration id, "" while not registered. */
	public static String getRegistrationId(Context context) {
		return getPrefs(context).getString("registration_id", "");
	}
}
