package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Array adapter of plain strings, one TextView row per string.
 */
public class StringArrayAdapter extends ArrayAdapter<String> {

	public StringArrayAdapter(Context context, int resource, List<String> items) {
		super(context, resource, items);
	}
}
