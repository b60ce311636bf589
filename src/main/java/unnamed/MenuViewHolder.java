/*
 * Groups references to a menu screen's views: six panels, several texts, three buttons and three
 * layouts, along with a click listener, a root view and a container. It is a plain holder with no
 * getters. The constructor sets only the context, and every other field stays null until the code
 * that builds the menu assigns it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MenuViewHolder {
    public View.OnClickListener clickListener;
    public View rootView;
    public MenuEntry panelFive;
    public MenuEntry panelSix;

    public TextView titleText;
    public TextView subtitleText;

    public MenuEntry panelOne;
    public MenuEntry panelTwo;
    public MenuEntry panelThree;
    public MenuEntry panelFour;

    public LinearLayout footerLayout;

    public TextView detailText;
    public TextView infoText;

    public Button primaryButton;
    public Button secondaryButton;
    public Button tertiaryButton;

    public LinearLayout topLayout;
    public LinearLayout middleLayout;
    public LinearLayout bottomLayout;

    public ViewGroup container;
    Context context;

    public MenuViewHolder(Context ctx) {
        context = ctx;
    }
}
