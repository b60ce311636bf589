/*
 * Base for YouTube player screens that handles a failed player start. A recoverable error shows
 * the library's own error dialog with request code 1, and the result for that code starts
 * initialization again on the subclass's provider. Any other error is shown as a long toast that
 * includes the result text.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;

import net.welnetix.EscolapiosSevilla.R;

public abstract class BaseYouTubeActivity extends YouTubeBaseActivity implements OnInitializedListener
{
    /**
     * Subclasses return the player view or fragment whose initialize call is repeated when the
     * error dialog returns.
     */
    protected abstract Provider getPlayerProvider();

    public void onInitializationFailure(Provider provider, YouTubeInitializationResult youtubeinitializationresult)
    {
        if (youtubeinitializationresult.isUserRecoverableError())
        {
            youtubeinitializationresult.getErrorDialog(this, 1).show();
        } else {
            String error = String.format(getString(R.string.error_player), new Object[] {
                youtubeinitializationresult.toString()});
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    protected void onActivityResult(int requestcode, int resultcode, Intent intent)
    {
        // The retry ignores resultcode, so it runs however the user left the error dialog.
        if (requestcode == 1)
        {
            getPlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    public BaseYouTubeActivity()
    {
    }
}
