/*
 * Adapts the notification list for the image loader: the count is the list size, and item n is the
 * resolved URL of notification n's cover image.
 */
package unnamed;

import net.welnetix.core.v1.commons.model.Notification;

final class NotificationImageSource extends ImageSource
{
  final NotificationAdapter2 adapter;
  
  NotificationImageSource(NotificationAdapter2 notificationAdapter) {
    this.adapter = notificationAdapter;
  }
  
  @Override
  public final Object getItem(int position)
  {
    return ConnectivityUtils.getImageUrl(adapter.items.get(position).getCoverImage());
  }
  
  @Override
  public final int getCount()
  {
    return adapter.items.size();
  }
}
