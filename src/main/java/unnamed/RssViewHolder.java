package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** 
 * ViewHolder for the rows of the RSS list
 */
public final class RssViewHolder
{
  ImageView image;
  TextView title;
  /**
   * Null in header rows, whose layout has no description.
   */
  TextView description;
  TextView timestamp;
  boolean isHeader;

  private RssViewHolder()
  {
  }

  RssViewHolder(byte ignored)
  {
    this();
  }
}
