/*
 * Receives a confirmation flag and the email text that a dialog accepted.
 */
package unnamed;

public abstract interface EmailCallback
{
  public abstract void onEmailConfirmed(Boolean paramBoolean, String paramString);
}
