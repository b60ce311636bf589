/*
 * Supplies the notification adapter's image loader with cover-image URLs, reading the adapter's
 * notifications list on every call so positions and the count always match that list.
 */
package unnamed;

import net.welnetix.core.v1.commons.model.Notification;

final class CoverImageProvider extends ImageSource {

    final NotificationListAdapter adapter;
    CoverImageProvider(final NotificationListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object getItem(final int position) {
        final Notification item = (Notification) this.adapter.notifications.get(position);
        // getImageUrl maps the notification's raw cover value to the URL string returned as the
        // item.
        final String url = ConnectivityUtils.getImageUrl(item.getCoverImage());
        return url;
    }

    @Override
    public final int getCount() {
        return this.adapter.notifications.size();
    }
}
