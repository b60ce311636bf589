package unnamed;

import android.os.AsyncTask;

import net.welnetix.core.v1.m1.ui.DetailFidelizacionNotificationActivity;

/**
 * Posts the notification title in the background. When that finishes, it starts a SharePointsTask
 * for network "TW" with the notification's version code.
 */
public final class VersionCheckTask extends AsyncTask<Object, Object, Object> {
	
	public VersionCheckTask(DetailFidelizacionNotificationActivity a)
	{	
		activity = a;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return sendReport();
	}
	
	@Override
    protected final void onPostExecute(Object result) {
		super.onPostExecute((String) result);
		
		SharePointsTask s = new SharePointsTask();
        s.versionCode = String.valueOf(DetailFidelizacionNotificationActivity.getNotification(activity).getVersionCode());
        s.network = "TW";
        s.context = DetailFidelizacionNotificationActivity.getContext(activity);
        s.execute(new String[0]);
	}
	
	/* PRIVATE METHODS */
	/**
	 * Publicar el titulo de la notificacion mediante el cliente de Twitter
	 * 
	 * @return siempre null
	 */
	private String sendReport()
	{	
		// sendReport always returns null, so onPostExecute always receives null. Casting null to
		// String does not throw.
		String response = null;
		try
		{
			DetailFidelizacionNotificationActivity.getTwitterClient(activity).postStatus(DetailFidelizacionNotificationActivity.getNotification(activity).getTitle() + " via " + 
					DetailFidelizacionNotificationActivity.getTwitterHandle(activity) + " " + DetailFidelizacionNotificationActivity.getMarket(activity));
	    	// reported is set to 1 only when postStatus returns normally. Exceptions are printed
	    	// and swallowed.
	    	reported = 1;
	    } 
		catch (Exception e) 
		{
	    	String.valueOf(e.getMessage()).contains("duplicate");
	    		
	    	e.printStackTrace();
	    }
		
		return response;
	}
	/* END PRIVATE METHODS */
	
	/* PROPERTIES */
	final DetailFidelizacionNotificationActivity activity;
	private int reported = 0;
	/* END PROPERTIES */
}
