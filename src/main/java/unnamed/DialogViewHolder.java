/*
 * Stores, in public fields with no logic, the views of a dialog layout: title and message text,
 * positive and negative buttons, a divider and containers. It also holds six MenuEntry slots and a
 * click listener that callers assign after inflation.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DialogViewHolder
{
    public TextView titleView;
    public TextView messageView;
    public Button positiveButton;
    public Button negativeButton;
    public View dividerView;
    public LinearLayout layout;
    public ViewGroup container;
    public MenuEntry firstEntry;
    public MenuEntry secondEntry;
    public MenuEntry thirdEntry;
    public MenuEntry fourthEntry;
    public MenuEntry fifthEntry;
    public MenuEntry sixthEntry;
    public View.OnClickListener clickListener;
    private Context context;


    public DialogViewHolder(Context context){
        this.context = context;
    }
}
