package unnamed;

final class PasswordChangeCallback implements EmailCallback {
    final ForgetPasswordClickListener listener;

    PasswordChangeCallback(ForgetPasswordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onEmailConfirmed(Boolean confirmed, String email) {
    	if (confirmed)
    		if (!AppUtils.isNetworkAvailable(listener.activity.getApplicationContext())) 
    		{    			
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
