/*
 * Applies a single-line style to a text view for the TextStyler interface.
 */
package unnamed;

import android.widget.TextView;

public final class SingleLineStyler implements TextStyler
{
  @Override
  public final void styleText(TextView textView)
  {
    textView.setSingleLine();
  }
}
