/*
 * Opens a video's URL with an ACTION_VIEW intent when its row is tapped, then plays the open/close
 * animation on the adapter's activity and calls vibrate2.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.welnetix.EscolapiosSevilla.R;

final class VideoClickListener implements View.OnClickListener {

    private final String videoUrl;
    final VideoListAdapter adapter;

    VideoClickListener(final VideoListAdapter adapter, final String videoUrl) {
        this.adapter = adapter;
        this.videoUrl = videoUrl;
    }

    @Override
    public final void onClick(final View v) {
        final String url = this.videoUrl;

        final Intent now = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets startActivity work from adapter.context even when that context is not an
        // Activity.
        now.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.adapter.context.startActivity(now);
        this.adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
        ConnectivityUtils.vibrate2(this.adapter.context);
    }
}
