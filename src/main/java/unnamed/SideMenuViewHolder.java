/*
 * Holds references to a side menu's views: a click listener, a container, six menu entries, a
 * title text and four buttons. The constructor sets only the context, so every view field is null
 * until the code that builds the menu assigns it. The static getters return fields as they are,
 * and titleText has no getter, so it is read through its public field.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public final class SideMenuViewHolder {

    /**
     * Each getter dereferences the holder passed in, so a null holder throws NullPointerException.
     * A field that was never assigned comes back as null.
     */
    public static View.OnClickListener getClickListener(SideMenuViewHolder viewHolder) {
        return viewHolder.clickListener;
    }

    public static Button getFirstButton(SideMenuViewHolder viewHolder) {
        return viewHolder.firstButton;
    }

    public static Button getSecondButton(SideMenuViewHolder viewHolder) {
        return viewHolder.secondButton;
    }

    public static Button getThirdButton(SideMenuViewHolder viewHolder) {
        return viewHolder.thirdButton;
    }

    public static Button getFourthButton(SideMenuViewHolder viewHolder) {
        return viewHolder.fourthButton;
    }

    public static ViewGroup getContainer(SideMenuViewHolder viewHolder) {
        return viewHolder.container;
    }

    public static MenuEntry getPanelOne(SideMenuViewHolder viewHolder) {
        return viewHolder.panelOne;
    }

    public static MenuEntry getPanelTwo(SideMenuViewHolder viewHolder) {
        return viewHolder.panelTwo;
    }

    public static MenuEntry getPanelThree(SideMenuViewHolder viewHolder) {
        return viewHolder.panelThree;
    }

    public static MenuEntry getPanelFour(SideMenuViewHolder viewHolder) {
        return viewHolder.panelFour;
    }

    public static MenuEntry getPanelFive(SideMenuViewHolder viewHolder) {
        return viewHolder.panelFive;
    }

    public static MenuEntry getPanelSix(SideMenuViewHolder viewHolder) {
        return viewHolder.panelSix;
    }

    public View.OnClickListener clickListener;

    public ViewGroup container;

    public MenuEntry panelOne;
    public MenuEntry panelTwo;
    public MenuEntry panelThree;
    public MenuEntry panelFour;
    public MenuEntry panelFive;
    public MenuEntry panelSix;

    public TextView titleText;

    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public Button fourthButton;

    private Context context;

    /**
     * Only the context is stored here. The views are filled in afterwards by direct assignment to
     * the public fields.
     */
    public SideMenuViewHolder(Context ctx) {
        this.context =ctx;
    }
}
