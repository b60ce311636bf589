/*
 * Callback that receives the item whose PIN was just verified.
 */
package unnamed;

public abstract interface PinVerifiedListener
{
  public abstract void onPinVerified(ParsedItem item);
}
