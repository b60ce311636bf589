/*
 * Replacement of the push SDK's provider addresses (the "ralnevan" push SDK can't be had).
 * The authority must equal the android:authorities of com.ralnevan.sdk.db.Provider in the manifest.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public final class ProviderUris {

	public final String authority;

	public ProviderUris(Context context) {
		authority = context.getPackageName() + ".ralnevan.provider";
	}

	public Uri getMetricsUri() {
		return Uri.parse("content://" + authority + "/metrics");
	}

	public Uri getTagsUri() {
		return Uri.parse("content://" + authority + "/tags");
	}

	public Uri getRegistrationsUri() {
		return Uri.parse("content://" + authority + "/registrations");
	}
}
