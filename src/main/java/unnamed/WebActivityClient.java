/*
 * Keeps a WebActivity's progress bar in step with page loading in its WebView: the bar is shown
 * when a page starts and hidden when it finishes or fails. A load error also hides the WebView and
 * shows a short toast.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.WebActivity;

public final class WebActivityClient extends WebViewClient {
    final WebActivity activity;

    public WebActivityClient(final WebActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the one above.
     */
    public WebActivityClient(final WebActivity webActivity, final byte b) {
        this(webActivity);
    }

    /**
     * Returning false lets the WebView load each link itself instead of passing it to another app.
     */
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        return false;
    }

    public final void onPageStarted(final WebView webView, final String s, final Bitmap bitmap) {
        WebActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
    }

    public final void onPageFinished(final WebView webView, final String s) {
        WebActivity.getProgressBar(this.activity).setVisibility(View.GONE);
    }

    public final void onReceivedError(final WebView webView, final int n, final String s, final String s2) {
        WebActivity.class.getName();
        WebActivity.getProgressBar(this.activity).setVisibility(View.GONE);
        WebActivity.getWebView(this.activity).setVisibility(View.GONE);
        Toast.makeText(WebActivity.getHostContext(this.activity),
                R.string.error_intentando_acceder_al_enlace_asociado,
                0).show();
    }

    public final void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
        // Cancelling stops the load on every certificate error, so such pages are never shown.
        sslErrorHandler.cancel();
    }
}
