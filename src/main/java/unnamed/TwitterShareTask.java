/*
 * Posting runs in doInBackground. onPostExecute then starts the points task whether or not the
 * post succeeded.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import net.welnetix.core.v1.m3.ui.DetailFidelizacionNotificationActivity;

/**
 * Tweets the title, the handle and the getMarket value in the background, then records the share
 * with SharePointsTask.
 */
public final class TwitterShareTask extends AsyncTask {

	/**
	 * Set to 1 only after postStatus returns without throwing.
	 */
	int posted;
	final DetailFidelizacionNotificationActivity activity;

	public TwitterShareTask(final DetailFidelizacionNotificationActivity actividad) {
		super();
		posted = 0;
		activity = actividad;
	}

	private String shareOnTwitter()
	{
		String s = null;
		try
		{
			// The status text is the title, then " via ", the handle, a space and the getMarket
			// value, joined in that order.
			DetailFidelizacionNotificationActivity.getTwitterClient(activity).postStatus((new StringBuilder(String.valueOf(DetailFidelizacionNotificationActivity.getNotification(activity).getTitle()))).append(" via ").append(DetailFidelizacionNotificationActivity.getTwitterHandle(activity)).append(" ").append(DetailFidelizacionNotificationActivity.getMarket(activity)).toString());
			posted = 1;
		}
		catch(Exception exception)
		{
			String message = exception.getMessage();
			// Only failures whose message contains "duplicate" show a short toast, posted to the
			// UI thread because this runs off it. Every failure prints its stack trace.
			if(message != null && message.contains("duplicate"))
				// toasts must be shown on the UI thread
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						Toast.makeText(DetailFidelizacionNotificationActivity.getContext(activity), "Ya hab\355as twitteado eso", 0).show();
					}
				});
			exception.printStackTrace();
		}
		// s is never assigned, so the result handed to onPostExecute is null on every path.
		return s;
	}

	@Override
	protected final Object doInBackground(Object obj[])
	{
		return shareOnTwitter();
	}

	@Override
	protected final void onPostExecute(final Object cadena)
	{
		super.onPostExecute((String)cadena);
		// The share is reported with the notification's version code and network "TW", and the
		// task is executed with an empty argument array.
		SharePointsTask socialposttask = new SharePointsTask();
		socialposttask.versionCode = String.valueOf(DetailFidelizacionNotificationActivity.getNotification(activity).getVersionCode());
		socialposttask.network = "TW";
		socialposttask.context = DetailFidelizacionNotificationActivity.getContext(activity);
		String as[] = new String[0];
		socialposttask.execute(as);
	}
}
