/*
 * Checks the email typed into a dialog when a view is clicked. A valid address goes to an
 * EmailCallback and the dialog closes. An invalid one keeps the dialog open, turns the field's
 * hint red and shows a short toast.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;

final class EmailConfirmListener
  implements View.OnClickListener
{
  private Activity activity;
  private final EmailCallback callback;
  private Dialog dialog;
  private EditText emailField;
  private Animation shakeAnimation;
  private final View view;
  
  public EmailConfirmListener(Dialog paramDialog, Activity paramActivity, View paramView, EmailCallback paramEmailCallback)
  {
    this.dialog = paramDialog;
    this.activity = paramActivity;
    this.view = paramView;
    this.callback = paramEmailCallback;
    this.shakeAnimation = AnimationUtils.loadAnimation(paramActivity, R.anim.shake);
    // The field is looked up only once, here, so the dialog's layout must already be set.
    this.emailField = ((EditText)paramDialog.findViewById(R.id.editEmail));
  }
  
  @Override
  public final void onClick(View paramView)
  {
    String str = this.emailField.getText().toString();
    // This is a pattern check only, so an empty string fails and takes the error path.
    if (!Patterns.EMAIL_ADDRESS.matcher(str).matches())
    {
      this.emailField.setHintTextColor(this.activity.getResources().getColor(R.color.redHint));
      Toast.makeText(this.activity, this.activity.getResources().getString(R.string.intro_set_correct_email), 0).show();
      return;
    }
    // The callback runs before dismiss, so the dialog is still showing while it executes.
    this.callback.onEmailConfirmed(Boolean.valueOf(true), str);
    this.dialog.dismiss();
  }
}
