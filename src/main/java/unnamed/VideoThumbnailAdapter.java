/*
 * List adapter that shows each VideoItem as a YouTube thumbnail with its title. A new row is
 * inflated, remembered in itemViews, and its thumbnail view is initialized with a shared
 * ThumbnailInitListener, which later registers the view's loader in the loaders map. A recycled
 * row reuses that loader for the new video, or, if no loader is registered yet, only updates the
 * tag the listener will read. releaseLoaders frees the registered loaders, and setTextVisible
 * toggles the title on every row created so far.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.welnetix.EscolapiosSevilla.R;

public final class VideoThumbnailAdapter extends BaseAdapter
{
    private final List<VideoItem> items;
    private final List<View> itemViews;
    private final LayoutInflater inflater;
    /**
     * Filled by ThumbnailInitListener once a view's loader is ready, which is why it is
     * package-visible.
     */
    final Map<YouTubeThumbnailView, YouTubeThumbnailLoader> loaders;
    private final ThumbnailInitListener thumbnailListener;
    private Context context;
    /**
     * Applied to new rows in getView and to existing rows by setTextVisible.
     */
    private boolean textVisible;

    public final Object getItem(int position)
    {
        return (VideoItem)items.get(position);
    }

    public VideoThumbnailAdapter(Context differentContext, List<VideoItem> differentItems)
    {
        context = differentContext;
        items = differentItems;
        itemViews = new ArrayList();
        loaders = new HashMap();
        inflater = LayoutInflater.from(differentContext);
        thumbnailListener = new ThumbnailInitListener(this, (byte)0);
        textVisible = true;
    }

    /**
     * Releases each loader registered so far; the map itself is left as it is.
     */
    public final void releaseLoaders()
    {
        Iterator iterator = loaders.values().iterator();

        while (iterator.hasNext())
        {
            YouTubeThumbnailLoader youtubethumbnailloader = (YouTubeThumbnailLoader)iterator.next();
            youtubethumbnailloader.release();
        }
    }

    public final void setTextVisible(boolean differentTextVisible)
    {
        textVisible = differentTextVisible;
        Iterator iterator = itemViews.iterator();

        while (iterator.hasNext())
        {
            View view = (View)iterator.next();
            view.findViewById(R.id.text).setVisibility(textVisible ? View.VISIBLE : View.GONE);
        }
    }

    public final int getCount()
    {
        return items.size();
    }

    /**
     * Every row reports id 0, so ids can't tell rows apart.
     */
    public final long getItemId(int position)
    {
        return 0L;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        VideoItem videoitem = (VideoItem)items.get(position);
        YouTubeThumbnailView youtubethumbnailview;

        // The tag is set before initialize because the listener reads it once the loader is ready.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.video_list_item, parent, false);
            itemViews.add(convertView);
            youtubethumbnailview = (YouTubeThumbnailView)convertView.findViewById(R.id.thumbnail);
            youtubethumbnailview.setTag(videoitem.videoId);
            youtubethumbnailview.initialize("YOUR_YOUTUBE_API_KEY", thumbnailListener);
        } else {
            youtubethumbnailview = (YouTubeThumbnailView)convertView.findViewById(R.id.thumbnail);
            YouTubeThumbnailLoader ytloader = loaders.get(youtubethumbnailview);

            // No loader is registered for this view yet, because initialization is pending or
            // failed, so only the tag changes. If initialization later succeeds, the listener
            // loads this id.
            if (ytloader == null) {
                youtubethumbnailview.setTag(videoitem.videoId);
            } else {
                // A placeholder is shown while the reused loader fetches the new thumbnail.
                youtubethumbnailview.setImageResource(R.drawable.ic_loadvideo);
                ytloader.setVideo(videoitem.videoId);
            }
        }

        TextView textview = (TextView)convertView.findViewById(R.id.text);
        textview.setText(videoitem.title);
        textview.setVisibility(textVisible ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
