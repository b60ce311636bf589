/*
 * Loads the URL from the "link" argument into a WebView whose page client is a WebViewErrorClient.
 * A chrome client hides the loading view once progress reaches 100.
 */
package net.welnetix.core.v2.ui.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.WebViewErrorClient;

/**
 * A web page of the shop (argument "link"), such as its policies, with a loading wheel until it
 * has loaded.
 */
public class WebFragment extends Fragment {

	private View loadingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_web, container, false);
		loadingView = view.findViewById(R.id.progressWeb);

		WebView webView = (WebView) view.findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewErrorClient(this, (byte) 0));
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Intermediate progress leaves the view showing. Nothing here shows it again, so
				// later page loads have no loading view.
				if (newProgress == 100) {
					loadingView.setVisibility(View.GONE);
				}
			}
		});
		// The "link" argument must be present, because getArguments is used without a null check.
		webView.loadUrl(getArguments().getString("link"));
		return view;
	}

	public static View getLoadingView(WebFragment f) {
		return f.loadingView;
	}
}
