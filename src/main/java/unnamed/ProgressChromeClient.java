package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import net.welnetix.core.v2.ui.MainActivity;

/**
 * A WebChromeClient that shows a simple progress bar every time the WebView
 * loads some content.
 */
public final class ProgressChromeClient extends WebChromeClient {
	// The MainActivity's instance
	final MainActivity activity;

	/**
	 * Default constructor
	 * 
	 * @param activity
	 *            The Activity instance
	 */
	public ProgressChromeClient(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * This is called repeatedly with progress from 0 to 100. The bar is reset to 0 and then
	 * incremented by progress, so it ends at progress: 40 gives 40. The window progress scale is 0
	 * to 10000, hence the factor: 100 becomes 10000, the top of the range.
	 */
	@Override
	public final void onProgressChanged(final WebView view,
			final int progress) {
		// Reset the progress bar value every time the progress changes
		MainActivity.getMenuLayoutOne(activity).progressBar.setProgress(0);
		// Make the progress bar and its text visible
		MainActivity.getMenuLayoutOne(activity).progressBar.setVisibility(View.VISIBLE);
		MainActivity.getMenuLayoutOne(activity).footerText.setVisibility(View.VISIBLE);
		// Update the activity's progress and the displayed text
		activity.setProgress(progress * 100);
		MainActivity.getMenuLayoutOne(activity).footerText
				.setText(String.valueOf(progress) + " %");
		// Increment the progress bar
		MainActivity.getMenuLayoutOne(activity).progressBar.incrementProgressBy(progress);
		// If the progress finished loading
		if (progress == 100) {
			// Hide the progress bar and the text
			MainActivity.getMenuLayoutOne(activity).progressBar
					.setVisibility(View.GONE);
			// At 100, both views are hidden. The next callback makes them visible again.
			MainActivity.getMenuLayoutOne(activity).footerText
					.setVisibility(View.GONE);
		}
	}
}
