/*
 * Opens the tapped RSS item in WebActivity, passing the feed title and the item's link as intent
 * extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.welnetix.core.v1.commons.ui.WebActivity;
import net.welnetix.core.v2.saxrssreader.RssItem;
import net.welnetix.core.v2.ui.RSSActivity;

//Opens the clicked RSS item in the web activity
final class RssItemClickListener implements AdapterView.OnItemClickListener {
	final LoadFeedTask loadTask;


	RssItemClickListener(LoadFeedTask loadTask) {
	  this.loadTask = loadTask;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
	  // The position indexes the activity's items list, the same list LoadFeedTask gave the
	  // adapter, so rows and items line up.
	  RssItem item = (RssItem)RSSActivity.getItems(this.loadTask.activity).get(position);
	  Intent intent = new Intent();
	  intent.setClass(this.loadTask.activity, WebActivity.class);
	  intent.putExtra("com.welnetix.puublix2.extra.web_activity_titulo", RSSActivity.getRssTitle(this.loadTask.activity));
	  intent.putExtra("com.welnetix.puublix2.extra.web_activity_url", item.getLink());
	  // The start goes through ColorThemeUtils with the activity as the source.
	  ColorThemeUtils.startActivityWithTransition(this.loadTask.activity, intent);
	}
}
