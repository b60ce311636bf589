/*
 * Groups, as public fields, the views of one detail screen (an image, text views, a divider,
 * nested layouts and a scroll view) plus a click listener and four MenuEntry slots. Code that
 * inflates the layout can then look each view up once and reuse the references. Nothing here
 * creates or binds views; callers assign and read every field directly.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class DetailViewHolder
{
    public ImageView photoView;
    public TextView titleView;
    public TextView subtitleView;
    public View dividerView;
    public TextView bodyView;
    public TextView footerTextView;
    public View overlayView;
    public RelativeLayout headerLayout;
    public RelativeLayout listLayout;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    public RelativeLayout footerLayout;
    public RelativeLayout mapLayout;
    public RelativeLayout settingsLayout;
    public View.OnClickListener clickListener;
    public ViewGroup container;
    public ScrollView scrollView;
    public MenuEntry firstEntry;
    public MenuEntry secondEntry;
    public MenuEntry thirdEntry;
    public MenuEntry fourthEntry;
    private Context context;


    /**
     * The only constructor; every view and entry field stays null until a caller assigns it.
     */
    public DetailViewHolder(Context context){
        this.context = context;
    }
}
