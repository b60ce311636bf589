/*
 * Holds the views of one notification row; NotificationAdapter2 builds it on inflation and stores
 * it as the row's tag for reuse.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class NotificationViewHolder2
{
  ImageView auxImage;
  CheckBox checkBox;
  TextView calendarDate;
  TextView dateText;
  /**
   * Stays null for list styles that have no description line.
   */
  TextView description;
  ImageView coverImage;
  TextView newLabel;
  
  NotificationViewHolder2(NotificationAdapter2 adapter)
  {
    owner = adapter;
  }
  
  final NotificationAdapter2 owner;
  
  TextView title;
}
