package unnamed;

import android.widget.EditText;

/**
 * Holds the PIN input field that PinClickListener clears and shakes.
 */
public final class PasswordFieldHolder
{
  /**
   * Must be set before PinClickListener shows an error, which clears and shakes it.
   */
  public static EditText passwordInput;
}
