/*
 * Binds Notification objects to rows that show a title and a start date. A row is inflated only
 * when no recycled view is given, and its text views are cached in a NotificationViewHolder set as
 * the view's tag. The date is formatted through one SimpleDateFormat kept in ConnectivityUtils,
 * with a pattern chosen by the device's default language.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.Notification;

public final class NotificationAdapter extends ArrayAdapter<Notification> {

	private Context context;
	private int layoutId;
	
	public NotificationAdapter(Context context, List<Notification> list) {
		super(context, R.layout.custom_drop_down, list);
		this.context = context;
        layoutId  = R.layout.custom_drop_down;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		NotificationViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutId, parent, false);
			holder = new NotificationViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.txtTitle);
			holder.dateView = (TextView) convertView.findViewById(R.id.txtDate);
			convertView.setTag(holder);
		} else {
			holder = (NotificationViewHolder) convertView.getTag();
		}
		Notification event = getItem(position);
		holder.titleView.setText(event.getTitle());
		TextView dateView = holder.dateView;
		// The start date is read as epoch milliseconds, which is what the Date constructor takes.
		long startDate = event.getStartDate();
		Date startDateVO = new Date(startDate);
		// The default pattern puts the month name before the day, as in "March 5". When the
		// default language is Spanish the day comes first, as in "5 de marzo".
		String format = "MMMM d";
		if (Locale.getDefault().getLanguage().compareTo("es") == 0) {
			format = "d 'de' MMMM";
		}
		// One formatter is shared through ConnectivityUtils and created on first use, so the pattern is
		// reapplied for every row.
		if (ConnectivityUtils.dateFormat == null) {
			ConnectivityUtils.dateFormat = new SimpleDateFormat();
		}
		ConnectivityUtils.dateFormat.applyLocalizedPattern(format);
		dateView.setText(ConnectivityUtils.dateFormat.format(startDateVO));
		return convertView;
	}

}
