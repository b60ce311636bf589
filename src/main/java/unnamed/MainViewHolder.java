/*
 * Holds references to the main screen's views: navigation buttons, title texts, menu entries, a
 * sliding menu, and a web view with its progress bar and footer. The constructor sets only the
 * context, so every view field stays null until the screen builder assigns it.
 * BrowserWebViewClient reads webView, backButton and context, and it writes loading while pages
 * load. Those fields are therefore shared between the layout code and the web view callbacks.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public final class MainViewHolder {

    /**
     * Each static getter dereferences the holder it is given and returns the field as it is,
     * possibly null. titleText, subtitleText, selectedButton and the progress and footer views
     * have no getter and are read directly.
     */
    public static View.OnClickListener getClickListener(MainViewHolder viewHolder) {
        return viewHolder.clickListener;
    }

    public static SlidingMenu getSlidingMenu(MainViewHolder viewHolder) {
        return viewHolder.slidingMenu;
    }

    public static ImageView getAvatarImage(MainViewHolder viewHolder) {
        return viewHolder.avatarImage;
    }

    public static ImageView getLogoImage(MainViewHolder viewHolder) {
        return viewHolder.logoImage;
    }

    public static ViewGroup getContainer(MainViewHolder viewHolder) {
        return viewHolder.container;
    }

    public static Button getTopButton(MainViewHolder viewHolder) {
        return viewHolder.topButton;
    }

    public static Button getLeftButton(MainViewHolder viewHolder) {
        return viewHolder.leftButton;
    }

    public static Button getRightButton(MainViewHolder viewHolder) {
        return viewHolder.rightButton;
    }

    public static WebView getWebView(MainViewHolder viewHolder) {
        return viewHolder.webView;
    }

    public static MenuEntry getPanelOne(MainViewHolder viewHolder) {
        return viewHolder.panelOne;
    }

    public static MenuEntry getPanelTwo(MainViewHolder viewHolder) {
        return viewHolder.panelTwo;
    }

    public static MenuEntry getPanelThree(MainViewHolder viewHolder) {
        return viewHolder.panelThree;
    }

    public static MenuEntry getPanelFour(MainViewHolder viewHolder) {
        return viewHolder.panelFour;
    }

    public static MenuEntry getPanelFive(MainViewHolder viewHolder) {
        return viewHolder.panelFive;
    }

    public static MenuEntry getPanelSix(MainViewHolder viewHolder) {
        return viewHolder.panelSix;
    }

    // Whether a page is currently loading in the web view.
    public boolean loading = false;

    public View.OnClickListener clickListener;

    /**
     * MainDrawerClickListener and MainOptionsClickListener reach a slidingMenu field through their
     * layouts and toggle it on a title click.
     */
    public SlidingMenu slidingMenu;

    public ImageView avatarImage;
    public ImageView logoImage;

    public ViewGroup container;

    public MenuEntry panelOne;
    public MenuEntry panelTwo;
    public MenuEntry panelThree;
    public MenuEntry panelFour;
    public MenuEntry panelFive;
    public MenuEntry panelSix;

    public Button topButton;

    public TextView titleText;
    public TextView subtitleText;

    public Button leftButton;
    public Button rightButton;
    /**
     * Has no getter. BrowserWebViewClient enables and disables it on every page load, so it must
     * be set before the web view loads anything. A click goes back in the web view.
     */
    public Button backButton;
    public Button selectedButton;

    /**
     * BrowserWebViewClient reads the history from this field rather than from its callback
     * argument. It should therefore be the same web view the client is attached to.
     */
    public WebView webView;
    public ProgressBar progressBar;
    public LinearLayout footerLayout;
    public TextView footerText;

    /**
     * Package-private. BrowserWebViewClient uses it as the context for its error toasts.
     */
    Context context;

    public MainViewHolder(Context ctx) {
        context = ctx;
    }
}
