/*
 * Holds one location row's two text views and its owning adapter.
 */
package unnamed;

import android.widget.TextView;

final class LocationViewHolder {
	final LocationAdapter adapter;
	TextView addressView;
	TextView regionView;
	
	LocationViewHolder(LocationAdapter adapter) {
		this.adapter = adapter;
	}
}
