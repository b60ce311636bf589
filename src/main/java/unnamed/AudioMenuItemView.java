package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import net.welnetix.EscolapiosSevilla.R;

/**
 * The menu entry of an "audio" category: an entry whose layout also holds the PlayerFragment
 * (id fragment_player) that plays the category's stream.
 */
public class AudioMenuItemView extends MenuEntry {

	public AudioMenuItemView(final CategoryNode<ParsedItem> node, final LayoutInflater inflater, final ViewGroup parent) {
		super(inflater, parent, isGrid(inflater) ? R.layout.menu_entry_audio_tile : R.layout.menu_entry_audio_row);
	}

	private static boolean isGrid(final LayoutInflater inflater) {
		final int menuStyle = ColorThemeUtils.getAppConfig(inflater.getContext()).menuStyle;
		return menuStyle == 4 || menuStyle == 8;
	}
}
