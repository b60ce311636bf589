package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.welnetix.EscolapiosSevilla.R;

/**
 * One entry of MainActivity's menu: a row of the list styles (with a container for its
 * sub-entries) or a tile of the grid styles 4 and 8. The caller adds rootView itself.
 */
public class MenuEntry {

	public View rootView;
	public View itemLayout;
	public View backgroundView;
	public TextView titleText;
	public TextView fontIconView;
	/** Unread counter; ViewFontApplier fills it when it carries a numeric tag. */
	public TextView counterView;
	public View dividerView;
	public View indentLayout;
	public View barLayout;
	public ViewGroup childContainer;
	public View entryView;
	public View arrowView;
	public View labelView;
	public View shadowView;

	public MenuEntry(final LayoutInflater inflater, final ViewGroup parent) {
		this(inflater, parent, 0);
	}

	/**
	 * Inflates the given layout, or with 0 the one of the menu style: a tile for styles 4 and 8,
	 * a row for the others. Sub-entries start hidden, except in style 5 where the top entries
	 * head their sections.
	 */
	protected MenuEntry(final LayoutInflater inflater, final ViewGroup parent, int layoutId) {
		final int menuStyle = ColorThemeUtils.getAppConfig(inflater.getContext()).menuStyle;
		if (layoutId == 0) {
			layoutId = menuStyle == 4 || menuStyle == 8 ? R.layout.menu_entry_tile : R.layout.menu_entry_row;
		}
		rootView = inflater.inflate(layoutId, parent, false);
		itemLayout = rootView.findViewById(R.id.menuEntryItem);
		backgroundView = rootView.findViewById(R.id.menuEntryBackground);
		titleText = (TextView) rootView.findViewById(R.id.menuEntryTitle);
		fontIconView = (TextView) rootView.findViewById(R.id.menuEntryIcon);
		counterView = (TextView) rootView.findViewById(R.id.menuEntryCounter);
		dividerView = rootView.findViewById(R.id.menuEntryDivider);
		indentLayout = rootView.findViewById(R.id.menuEntryIndent);
		barLayout = rootView.findViewById(R.id.menuEntryBar);
		childContainer = (ViewGroup) rootView.findViewById(R.id.menuEntryChildren);
		entryView = rootView.findViewById(R.id.menuEntryHeader);
		arrowView = rootView.findViewById(R.id.menuEntryArrow);
		labelView = rootView.findViewById(R.id.menuEntryLabel);
		shadowView = rootView.findViewById(R.id.menuEntryShadow);
		if (childContainer != null && menuStyle == 5) {
			childContainer.setVisibility(View.VISIBLE);
		}
	}
}
