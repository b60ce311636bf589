/*
 * Turns on JavaScript and DOM storage and installs a WebChromeClient for full-screen content. When
 * the page asks to show a custom view, such as a video, it is added to the root view at full size
 * and the web view is hidden. On hide the view is removed, the page's callback is told, and the
 * web view shows again. hasActiveContent and hideActiveContent let the hosting screen test for
 * that view and close it.
 */
package net.welnetix.core.v1.commons.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * WebView that plays HTML5 video full screen: the page's custom view is shown over the window
 * while it is active, and the web view comes back when it is hidden.
 */
public class HTML5WebView extends WebView {

	/**
	 * Non-null exactly while a custom view is on screen; both callbacks check it.
	 */
	private View customView;
	private WebChromeClient.CustomViewCallback customViewCallback;

	public HTML5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
				if (customView != null) {
					// A second request while one is shown is refused at once by telling its
					// callback it was hidden.
					callback.onCustomViewHidden();
					return;
				}
				customView = view;
				customViewCallback = callback;
				((ViewGroup) getRootView()).addView(view, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// The web view is hidden while the custom view covers the window.
				setVisibility(View.GONE);
			}

			@Override
			public void onHideCustomView() {
				// Ignores a hide when nothing is shown, so repeated calls are harmless.
				if (customView == null)
					return;
				((ViewGroup) customView.getParent()).removeView(customView);
				customView = null;
				// The page is told only after the view is removed, so it leaves its full-screen
				// state with the web view about to return.
				customViewCallback.onCustomViewHidden();
				setVisibility(View.VISIBLE);
			}
		});
	}

	public boolean hasActiveContent() {
		return customView != null;
	}

	public void hideActiveContent() {
		// Uses the same path as a hide started by the page.
		getWebChromeClient().onHideCustomView();
	}

}
