package unnamed;

import android.view.View;

import net.welnetix.core.v2.ui.MainActivity;

public final class MainPanelClickListener implements View.OnClickListener {

    public MainPanelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the level above the one shown (itemSlot.parent), and does nothing when either is
        // null.
        if (MainActivity.getMenuLayoutFour(activity).itemSlot != null) {
            final CategoryNode<ParsedItem> categoryNode =
                    MainActivity.getMenuLayoutFour(activity).itemSlot.parent;
            if (categoryNode != null) {
                activity.showSubmenu(categoryNode);
            }
        }
    }

    final MainActivity activity;
}
