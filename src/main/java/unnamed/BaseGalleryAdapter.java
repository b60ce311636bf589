package unnamed;

import android.widget.BaseAdapter;

/**
 * Adapter of the cards a CardContainer stacks.
 */
public abstract class BaseGalleryAdapter extends BaseAdapter {
}
