package unnamed;

import android.os.AsyncTask;

import net.welnetix.core.v1.m4.ui.DetailFidelizacionNotificationActivity;

/**
 * Posts the notification title to the social API in the background. Afterwards it always starts
 * SharePointsTask with network "TW", whether or not the post succeeded.
 */
public final class NotificationPostTask extends AsyncTask {

	/**
	 * Activity que inicio la task
	 */
	final DetailFidelizacionNotificationActivity activity;

	/**
	 * Vale 0 si el tweet no se ha enviado o 1 si se ha enviado de manera correcta
	 */
	int succeeded;

	@Override
	protected final Object doInBackground(Object... params) {
		return (Object) sendNotification();

	}

	@Override
	protected final void onPostExecute(Object result) {
		// result is always null, so the String cast passes.
		super.onPostExecute((String) result);

		//lanzar la tarea de puntos por compartir en twitter
		SharePointsTask sharePointsTask = new SharePointsTask();
		sharePointsTask.versionCode = String.valueOf(DetailFidelizacionNotificationActivity.getNotification(activity).getVersionCode());
		sharePointsTask.network = "TW";
		sharePointsTask.context = DetailFidelizacionNotificationActivity.getContext(activity);
		sharePointsTask.execute();
	}

	/**
	 * Constructor
	 * 
	 * @param detailNotificationActivity
	 */
	public NotificationPostTask(DetailFidelizacionNotificationActivity detailNotificationActivity) {
		activity = detailNotificationActivity;
		succeeded = 0;
	}

	/**
	 * enviar el tweet con la información de la notificación a twitter
	 * 
	 * @return siempre null
	 */
	private String sendNotification() {

		try {

			//enviar el tweet a twitter
			DetailFidelizacionNotificationActivity.getSocialApi(activity).postStatus(DetailFidelizacionNotificationActivity.getNotification(activity).getTitle() + " via " + DetailFidelizacionNotificationActivity.getTwitterHandle(activity) + " " + DetailFidelizacionNotificationActivity.getMarketCode(activity));

			// Set only after postStatus returns without throwing.
			succeeded = 1;
		} catch (Exception e) {

			if (String.valueOf(e.getMessage()).contains("duplicate")) {
				//tweet repetido: no se hace nada
			} 
			e.printStackTrace();
		}
		return null;
	}
}
