/*
 * Callback that applies styling to a given TextView.
 */
package unnamed;

import android.widget.TextView;

public abstract interface TextStyler
{
  public abstract void styleText(TextView textView);
}
