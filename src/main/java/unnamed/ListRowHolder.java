/*
 * Callers assign the public view fields after inflating a row and keep the row's CategoryNode of
 * ParsedItem in itemSlot.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds a set of views and their click listener.
 */
public final class ListRowHolder
{
    public  View.OnClickListener clickListener;

    public TextView titleView;
    public View iconView;
    public View labelView;
    public View badgeView;
    public View arrowView;
    public View dividerView;
    public ViewGroup container;
    public View actionView;
    public View footerView;
    public View overlayView;
    public CategoryNode<ParsedItem> itemSlot;
    private Context context;


    /**
     * Each static getter takes the holder and returns one field. The fields are also public, so
     * both routes see the same reference, and a null holder throws NullPointerException.
     */
    public static View.OnClickListener getClickListener(ListRowHolder listRowHolder) {
        return listRowHolder.clickListener;
    }

    public static View getIconView(ListRowHolder listRowHolder) {
        return listRowHolder.iconView;
    }

    public static View getLabelView(ListRowHolder listRowHolder) {
        return listRowHolder.labelView;
    }

    public static View getBadgeView(ListRowHolder listRowHolder) {
        return listRowHolder.badgeView;
    }

    public static View getArrowView(ListRowHolder listRowHolder) {
        return listRowHolder.arrowView;
    }

    public static View getDividerView(ListRowHolder listRowHolder) {
        return listRowHolder.dividerView;
    }

    public static View getActionView(ListRowHolder listRowHolder) {
        return listRowHolder.actionView;
    }

    public static View getFooterView(ListRowHolder listRowHolder) {
        return listRowHolder.footerView;
    }

    public static View getOverlayView(ListRowHolder listRowHolder) {
        return listRowHolder.overlayView;
    }

    /**
     * Views start null; only the context is set here.
     */
    public ListRowHolder(Context context){
        this.context = context;
    }
}
