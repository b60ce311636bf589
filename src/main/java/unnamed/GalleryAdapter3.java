/*
 * Base gallery adapter that stores GalleryItems in a list guarded by a lock and serves them
 * newest-first. getView wraps each item view from the subclass's createItemView in a shadowed
 * outer FrameLayout holding an inner FrameLayout. On reuse it passes the existing inner child back
 * to createItemView, so the subclass decides whether to reuse that view or replace it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;

public abstract class GalleryAdapter3 extends BaseGalleryAdapter {

    final Context context;
    private ArrayList<GalleryItem> items;
    /**
     * Guards every read and write of items made through addItem and getItemAt.
     */
    private final Object lock = new Object();


    public GalleryAdapter3(Context context) {
        this.context = context;
        this.items = new ArrayList<GalleryItem>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FrameLayout layoutContainer;

        if (convertView == null) {
            layoutContainer = new FrameLayout(this.context);
            layoutContainer.setBackgroundResource(R.drawable.photo_layout_with_shadow);

            final FrameLayout subLayoutContainer = new FrameLayout(this.context);

            layoutContainer.addView(subLayoutContainer);

            // A new container passes a null convertView, so the subclass must create the item
            // view.
            subLayoutContainer.addView(createItemView(getItemAt(position), null, parent));
        }
        else {
            layoutContainer = (FrameLayout) convertView;

            // A recycled view must have the structure built above: an outer frame, an inner frame
            // at index 0, and the item view at index 0 inside that.
            final FrameLayout subLayoutContainer = (FrameLayout) layoutContainer.getChildAt(0);

            final View enclosedView = subLayoutContainer.getChildAt(0);
            final View reusedView = createItemView(getItemAt(position), enclosedView, parent);

            // The inner child is swapped only when createItemView returned a different view from
            // the one it was given.
            if (reusedView != enclosedView) {
                subLayoutContainer.removeView(enclosedView);
                subLayoutContainer.addView(reusedView);
            }
        }

        return layoutContainer;
    }

    protected abstract View createItemView(GalleryItem item, View convertView, ViewGroup parent);

    public final void addItem(GalleryItem item) {
        synchronized (this.lock) {
            this.items.add(item);
        }
        // Runs after the lock is released, so observers are notified once the item is stored.
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    private GalleryItem getItemAt(int position) {
        synchronized (this.lock) {
            // Reverses the index. With three items, position 0 returns the last one added and
            // position 2 the first; a position outside the list throws IndexOutOfBoundsException.
            return this.items.get(this.items.size() - 1 - position);
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // GalleryItem does not override hashCode, so the id is identity-based and differs for two
        // distinct items with equal fields.
        return getItem(position).hashCode();
    }

}
