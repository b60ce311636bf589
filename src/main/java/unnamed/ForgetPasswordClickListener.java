/*
 * Opens a borderless, transparent dialog that asks for an email for a password reset. The OK
 * button gets colours from the app configuration, and the dialog gets a Roboto font chosen by the
 * configured font style. The button's click handling goes to EmailConfirmListener, together with a
 * PasswordChangeCallback that starts the reset request.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.LoginActivity;

public final class ForgetPasswordClickListener implements View.OnClickListener {

    final LoginActivity activity;

    public ForgetPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View view) {
        final PasswordChangeCallback callback = new PasswordChangeCallback(this);
        // The cast requires getAppContext to return the LoginActivity itself; any other context
        // throws ClassCastException.
        Activity contextActivity = (LoginActivity) LoginActivity.getAppContext(activity);
        contextActivity.setTheme(R.style.Theme_Translucent);
        LayoutInflater inflater = contextActivity.getLayoutInflater();
        // In this method, this separately inflated copy is only passed to EmailConfirmListener.
        // The dialog's own views come from setContentView below.
        View layout = inflater.inflate(R.layout.activity_forget, null);
        final Dialog dialog = new Dialog(contextActivity);
        // requestWindowFeature must be called before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.activity_forget);

        dialog.setOwnerActivity(contextActivity);
        // rootNode is the subtree that the chosen font is applied to.
        ViewGroup mLayout = (ViewGroup) dialog.findViewById(R.id.rootNode);
        dialog.findViewById(R.id.editEmail);
        final View ok = dialog.findViewById(R.id.btnOK);
        // Builds a pressable background from two rounded drawables, one in the button colour and
        // one in the pressed colour, each also given the accent colour.
        ok.setBackgroundDrawable(ColorThemeUtils.createPressableDrawable(
                ColorThemeUtils.createDefaultRoundedDrawable(contextActivity, ColorThemeUtils.getAppConfig(contextActivity).buttonColor, ColorThemeUtils.getAppConfig(contextActivity).accentColor), 
                ColorThemeUtils.createDefaultRoundedDrawable(contextActivity, ColorThemeUtils.getAppConfig(contextActivity).buttonPressedColor, ColorThemeUtils.getAppConfig(contextActivity).accentColor)));
        ((TextView) ok).setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(contextActivity).accentColor));

        ok.setOnClickListener(new EmailConfirmListener(dialog, contextActivity, layout, callback));

        // Style 3 uses Roboto Light. Styles 1, 2, 4, 7 and 9 use Roboto Regular. Any other value
        // leaves the layout's fonts as inflated.
        switch (ColorThemeUtils.getAppConfig(contextActivity).fontStyle) {
	
		case 1:
			TypefaceHelper.applyFont(contextActivity, mLayout, FontType.ROBOTO_REGULAR);
			break;
		case 2:
			TypefaceHelper.applyFont(contextActivity, mLayout, FontType.ROBOTO_REGULAR);
			break;
		case 3:
			TypefaceHelper.applyFont(contextActivity, mLayout, FontType.ROBOTO_LIGHT);
			break;
		case 4:
			TypefaceHelper.applyFont(contextActivity, mLayout, FontType.ROBOTO_REGULAR);
			break;
		case 7:
			TypefaceHelper.applyFont(contextActivity, mLayout, FontType.ROBOTO_REGULAR);
			break;
		case 9:
			TypefaceHelper.applyFont(contextActivity, mLayout, FontType.ROBOTO_REGULAR);
			break;
    
	}
 
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

}
