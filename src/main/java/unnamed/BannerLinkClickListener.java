/*
 * Opens the link tied to the banner the activity's flipper is showing. The index of the displayed
 * child picks the entry in the activity's URL list, and a VIEW intent is started for it. An empty
 * entry, or any exception on the way, shows a short toast instead.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.BannerActivity;

public final class BannerLinkClickListener implements View.OnClickListener {

	final BannerActivity activity;
	
	public BannerLinkClickListener(BannerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {	
		int which = BannerActivity.getFlipper(activity).getDisplayedChild();

		try {
			// The displayed child index is used directly as a list index, so the URL list order
			// must match the flipper's children; an index out of range ends in the catch below.
			Uri url = Uri.parse((String) BannerActivity.getVideoUrls(activity).get(which));
			if (!url.toString().equals("")) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(url);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(i);   	
			} else {
				Toast.makeText(BannerActivity.getBannerContext(activity), R.string.este_banner_no_contiene_enlace_asociado, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(BannerActivity.getBannerContext(activity), R.string.error_intentando_acceder_al_enlace_asociado, Toast.LENGTH_SHORT).show();
		}

	}
	
}
