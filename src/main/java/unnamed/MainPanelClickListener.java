package unnamed;

import android.view.View;

import net.welnetix.core.v2.ui.MainActivity;

public final class MainPanelClickListener implements View.OnClickListener {

    public MainPanelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the submenu of panelFive's node, and does nothing when the panel or its node is
        // null.
        if (MainActivity.getMenuLayoutFour(activity).panelFive != null) {
            final CategoryNode<ParsedItem> categoryNode =
                    MainActivity.getMenuLayoutFour(activity).panelFive.node;
            if (categoryNode != null) {
                activity.showSubmenu(categoryNode);
            }
        }
    }

    final MainActivity activity;
}
