/*
 * Writes a row checkbox's checked state into the Notification stored in that checkbox's tag.
 */
package unnamed;

import android.widget.CompoundButton;

import net.welnetix.core.v1.commons.model.Notification;

final class CheckChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  final NotificationAdapter2 adapter;
  
  CheckChangeListener(NotificationAdapter2 notificationAdapter, NotificationViewHolder2 viewHolder)
  {
    this.adapter = notificationAdapter;
    this.holder = viewHolder;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // The notification is read from the tag when the event fires rather than captured, because the
    // holder is reused for other rows and the adapter retags the box first; a missing tag is
    // ignored.
    Notification notification = (Notification)this.holder.checkBox.getTag();
    if (notification != null)
      notification.setSelected(isChecked);
  }
  
  private final NotificationViewHolder2 holder;
}
