/*
 * Adds a reward row's image view to that row's photo layout with the given layout params.
 * RewardListAdapter posts it through its Handler, so the add runs as a later message on the
 * handler's thread rather than inside getView.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

final class ImageAddRunnable implements Runnable {

    final RewardListAdapter adapter;
    private final RewardViewHolder holder;
    private final ImageView image;
    private final LinearLayout.LayoutParams layoutParams;

    ImageAddRunnable(final RewardListAdapter adapter, final RewardViewHolder holder, final ImageView image, final LinearLayout.LayoutParams layoutParams){
        this.adapter = adapter;
        this.holder = holder;
        this.image = image;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void run() {
        this.holder.photoLayout.addView(this.image,this.layoutParams);
    }
}
