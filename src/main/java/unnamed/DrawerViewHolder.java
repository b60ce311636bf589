/*
 * Holds the views of a sliding navigation drawer: a SlidingMenu, a header and content container,
 * item text views, the layouts that group them, and six MenuEntry slots. Some fields are public
 * and others package-private. Code outside the package reaches the package-private ones through
 * the static get/set pairs, each of which takes the holder as its first argument and reads or
 * writes one field on it. No accessor checks its arguments, so passing a null holder throws
 * NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public final class DrawerViewHolder
{
    /**
     * Public, so callers may assign it directly; getClickListener reads this same field.
     */
    public View.OnClickListener clickListener;
    public View headerView;
    public ViewGroup contentContainer;
    /**
     * Assigned by writing the field directly; getSlidingMenu returns it.
     */
    public SlidingMenu slidingMenu;
    public MenuEntry fourthEntry;
    public MenuEntry fifthEntry;

    /**
     * From here on, the package-private fields are reachable from other packages only through the
     * static accessors below.
     */
    TextView titleView;
    TextView loginItemView;
    TextView registerItemView;
    TextView logoutItemView;
    LinearLayout loginLayout;
    TextView profileItemView;
    TextView aboutItemView;
    LinearLayout aboutLayout;
    TextView helpItemView;
    TextView contactItemView;
    LinearLayout contactLayout;
    TextView shareItemView;
    TextView rateItemView;
    MenuEntry firstEntry;
    MenuEntry secondEntry;
    MenuEntry thirdEntry;
    /**
     * Public, unlike the surrounding item views; getHomeItemView returns the same reference.
     */
    public TextView homeItemView;
    public TextView settingsItemView;
    MenuEntry sixthEntry;
    private Context context;


    /**
     * Stores titleView on the given holder; getTitleView further down reads it back.
     */
    public static void setTitleView(DrawerViewHolder drawerViewHolder, TextView titleView) {
        drawerViewHolder.titleView = titleView;
    }

    /**
     * Setter / Getter LoginItemView
     */
    public static TextView getLoginItemView(DrawerViewHolder drawerViewHolder) {
        // Returns whatever setLoginItemView last stored, or null if it was never set.
        return drawerViewHolder.loginItemView;
    }

    public static void setLoginItemView(DrawerViewHolder drawerViewHolder, TextView loginItemView) {
        drawerViewHolder.loginItemView = loginItemView;
    }

    /**
     * Setter / Getter RegisterItemView
     */
    public static TextView getRegisterItemView(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.registerItemView;
    }
    /**
     * Writes into registerItemView, the field getRegisterItemView returns.
     */
    public static void setRegisterItemView(DrawerViewHolder drawerViewHolder, TextView loginItemView) {
        drawerViewHolder.registerItemView = loginItemView;
    }

    /**
     * Setter / Getter LogoutItemView
     */
    public static TextView getLogoutItemView(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.logoutItemView;
    }
    /**
     * Writes into logoutItemView, the field getLogoutItemView reads.
     */
    public static void setLogoutItemView(DrawerViewHolder drawerViewHolder, TextView loginItemView) {
        drawerViewHolder.logoutItemView = loginItemView;
    }

    /**
     * Setter / Getter LoginLayout
     */
    public static LinearLayout getLoginLayout(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.loginLayout;
    }

    /**
     * Takes a LinearLayout and stores it as loginLayout, paired with getLoginLayout above.
     */
    public static void setLoginLayout(DrawerViewHolder drawerViewHolder, LinearLayout loginItemView) {
        drawerViewHolder.loginLayout = loginItemView;
    }


    /**
     * Setter / Getter ProfileItemView
     */
    public static void setProfileItemView(DrawerViewHolder drawerViewHolder, TextView drawerAbout) {
        // Replaces any earlier reference; the holder keeps only the latest view passed in.
        drawerViewHolder.profileItemView = drawerAbout;
    }

    public static TextView getProfileItemView(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.profileItemView;
    }

    /**
     * Setter / Getter AboutItemView
     */
    public static void setAboutItemView(DrawerViewHolder drawerViewHolder, TextView aboutItemView) {
        drawerViewHolder.aboutItemView = aboutItemView;
    }

    public static TextView getAboutItemView(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.aboutItemView;
    }

    /**
     * Setter / Getter AboutLayout
     */
    public static void setAboutLayout(DrawerViewHolder drawerViewHolder, LinearLayout aboutLayout) {
        // Both this setter and the getter below act on the holder argument, not on any shared
        // instance.
        drawerViewHolder.aboutLayout = aboutLayout;
    }

    public static LinearLayout getAboutLayout(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.aboutLayout;
    }

    /**
     * Setter / Getter HelpItemView
     */
    public static void setHelpItemView(DrawerViewHolder drawerViewHolder, TextView drawerHelpItem) {
        drawerViewHolder.helpItemView = drawerHelpItem;
    }

    public static TextView getHelpItemView(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.helpItemView;
    }

    /**
     * Setter / Getter ContactItemView
     */
    public static void setContactItemView(DrawerViewHolder drawerViewHolder, TextView drawerContactItemView) {
        // Overwrites contactItemView on the given holder only; other holders are unaffected
        // because the field is per instance.
        drawerViewHolder.contactItemView = drawerContactItemView;
    }

    public static TextView getContactItemView(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.contactItemView;
    }

    /**
     * Setter / Getter ContactLayout
     */
    public static void setContactLayout(DrawerViewHolder drawerViewHolder, LinearLayout drawerContactLayout) {
        drawerViewHolder.contactLayout = drawerContactLayout;
    }

    public static LinearLayout getContactLayout(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.contactLayout;
    }

    /**
     * Setter / Getter ShareItemView
     */
    public static void setShareItemView(DrawerViewHolder drawerViewHolder, TextView  drawerShareItemView) {
        drawerViewHolder.shareItemView = drawerShareItemView;
    }

    public static TextView getShareItemView(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.shareItemView;
    }

    /**
     * Setter / Getter RateItemView
     */
    public static void setRateItemView(DrawerViewHolder drawerViewHolder, TextView drawerRateItemView) {
        // Stores rateItemView; nothing is cleared or detached from the previous view.
        drawerViewHolder.rateItemView = drawerRateItemView;
    }

    public static TextView getRateItemView(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.rateItemView;
    }

    /**
     * Setter / Getter ContentContainer
     */
    public static void setContentContainer(DrawerViewHolder drawerViewHolder, ViewGroup view) {
        // Writes the same public contentContainer field that callers can also assign directly.
        drawerViewHolder.contentContainer = view;
    }

    public static ViewGroup getContentContainer(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.contentContainer;
    }

    /**
     * Setter / Getter FirstEntry
     */
    public static void setFirstEntry(DrawerViewHolder drawerViewHolder, MenuEntry view) {
        // The MenuEntry reference is stored as passed; no validation is done.
        drawerViewHolder.firstEntry = view;
    }

    public static MenuEntry getFirstEntry(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.firstEntry;
    }

    /**
     * Setter / Getter SecondEntry
     */
    public static void setSecondEntry(DrawerViewHolder drawerViewHolder, MenuEntry view) {
        drawerViewHolder.secondEntry = view;
    }

    public static MenuEntry getSecondEntry(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.secondEntry;
    }

    /**
     * Setter / Getter ThirdEntry
     */
    public static void setThirdEntry(DrawerViewHolder drawerViewHolder, MenuEntry view) {
        // As with the other entry setters, a null argument is simply stored and later returned by
        // getThirdEntry.
        drawerViewHolder.thirdEntry = view;
    }

    public static MenuEntry getThirdEntry(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.thirdEntry;
    }

    /**
     * Setter / Getter FourthEntry
     */
    public static MenuEntry getFourthEntry(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.fourthEntry;
    }
    /**
     * fourthEntry and fifthEntry are public, so these accessors and direct field access reach the
     * same value.
     */
    public static void setFourthEntry(DrawerViewHolder drawerViewHolder, MenuEntry fourthEntry) {
        drawerViewHolder.fourthEntry = fourthEntry;
    }

    /**
     * Setter / Getter FifthEntry
     */
    public static MenuEntry getFifthEntry(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.fifthEntry;
    }
    public static void setFifthEntry(DrawerViewHolder drawerViewHolder, MenuEntry fifthEntry) {
        drawerViewHolder.fifthEntry = fifthEntry;
    }

    /**
     * Setter SixthEntry
     */
    public static void setSixthEntry(DrawerViewHolder drawerViewHolder, MenuEntry fourthEntry) {
        // Stores the argument in sixthEntry, which getSixthEntry below returns.
        drawerViewHolder.sixthEntry = fourthEntry;
    }

    /**
     * Getter SixthEntry
     */
    public static MenuEntry getSixthEntry(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.sixthEntry;
    }

    /**
     * Getter SlidingMenu
     */
    public static SlidingMenu getSlidingMenu(DrawerViewHolder drawerViewHolder) {
        // Returns the public slidingMenu field; no setter exists, so it is set by direct
        // assignment.
        return drawerViewHolder.slidingMenu;
    }

    /**
     * Getter TitleView
     */
    public static TextView getTitleView(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.titleView;
    }

    /**
     * Getter clickListener
     */
    public static View.OnClickListener getClickListener(DrawerViewHolder drawerViewHolder) {
        // Returns the public clickListener field, which is null if nothing assigned it.
        return drawerViewHolder.clickListener;
    }

    /**
     * Getter HomeItemView
     */
    public static TextView getHomeItemView(DrawerViewHolder drawerViewHolder) {
        return drawerViewHolder.homeItemView;
    }

    public DrawerViewHolder(Context context){
        // Only the context is set; every view and entry field starts null until a setter or direct
        // assignment fills it.
        this.context = context;
    }
}
