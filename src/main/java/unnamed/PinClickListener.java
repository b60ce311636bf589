/*
 * Checks the PIN typed into a dialog against an item's detail and allows three wrong tries. Each
 * click reads the dialog's password field. An empty PIN only prompts and spends no try. A match
 * hands the item to the PinVerifiedListener and dismisses the dialog. A mismatch spends one try,
 * then clears and shakes the shared field in PasswordFieldHolder.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;

public final class PinClickListener implements View.OnClickListener
  {
    /**
     * Tries are counted per listener instance: 3 becomes 2 and then 1, each with a warning, and 0
     * ends the dialog.
     */
    private int attemptsLeft = 3;
    private Dialog dialog;
    private Activity activity;
    private final View view;
    private final PinVerifiedListener listener;
    private final ParsedItem account;
    private EditText passwordField;
    private Animation shakeAnimation;

    public PinClickListener(Dialog pinDialog, Activity hostActivity, View rootView, PinVerifiedListener listener, ParsedItem item){
      this.dialog = pinDialog;
      this.activity = hostActivity;
      this.view = rootView;
      this.listener = listener;
      this.account = item;
      this.shakeAnimation = AnimationUtils.loadAnimation(hostActivity, R.anim.shake);
      this.passwordField = ((EditText)pinDialog.findViewById(R.id.txtPassword));
    }

    @Override
    public final void onClick(View clicked)
    {
      String pinCode = this.passwordField.getText().toString();
      if (TextUtils.isEmpty(pinCode))
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.request_pin_code), 0).show();
      else if (!ColorThemeUtils.verifySignature(this.account.detail, pinCode))
      {
        this.attemptsLeft = (-1 + this.attemptsLeft);
        if (this.attemptsLeft > 0)
          showError(this.activity.getResources().getString(R.string.attemps_available) + this.attemptsLeft);
        else
        {
          showError(this.activity.getResources().getString(R.string.pin_failed));
          // The OK button is looked up in the root view passed to the constructor and is disabled
          // before the dialog closes.
          this.view.findViewById(R.id.btnOK).setEnabled(false);
          this.dialog.dismiss();
        }
      }
      else
      {
        this.listener.onPinVerified(this.account);
        this.dialog.dismiss();
      }
    }

    private void showError(String message)
    {
      // This uses PasswordFieldHolder.passwordInput, not passwordField, so that static field must
      // be set before any wrong PIN.
      PasswordFieldHolder.passwordInput.setText("");
      PasswordFieldHolder.passwordInput.startAnimation(this.shakeAnimation);
      Toast.makeText(this.activity, message, 0).show();
    }
}
