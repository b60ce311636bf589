/*
 * Caches the views of one AlertListAdapter row so they are looked up once and reused when the row
 * is recycled.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class LayoutHolder
{
  LinearLayout topLayout;
  LinearLayout bottomLayout;
  TextView titleView;
  TextView descriptionView;
  ImageView coverImage;
  final AlertListAdapter owner;
  
  LayoutHolder(AlertListAdapter ownerAdapter) {
    owner = ownerAdapter;
  }
}
