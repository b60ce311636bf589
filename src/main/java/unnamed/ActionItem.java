package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickActionPopup: its id (reported to the listener), title and icon. A sticky
 * item leaves the popup open when tapped.
 */
public final class ActionItem {

	public final int actionId;
	public final String title;
	public final Drawable icon;
	public boolean sticky;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}
}
