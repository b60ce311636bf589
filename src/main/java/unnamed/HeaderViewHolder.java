/*
 * Holds references to a header's views: a click listener, an avatar and a logo image, a container
 * and six menu entries. All of them are public fields that the constructor leaves null, and only
 * the context is set. Whatever builds the header must assign them before they are read. The static
 * getters return the fields as they are and add no checks.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class HeaderViewHolder {
    /**
     * Each getter takes the holder as its argument and dereferences it, so a null holder throws
     * NullPointerException, and a field that was never assigned comes back as null.
     */
    public static View.OnClickListener getClickListener(HeaderViewHolder viewHolder) {
        return viewHolder.clickListener;
    }

    public static ImageView getAvatarImage(HeaderViewHolder viewHolder) {
        return viewHolder.avatarImage;
    }

    public static ImageView getLogoImage(HeaderViewHolder viewHolder) {
        return viewHolder.logoImage;
    }

    public static ViewGroup getContainer(HeaderViewHolder viewHolder) {
        return viewHolder.container;
    }

    public static MenuEntry getPanelOne(HeaderViewHolder viewHolder) {
        return viewHolder.panelOne;
    }

    public static MenuEntry getPanelTwo(HeaderViewHolder viewHolder) {
        return viewHolder.panelTwo;
    }

    public static MenuEntry getPanelThree(HeaderViewHolder viewHolder) {
        return viewHolder.panelThree;
    }

    public static MenuEntry getPanelFour(HeaderViewHolder viewHolder) {
        return viewHolder.panelFour;
    }

    public static MenuEntry getPanelFive(HeaderViewHolder viewHolder) {
        return viewHolder.panelFive;
    }

    public static MenuEntry getPanelSix(HeaderViewHolder viewHolder) {
        return viewHolder.panelSix;
    }

    public View.OnClickListener clickListener;

    public ImageView avatarImage;
    public ImageView logoImage;

    public ViewGroup container;

    public MenuEntry panelOne;
    public MenuEntry panelTwo;
    public MenuEntry panelThree;
    public MenuEntry panelFour;
    public MenuEntry panelFive;
    public MenuEntry panelSix;

    private Context context;

    /**
     * Only the context is stored. The views are filled in later by direct assignment to the public
     * fields.
     */
    public HeaderViewHolder(Context ctx) {
        this.context =ctx;
    }
}
