/*
 * Keeps the holder's back button and loading flag in step with page loads in its web view, and
 * shows a long toast with the error description when a load fails. Every URL is loaded in the same
 * web view, because shouldOverrideUrlLoading never hands one off.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public final class BrowserWebViewClient extends WebViewClient {

    private BrowserWebViewClient(MainViewHolder viewHolder) {
        owner = viewHolder;
    }

    /**
     * The byte argument is ignored; this public constructor only delegates to the private one.
     */
    public BrowserWebViewClient(MainViewHolder viewHolder, byte ignored) {
        this(viewHolder);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false; // Returning false, we let the webview to load the url
    }

    @Override
    public void onPageStarted (WebView view, String url, Bitmap favicon) {
        // The history is read from owner.webView, not from the view argument. The button is
        // disabled only when there is no history, and onPageFinished enables it again whatever the
        // history.
        if (!owner.webView.canGoBack()) {
            owner.backButton.setEnabled(false);
        }
        owner.loading = true;
    }

    @Override
    public void onPageFinished (WebView view, String url) {
        if (!owner.backButton.isEnabled()) {
            owner.backButton.setEnabled(true);
        }
        owner.loading = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        final String mensaje = "BUM!" + description;
        Toast.makeText(owner.context, mensaje, Toast.LENGTH_LONG).show();
    }

    final MainViewHolder owner;
}
