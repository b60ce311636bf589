/*
 * Keeps one reward row's views for getView and ImageAddRunnable; photoLayout is where the row's
 * image view is added.
 */
package unnamed;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RewardViewHolder {

    final RewardListAdapter adapter;
    LinearLayout photoLayout;
    TextView titleView;
    TextView descriptionView;
    Button exchangeButton;
    TextView pointsView;

    RewardViewHolder(final RewardListAdapter adapter) {
        this.adapter = adapter;
    }
}
