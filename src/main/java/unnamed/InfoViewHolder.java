/*
 * Keeps, in public fields, the views of an information screen (title, name and email text,
 * dividers, top, bottom, footer and list layouts, and four generic views) along with a click
 * listener and an itemSlot holding a CategoryNode of ParsedItem for callers to bind.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class InfoViewHolder
{
    public TextView titleView;
    public LinearLayout topLayout;
    public TextView nameView;
    public TextView emailView;
    public View dividerOne;
    public View dividerTwo;
    public LinearLayout bottomLayout;
    public View firstView;
    public View secondView;
    public View thirdView;
    public View fourthView;
    public View.OnClickListener clickListener;
    public ViewGroup container;
    public TextView footerTitle;
    public TextView footerText;
    public CategoryNode<ParsedItem> itemSlot;
    public LinearLayout footerLayout;
    public LinearLayout listLayout;
    private Context context;


    public InfoViewHolder(Context context){
        this.context = context;
    }
}
