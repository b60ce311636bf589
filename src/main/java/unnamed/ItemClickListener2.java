/*
 * Reads the clicked node's ParsedItem: name picks the branch, url serves as the screen title,
 * params holds the per-type values and value is passed on as the category id. Branches that open a
 * screen fill one Intent and fall through to a single start with the theme's transition. The
 * "none" and "audio" branches and any unknown type return early without starting anything.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.Map;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.WebActivity;
import net.welnetix.core.v2.ui.CalendarioActivity;
import net.welnetix.core.v2.ui.CalidadActivity;
import net.welnetix.core.v2.ui.FidelizacionActivity;
import net.welnetix.core.v2.ui.ListEncuestasActivity;
import net.welnetix.core.v2.ui.MainActivity;
import net.welnetix.core.v2.ui.MapsActivity;
import net.welnetix.core.v2.ui.NotificationsGalleryListActivity;
import net.welnetix.core.v2.ui.NotificationsListActivity;
import net.welnetix.core.v2.ui.PasswordActivity;
import net.welnetix.core.v2.ui.PlayerFragment;
import net.welnetix.core.v2.ui.RSSActivity;
import net.welnetix.core.v2.ui.VideosActivity;
import net.welnetix.core.v2.ui.VideosActivityOld;

/**
 * Handles the click on a category entry of {@link MainActivity}'s menu: opens the screen of the
 * category's type (ParsedItem.name) with the extras that screen reads. A "none" category shows
 * its sub-categories, a protected one asks for its PIN first.
 */
public final class ItemClickListener2 implements View.OnClickListener {

	final MainActivity activity;
	/**
	 * Its data drives the branch, and the whole node goes to the submenu screens of styles 4 and
	 * 8.
	 */
	final CategoryNode<ParsedItem> node;
	final MenuEntry entry;

	public ItemClickListener2(final MainActivity activity, final CategoryNode<ParsedItem> node, final MenuEntry entry) {
		this.activity = activity;
		this.node = node;
		this.entry = entry;
	}

	@Override
	public final void onClick(final View clickedView) {
		final ParsedItem item = node.data;
		final String type = item.name;
		final String title = item.url;
		final Map<String, Object> p = item.params;
		final Intent intent = new Intent();
		if ("none".equals(type)) {
			// Styles 4 and 8, the tile layouts of MenuEntry, open a separate submenu. Every other
			// style expands or collapses the row's own childContainer in place.
			final int menuStyle = ColorThemeUtils.getAppConfig(activity).menuStyle;
			if (menuStyle == 4) {
				activity.showSubmenu(node);
			} else if (menuStyle == 8) {
				activity.showSubmenuEight(node);
			} else {
				// A visible container becomes GONE, and any other state becomes VISIBLE.
				entry.childContainer.setVisibility(entry.childContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
			return;
		} else if ("audio".equals(type)) {
			// The player's own toggle is not clickable: the entry drives it.
			final Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_player);
			// Does nothing when fragment_player holds no PlayerFragment. Otherwise the toggle is
			// flipped and passed to the fragment's onClick, as a tap on it would be.
			if (fragment instanceof PlayerFragment) {
				((PlayerFragment) fragment).playerToggle.toggle();
				((PlayerFragment) fragment).onClick(((PlayerFragment) fragment).playerToggle);
			}
			return;
		} else if (item.hasDetail() && ("push".equals(type) || "gallery".equals(type))) {
			// PasswordActivity opens the list or the gallery once the PIN is right.
			intent.setClass(activity, PasswordActivity.class);
			// Only the category id travels on this path; no notification filter is built here.
			intent.putExtra("com.welnetix.puublix2.extra.category_id", item.value);
		} else if ("push".equals(type) || "gallery".equals(type)) {
			// Reached only when hasDetail is false, because the branch above catches push and
			// gallery categories with detail first.
			final NotificationFilter filter = new NotificationFilter();
			filter.setSelection("id_category = ?");
			// The placeholder is bound to params' idCategory. A missing entry becomes the string
			// "null", because String.valueOf is used.
			filter.setSelectionArgs(new String[] { String.valueOf(p.get("idCategory")) });
			// push opens the plain list and gallery opens the gallery list, both with the same
			// extras.
			intent.setClass(activity, "push".equals(type) ? NotificationsListActivity.class : NotificationsGalleryListActivity.class);
			intent.putExtra("com.welnetix.puublix2.extra.notification_filter", filter);
			intent.putExtra("Categoria", title);
			intent.putExtra("com.welnetix.puublix2.extra.category_id", item.value);
			// If that list screen already runs in the task, CLEAR_TOP closes the screens above it
			// and reuses it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if ("calendar".equals(type)) {
			intent.setClass(activity, CalendarioActivity.class);
			intent.putExtra("com.welnetix.puublix2.extra.category_id", item.value);
		} else if ("loyalty".equals(type)) {
			intent.setClass(activity, FidelizacionActivity.class);
			intent.putExtra("com.welnetix.puublix2.extra.category_id", item.value);
		} else if ("quality".equals(type)) {
			intent.setClass(activity, CalidadActivity.class);
			intent.putExtra("com.welnetix.puublix2.extra.category_id", item.value);
		} else if ("survey".equals(type)) {
			intent.setClass(activity, ListEncuestasActivity.class);
			intent.putExtra("com.welnetix.puublix2.extra.category_id", item.value);
		} else if ("rss".equals(type)) {
			intent.setClass(activity, RSSActivity.class);
			// rss and web take the address from params' url, while the title comes from the item's
			// own url field.
			intent.putExtra("com.welnetix.puublix2.extra.rss_activity_url", (String) p.get("url"));
			intent.putExtra("com.welnetix.puublix2.extra.rss_activity_titulo", title);
		} else if ("web".equals(type)) {
			intent.setClass(activity, WebActivity.class);
			intent.putExtra("com.welnetix.puublix2.extra.web_activity_url", (String) p.get("url"));
			intent.putExtra("com.welnetix.puublix2.extra.web_activity_titulo", title);
		} else if ("static".equals(type)) {
			final String staticTitle = (String) p.get("staticTitle");
			intent.setClass(activity, WebActivity.class);
			intent.putExtra("com.welnetix.puublix2.extra.web_activity_static_data", (String) p.get("staticDescription"));
			// An empty or missing staticTitle falls back to the category title.
			intent.putExtra("com.welnetix.puublix2.extra.web_activity_titulo", staticTitle == null || staticTitle.length() == 0 ? title : staticTitle);
		} else if ("map".equals(type)) {
			intent.setClass(activity, MapsActivity.class);
			// The map screen gets params' mapId, which is passed on as a string.
			intent.putExtra("com.welnetix.puublix2.extra.map_activity_map_id", (String) p.get("mapId"));
			intent.putExtra("com.welnetix.puublix2.extra.map_activity_titulo", title);
		} else if ("youtube".equals(type)) {
			// The video screens read the channel user or the list url from the category.
			intent.setClass(activity, VideosActivity.class);
			intent.putExtra("com.welnetix.puublix2.extra.category_id", item.value);
		} else if ("video".equals(type)) {
			// video opens the older video screen with the same single extra as youtube.
			intent.setClass(activity, VideosActivityOld.class);
			intent.putExtra("com.welnetix.puublix2.extra.category_id", item.value);
		} else {
			// Unknown types do nothing.
			return;
		}
		// Only branches that set a class on the intent reach this start.
		ColorThemeUtils.startActivityWithTransition(activity, intent);
	}
}
