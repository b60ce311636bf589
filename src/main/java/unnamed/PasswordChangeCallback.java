/*
 * Handles the email dialog's answer. A confirmed email with a network available starts a
 * ForgotPasswordTask with progress shown; when offline, a toast is shown instead. An unconfirmed
 * answer does nothing.
 */
package unnamed;

import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;

final class PasswordChangeCallback implements EmailCallback {
    final ForgetPasswordClickListener listener;

    PasswordChangeCallback(ForgetPasswordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onEmailConfirmed(Boolean confirmed, String email) {
    	// confirmed is a Boolean, so a null value throws NullPointerException when unboxed.
    	if (confirmed)
    		if (!ConnectivityUtils.isNetworkAvailable(listener.activity.getApplicationContext())) 
    		{    			
    			Toast.makeText(listener.activity, R.string.no_dispone_de_una_conexion_activa_de_internet, Toast.LENGTH_SHORT).show();
    		} else 
    		{			
    			try 
    			{
    				ForgotPasswordTask fpTask = new ForgotPasswordTask(listener.activity);
    				fpTask.enableProgress();
    				fpTask.setEmail(email);
    				fpTask.execute(new String[] { "http://login-service.example/login/changepassword" });
    			}
    			catch (Exception e)
    			{  				  			
    			}
    		}
    }
}
