/*
 * Drives a WebView inside a web fragment. Links load inside the view itself, a page error hides
 * the fragment's loading indicator, and any SSL error cancels the load.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.welnetix.core.v2.ui.shop.WebFragment;

/**
 * Cliente del WebView del fragmento web
 */
public final class WebViewErrorClient extends WebViewClient {

	/** Web fragment */
	final WebFragment fragment;

	private WebViewErrorClient(final WebFragment fragment) {
		this.fragment = fragment;
	}

	public WebViewErrorClient(final WebFragment fragment, final byte marker) {
		this(fragment);
	}

	/**
	 * Tratamos las urls estandar dentro del webView
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		// Returning false lets the WebView load every URL itself instead of handing it to another
		// app.
		return false;
	}

	@Override
	public final void onPageStarted(final WebView view, final String url,
			final Bitmap favicon) {
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
	}

	@Override
	public final void onReceivedError(final WebView view,
			final int errorCode, final String description,
			final String failingUrl) {
		final String errorMessage = "Error" + description;

		// Hiding the loading view keeps the indicator from spinning over a failed page.
		WebFragment.getLoadingView(this.fragment).setVisibility(View.GONE);
	}

	@Override
	public final void onReceivedSslError(final WebView view,
			final SslErrorHandler handler, final SslError error) {
		// Cancelling rejects the certificate, so the page is not shown.
		handler.cancel();
	}
}
