/*
 * Opens the media behind a tapped view in the notification detail activity. It reads tags in the
 * form NotificationLoadTask writes them: video:<link> or image:<index>. YouTube links open
 * YoutubeDialog with the extracted video id, other video links go to a generic VIEW intent, and
 * image tags open ImageGalleryActivity at that position of the activity's image path list.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.welnetix.core.v1.m2.ui.DetailNotificationActivity;

/**
 * Listener que atiende a cada media de la notificacion
 *
 */
public final class MediaClickListener
    implements android.view.View.OnClickListener
{
    final DetailNotificationActivity activity;

    public MediaClickListener( DetailNotificationActivity detailnotificationactivity )
    {
        super();
        activity = detailnotificationactivity;
    }

    public final void onClick( View v )
    {
        // The tag must be a non-null String containing a colon. Otherwise the cast, indexOf or
        // substring(0, -1) throws.
        String tag = (String)v.getTag();
        // Only the first colon splits the tag. So video:<link> keeps the link's own colons in
        // path, and image:4 gives path 4.
        String type = tag.substring( 0, tag.indexOf( ":" ) );
        String path = tag.substring( tag.indexOf( ":" ) + 1 );
        if( type.compareTo( "video" ) == 0 )
            if( path.contains( "youtube" ) )
            {
                // Skips the 20-character watch?v= marker being searched for and keeps the rest of
                // the path as the id, including any trailing query parameters.
                String idVideo = path.substring( path.indexOf( "youtube.com/watch?v=" ) + 20, path.length() );
                Intent intent = new Intent( DetailNotificationActivity.getContext( activity ), net.welnetix.core.v2.ui.YoutubeDialog.class );
                intent.putExtra( "idVideo", idVideo );
                activity.startActivity( intent );
            } else
            if( path.contains( "youtu.be" ) )
            {
                // Adding 9 skips the 8 characters of youtu.be plus the slash after it.
                String idVideo1 = path.substring( path.indexOf( "youtu.be" ) + 9, path.length() );
                Intent intent1 = new Intent( DetailNotificationActivity.getContext( activity ), net.welnetix.core.v2.ui.YoutubeDialog.class );
                intent1.putExtra( "idVideo", idVideo1 );
                activity.startActivity( intent1 );
            } else
            {
                Intent i = new Intent( "android.intent.action.VIEW" );
                i.setData( Uri.parse( path ) );
                // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK. Document, Vimeo and web links all
                // land here.
                i.setFlags( 0x10000000 );
                activity.startActivity( i );
            }
        else
        if( type.compareTo( "image" ) == 0 )
        {
            Intent intent2 = new Intent( activity, net.welnetix.core.v1.commons.ui.ImageGalleryActivity.class );
            intent2.putStringArrayListExtra( "com.welnetix.puublix2.extra.images_paths", DetailNotificationActivity.getImagePaths( activity ) );
            // This index is the j that loadImages put into the tag, matching the order of the
            // image path list sent alongside.
            intent2.putExtra( "com.welnetix.puublix2.extra.pos_image_selected", Integer.parseInt( path ) );
            activity.startActivity( intent2 );
            activity.overridePendingTransition( net.welnetix.EscolapiosSevilla.R.anim.activity_open_enter, net.welnetix.EscolapiosSevilla.R.anim.activity_close_exit );
        }
    }
}
