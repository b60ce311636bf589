/*
 * Opens the media behind a tapped view of the loyalty detail activity, using only the view's tag.
 * The tag must be a String of the form type:path. Video paths go to YoutubeDialog with an
 * extracted id when they look like YouTube links, and otherwise to a generic VIEW intent. Image
 * paths open ImageGalleryActivity at the tapped index of the activity's image path list. Any other
 * type is ignored.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.welnetix.core.v1.m3.ui.DetailFidelizacionNotificationActivity;

/**
 * Permite lanzar la url de forma adecuada para cada media de la notificacion
 */
public final class FidelizacionMediaClickListener
    implements android.view.View.OnClickListener
{
    final DetailFidelizacionNotificationActivity activity;

    public FidelizacionMediaClickListener( DetailFidelizacionNotificationActivity detailfidelizacionnotificationactivity )
    {
        super();
        activity = detailfidelizacionnotificationactivity;
    }

    public final void onClick( View v )
    {
        // A non-String tag fails the cast, and a null tag fails at indexOf.
        String tag = (String)v.getTag();
        // The tag is split at the first colon only, so a path with its own colons, such as a URL
        // with a scheme, stays whole. Example: image:3 gives type image and path 3. A tag without
        // a colon makes indexOf return -1, and substring(0, -1) throws.
        String type = tag.substring( 0, tag.indexOf( ":" ) );
        String path = tag.substring( tag.indexOf( ":" ) + 1 );
        if( type.compareTo( "video" ) == 0 )
            if( path.contains( "youtube" ) )
            {
                // The id is everything after the 20-character watch?v= marker being searched for,
                // including any later query parameters.
                String idVideo = path.substring( path.indexOf( "youtube.com/watch?v=" ) + 20, path.length() );
                Intent intent = new Intent( DetailFidelizacionNotificationActivity.getContext( activity ), net.welnetix.core.v2.ui.YoutubeDialog.class );
                intent.putExtra( "idVideo", idVideo );
                activity.startActivity( intent );
            } else
            if( path.contains( "youtu.be" ) )
            {
                // youtu.be is 8 characters, and adding 9 also skips the slash after it.
                String idVideo1 = path.substring( path.indexOf( "youtu.be" ) + 9, path.length() );
                Intent intent1 = new Intent( DetailFidelizacionNotificationActivity.getContext( activity ), net.welnetix.core.v2.ui.YoutubeDialog.class );
                intent1.putExtra( "idVideo", idVideo1 );
                activity.startActivity( intent1 );
            } else
            {
                Intent i = new Intent( "android.intent.action.VIEW" );
                i.setData( Uri.parse( path ) );
                // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK. If no app handles VIEW for the URI,
                // startActivity throws ActivityNotFoundException.
                i.setFlags( 0x10000000 );
                activity.startActivity( i );
            }
        else
        if( type.compareTo( "image" ) == 0 )
        {
            Intent intent2 = new Intent( activity, net.welnetix.core.v1.commons.ui.ImageGalleryActivity.class );
            intent2.putStringArrayListExtra( "com.welnetix.puublix2.extra.images_paths", DetailFidelizacionNotificationActivity.getImagePaths( activity ) );
            // The path must be a decimal index into the list sent just above, or parseInt throws
            // NumberFormatException.
            intent2.putExtra( "com.welnetix.puublix2.extra.pos_image_selected", Integer.parseInt( path ) );
            activity.startActivity( intent2 );
            // overridePendingTransition has to come right after startActivity to replace the
            // default transition for that launch.
            activity.overridePendingTransition( net.welnetix.EscolapiosSevilla.R.anim.activity_open_enter, net.welnetix.EscolapiosSevilla.R.anim.activity_close_exit );
        }
    }
}
