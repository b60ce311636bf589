package unnamed;

import android.view.View;
import android.widget.TextView;

import net.welnetix.core.v2.ui.MainActivity;

/**
 * Shows, on the UI thread, the notification count ViewFontApplier found for the counter view
 * tagged with categoryId; a count of 0 hides the counter.
 */
final class FontTagRunnable implements Runnable {
    final ViewFontApplier listener;
    private final int categoryId;
    private final int count;

    FontTagRunnable(ViewFontApplier listener, int categoryId, int count) {
        this.listener = listener;
        this.categoryId = categoryId;
        this.count = count;
    }

    @Override
    public final void run() {
        View view = MainActivity.getRootNode(listener.activity).findViewWithTag(String.valueOf(categoryId));
        if (view instanceof TextView) {
            ((TextView) view).setText(String.valueOf(count));
            view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
