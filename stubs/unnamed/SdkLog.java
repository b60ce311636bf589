/*
 * Replacement of the push SDK's trace log (the "ralnevan" push SDK can't be had).
 * trace() logs the class and method that called it.
 */
package unnamed;

import android.util.Log;

public final class SdkLog {

	public static void trace() {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		Log.v("RalnevanSdk", caller.getClassName() + "." + caller.getMethodName());
	}
}
