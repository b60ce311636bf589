package unnamed;

import android.os.AsyncTask;

import net.welnetix.core.v1.m2.ui.DetailFidelizacionNotificationActivity;

/**
 * Publica el titulo de la notificacion y despues lanza el registro del envio
 */
public final class TitleReportTask extends AsyncTask {
    final DetailFidelizacionNotificationActivity activity;
    /**
     * Set to 1 only when postStatus returns without throwing; stays 0 on any failure
     */
    int reported;

    @Override
    protected final Object doInBackground( Object svoid[] )
    {
        return reportTitle();
    }

    public TitleReportTask( DetailFidelizacionNotificationActivity detailnotificationactivity )
    {
        super();
        activity = detailnotificationactivity;
        reported = 0;
    }

    @Override
    protected final void onPostExecute( Object obj )
    {
        // Runs whether or not the post succeeded, because reportTitle always returns null, so the
        // SharePointsTask always starts
        super.onPostExecute( (String) obj );
        SharePointsTask socialPostTask = new SharePointsTask();
        socialPostTask.versionCode = String.valueOf( DetailFidelizacionNotificationActivity.getNotification( activity ).getVersionCode() );
        socialPostTask.network = "TW";
        socialPostTask.context = DetailFidelizacionNotificationActivity.getContext( activity );
        socialPostTask.execute( new String[0] );
    }

    /**
     * Publica el titulo de la notificacion seguido de la red social y el canal
     */
    private String reportTitle()
    {
        try
        {
            // The status text is the title, then " via ", the social network, a space and the
            // channel id
            DetailFidelizacionNotificationActivity.getTwitterClient( activity ).postStatus( (new StringBuilder( String.valueOf( DetailFidelizacionNotificationActivity.getNotification( activity ).getTitle() ) )).append( " via " ).append( DetailFidelizacionNotificationActivity.getSocialNetwork( activity ) ).append( " " ).append( DetailFidelizacionNotificationActivity.getChannelId( activity ) ).toString() );
            reported = 1;
        }
        catch( Exception exception )
        {
            String.valueOf(exception.getMessage()).contains( "duplicate" );
            exception.printStackTrace();
        }
        return null;
    }
}
