/*
 * Binds a list of NotificationLocation objects to list rows, each showing an address and a "city,
 * country" line. getView inflates a row only when no recycled view is given. It caches the two
 * text views in a LocationViewHolder stored as the view's tag and applies the font once at
 * inflation. Recycled rows reuse the holder and only get new text.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.NotificationLocation;

public final class LocationAdapter extends ArrayAdapter<NotificationLocation> {

	private int layoutId;
	private Context context;
	private List<NotificationLocation> locations;

	/**
	 * The context must be an Activity, since getView casts it to obtain the layout inflater.
	 */
	public LocationAdapter(Context context, List<NotificationLocation> locations) {
		super(context, R.layout.location_list_item, locations);
		this.context = context;
		this.layoutId = R.layout.location_list_item;
		this.locations = locations;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LocationViewHolder eventHolder = null;
		if (convertView != null) {
			eventHolder = (LocationViewHolder) convertView.getTag();
		} else {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(layoutId, parent, false);
			ViewGroup root = (ViewGroup) convertView.findViewById(R.id.rootNode);
			eventHolder = new LocationViewHolder(this);
			eventHolder.addressView = (TextView) convertView.findViewById(R.id.txtAddress);
			eventHolder.regionView = (TextView) convertView.findViewById(R.id.txtRegion);
			convertView.setTag(eventHolder);
			TypefaceHelper.applyFont(context, root, FontType.ANOMOLY_REGULAR);
		}
		NotificationLocation location = locations.get(position);
		eventHolder.addressView.setText(location.getAddress());
		// For a city "Paris" and a country "France" the region line reads "Paris, France".
		StringBuilder region = new StringBuilder().append(location.getCity()).append(", ").append(location.getCountry());
		eventHolder.regionView.setText(region);
		return convertView;
	}

}
