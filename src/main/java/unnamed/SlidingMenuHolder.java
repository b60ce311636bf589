/*
 * Bundles, as public fields set by callers, the views of a sliding menu: title, name and email
 * text, login, logout and primary buttons, and a content layout and container. It also holds the
 * SlidingMenu itself, six MenuEntry slots and a shared click listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public final class SlidingMenuHolder
{
    public TextView titleView;
    public LinearLayout contentLayout;
    public Button loginButton;
    public Button logoutButton;
    public Button primaryButton;
    public MenuEntry firstEntry;
    public MenuEntry secondEntry;
    public MenuEntry thirdEntry;
    public MenuEntry fourthEntry;
    public MenuEntry fifthEntry;
    public MenuEntry sixthEntry;
    public View.OnClickListener clickListener;
    public TextView nameView;
    public TextView emailView;
    public ViewGroup container;
    public SlidingMenu slidingMenu;
    private Context context;

    public SlidingMenuHolder(Context context){
        this.context = context;
    }
}
