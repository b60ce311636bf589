/*
 * Shared listener for every thumbnail view of a VideoThumbnailAdapter. When a view's loader is
 * ready, it is registered in the adapter's loader map, a placeholder image is shown, and the video
 * id stored in the view's tag is loaded. A failed initialization or a load error shows the same
 * placeholder.
 */
package unnamed;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailLoader.OnThumbnailLoadedListener;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.android.youtube.player.YouTubeThumbnailView.OnInitializedListener;

import net.welnetix.EscolapiosSevilla.R;

final class ThumbnailInitListener implements OnThumbnailLoadedListener, OnInitializedListener
{
    final VideoThumbnailAdapter adapter;

    private ThumbnailInitListener(VideoThumbnailAdapter thumbAdapter)
    {
        adapter = thumbAdapter;
    }

    /**
     * Package-visible entry point used by the adapter; it delegates to the private constructor.
     */
    ThumbnailInitListener(VideoThumbnailAdapter differentAdapter, byte _b)
    {
        this(differentAdapter);
    }

    public final void onInitializationSuccess(YouTubeThumbnailView youtubethumbnailview, YouTubeThumbnailLoader youtubethumbnailloader)
    {
        youtubethumbnailloader.setOnThumbnailLoadedListener(this);
        // Registering the loader lets the adapter reuse it for recycled rows and release it later.
        adapter.loaders.put(youtubethumbnailview, youtubethumbnailloader);
        youtubethumbnailview.setImageResource(R.drawable.ic_loadvideo);
        // The adapter sets the tag before initializing and updates it on recycled rows whose
        // loader isn't ready yet, so the newest id for the view is the one loaded.
        String videoId = (String)youtubethumbnailview.getTag();
        youtubethumbnailloader.setVideo(videoId);
    }

    public final void onInitializationFailure(YouTubeThumbnailView youtubethumbnailview, YouTubeInitializationResult youtubeinitializationresult)
    {
        youtubethumbnailview.setImageResource(R.drawable.ic_loadvideo);
    }

    public final void onThumbnailLoaded(YouTubeThumbnailView videoId, String s)
    {}

    public final void onThumbnailError(YouTubeThumbnailView youtubethumbnailview, com.google.android.youtube.player.YouTubeThumbnailLoader.ErrorReason errorreason)
    {
        youtubethumbnailview.setImageResource(R.drawable.ic_loadvideo);
    }
}
