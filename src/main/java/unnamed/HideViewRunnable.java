/*
 * Makes the video box of the given VideosActivity invisible while keeping its layout space, for
 * code that needs this step as a Runnable.
 */
package unnamed;

import android.view.View;

import net.welnetix.core.v2.ui.VideosActivity;

public final class HideViewRunnable implements Runnable {

    final VideosActivity videosActivity;

    public HideViewRunnable(VideosActivity differentVideosActivity) {
        videosActivity = differentVideosActivity;
    }

    @Override
    public final void run() {
        VideosActivity.getVideoBox(videosActivity).setVisibility(View.INVISIBLE);
    }
}
