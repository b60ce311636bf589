/*
 * Binds notifications to list rows whose layout, colours and fonts follow the app's theme
 * configuration. getRowView inflates and wires a row only when it cannot reuse a
 * NotificationViewHolder3 view, then on every bind sets cover image, title, description, badge,
 * date and the arrow or checkbox. Selection mode, switched by enterSelectionMode and
 * exitSelectionMode, swaps the arrow for a checkbox whose changes NotificationCheckListener writes
 * into each notification. Cover URLs reach the image loader through CoverImageProvider, which
 * reads the same notifications list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnebex.sugaredlistanimations.GPlusListAdapter;
import com.velnebex.sugaredlistanimations.SpeedScrollListener;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.Notification;

public final class NotificationListAdapter extends GPlusListAdapter {

    public boolean selectable;
    public boolean isScrolling;
    /**
     * Read on every bind; views already on screen change only when they are rebound.
     */
    boolean selectionMode;
    /**
     * The same list object given to the superclass, CoverImageProvider and createFilter; it is
     * stored, not copied.
     */
    final List<Notification>  notifications;
    private SharedPreferences prefs;
    private AbstractImageLoader imageLoader;
    private Handler handler = new Handler();
    private HashMap<String, SoftReference<String>> textCache = new HashMap<String, SoftReference<String>>();
    private final Activity activity;
    private final ImageSource imageProvider;

    /**
     * Bitmaps decoded on first need and then shared by all rows.
     */
    private Bitmap defaultCover;
    private Bitmap newIcon;
    private Bitmap oldIcon;

    public NotificationListAdapter(final Activity activity, SpeedScrollListener listener, final List<Notification> items){
        super(activity, listener, items);
        this.activity = activity;
        this.notifications = items;

        // The loader is sized by the largest screen dimension, uses the "welnetixCache" disk cache
        // (the same cache name the reward and video adapters use) and fades images in.
        imageProvider = new CoverImageProvider(this);
        imageLoader = new ImageLoader2(this.activity, ConnectivityUtils.getMaxScreenDimension(this.activity));
        imageLoader.setImageSource(imageProvider);
        imageLoader.diskCache = CacheUtils.getDiskCache(this.activity, "welnetixCache");
        imageLoader.fadeIn = true;

        prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
    }


    /**
     * Each call wraps the notifications list in a new ArrayAdapter with the given row resource and
     * returns that adapter's filter, so filter results are published to that new adapter, not to
     * this one.
     */
    public final Filter createFilter(int resource) {
        return new ArrayAdapter<Notification>(activity, resource, this.notifications).getFilter();
    }

    @Override
    public final int getItemViewType(int position){
        return super.getItemViewType(position);
    }

    @Override
    public final View getRowView(int position, View convertView, final ViewGroup parent) {
        final Notification item = (Notification) getItem(position);
        NotificationViewHolder3 holder;

        // A recycled view is reused only when its tag is this adapter's holder; any other view, or
        // none, gets a freshly inflated row.
        if (convertView == null || !(convertView.getTag() instanceof NotificationViewHolder3)) {

            final LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final int resource = ColorThemeUtils.getNotificationLayout(this.activity);
            convertView = inflater.inflate(resource, parent,  false);
            holder = new NotificationViewHolder3(this);
            final ViewGroup secondRootNode = (ViewGroup) convertView.findViewById(R.id.rootNode);
            final String color1 = ColorThemeUtils.getAppConfig(this.activity).primaryColor;

            // Only layout styles 1, 2 and 4 look up a description view; style 3, and any other
            // value, leaves descriptionView null.
            if (ColorThemeUtils.getAppConfig(this.activity).layoutStyle == 1) {
                holder.descriptionView = (TextView) convertView.findViewById(R.id.description);

            } else if (ColorThemeUtils.getAppConfig(this.activity).layoutStyle == 2) {
                // Inserting "70" after "#" adds an alpha byte: "#3366CC" becomes "#703366CC", the
                // primary colour at 0x70 of 0xFF opacity, about 44%.
                secondRootNode.setBackgroundColor(Color.parseColor(color1.replace("#", "#70")));

                holder.descriptionView = (TextView) convertView.findViewById(R.id.description);

            } else if (ColorThemeUtils.getAppConfig(this.activity).layoutStyle == 3) {
                // this layout shows no description

            } else if (ColorThemeUtils.getAppConfig(this.activity).layoutStyle == 4) {
                secondRootNode.setBackgroundColor(Color.parseColor(color1.replace("#", "#70")));

                holder.descriptionView = (TextView) convertView.findViewById(R.id.description);

            }

            holder.titleView = (TextView) convertView.findViewById(R.id.title);


            holder.coverImage = (ImageView) convertView.findViewById(R.id.imgCoverNotification);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.imgAux);


            holder.newBadge = (TextView) convertView.findViewById(R.id.imageNueva);
            holder.newBadge.setTypeface(ColorThemeUtils.getCategoriesFont(this.activity));
            holder.dateView = (TextView) convertView.findViewById(R.id.textDate);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.chkDeleteItem);
            // A new row's checkbox starts out pointing at its first item; the else branch below
            // retargets it when the row is reused.
            holder.checkBox.setTag(item);
            holder.checkBox.setOnCheckedChangeListener(new NotificationCheckListener(this, holder));


            // The holder is stored as the tag so the reuse check above recognises this row next
            // time.
            convertView.setTag(holder);

            // Theme 3 gets the light Roboto face, themes 1, 2, 4, 7 and 9 the regular one, and any
            // other theme keeps the fonts from the layout.
            switch (ColorThemeUtils.getAppConfig(this.activity).themeId){
                case 1:
                    TypefaceHelper.applyFont(this.activity,secondRootNode, FontType.ROBOTO_REGULAR);
                    break;
                case 2:
                    TypefaceHelper.applyFont(this.activity, secondRootNode, FontType.ROBOTO_REGULAR);
                    break;
                case 3:
                    TypefaceHelper.applyFont(this.activity,secondRootNode, FontType.ROBOTO_LIGHT);
                    break;
                case 4:
                    TypefaceHelper.applyFont(this.activity,secondRootNode, FontType.ROBOTO_REGULAR);
                    break;
                case 7:
                    TypefaceHelper.applyFont(this.activity,secondRootNode, FontType.ROBOTO_REGULAR);
                    break;
                case 9:
                    TypefaceHelper.applyFont(this.activity,secondRootNode, FontType.ROBOTO_REGULAR);
                    break;

            }

        } else {
            // the check listener reads the row's notification from the checkbox tag
            ((NotificationViewHolder3) convertView.getTag()).checkBox.setTag(item);

        }

        // Both branches leave the holder in the tag, so it is read back here for the binding
        // below.
        holder = (NotificationViewHolder3) convertView.getTag();

        // Visibility and image are set in both branches because a recycled row may still show the
        // previous item's cover.
        if (item.getCoverImage() != null) {
            holder.coverImage.setVisibility(View.VISIBLE);
            this.imageLoader.loadImage(item.getCoverImage(), holder.coverImage);
        } else {

            holder.coverImage.setVisibility(View.VISIBLE);
            if (defaultCover == null) {
                defaultCover = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.logo_advertiser);
            }
            holder.coverImage.setImageBitmap(defaultCover);
        }

        holder.titleView.setText(item.getTitle());

        // Colours are set again on each bind because a recycled row keeps the colours it had;
        // style 3 uses black text, style 1 fixed greys with the primary colour for badge and
        // arrow, and styles 2 and 4 the configured text colour.
        if (ColorThemeUtils.getAppConfig(activity).layoutStyle == 3) {
            holder.titleView.setTextColor(Color.parseColor("#000000"));
            holder.newBadge.setTextColor(Color.parseColor("#000000"));
            holder.dateView.setTextColor(Color.parseColor("#000000"));
        }


        if (ColorThemeUtils.getAppConfig(activity).layoutStyle == 2) {

            holder.titleView.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(activity).textColor));

            holder.descriptionView.setText(item.getDescription());
            holder.descriptionView.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(activity).textColor));

            holder.newBadge.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(activity).primaryColor));
            holder.dateView.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(activity).textColor));

        }

        if (ColorThemeUtils.getAppConfig(activity).layoutStyle == 1) {

            holder.titleView.setTextColor(Color.parseColor("#1a1a1a"));

            holder.descriptionView.setText(item.getDescription());
            holder.descriptionView.setTextColor(Color.parseColor("#808080"));

            holder.newBadge.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(activity).primaryColor));
            holder.dateView.setTextColor(Color.parseColor("#B3B3B3"));

            holder.arrowImage.setColorFilter(Color.parseColor(ColorThemeUtils.getAppConfig(activity).primaryColor));
        }

        if (ColorThemeUtils.getAppConfig(activity).layoutStyle == 4) {

            holder.titleView.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(activity).textColor));

            holder.descriptionView.setText(item.getDescription());
            holder.descriptionView.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(activity).textColor));

            holder.newBadge.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(activity).textColor));
            holder.dateView.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(activity).textColor));

        }



        if (item.isNew()) {
            holder.newBadge.setVisibility(View.VISIBLE);
        }else{
            holder.newBadge.setVisibility(View.GONE);
        }

        final long startDate = item.getStartDate();
        // TimeAgoFormatter turns the start date into the relative text shown in the date view.
        final String dateString = TimeAgoFormatter.formatTimeAgo(startDate, this.activity);
        holder.dateView.setText(dateString);

        if (this.selectionMode) {
            holder.arrowImage.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            // If the state changes, setChecked fires NotificationCheckListener, which writes to
            // the notification in the tag; because the tag was already moved to this item above,
            // the call writes the item's own value back and leaves other notifications untouched.
            holder.checkBox.setChecked(item.isSelected());
        } else {
            holder.arrowImage.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            if (item.isNew()) {
                // The icon is decoded once per adapter, so the layout style at that moment decides
                // the drawable for every later row; new and old items choose between the same two
                // drawables.
                if (this.newIcon == null) {

                    if (ColorThemeUtils.getAppConfig(this.activity).layoutStyle == 3) {
                        this.newIcon = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.not_right_black);
                    } else {
                        this.newIcon = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.arrow);
                    }

                }
                holder.arrowImage.setImageBitmap(this.newIcon);
            } else {
                if (this.oldIcon == null) {
                    if (ColorThemeUtils.getAppConfig(this.activity).layoutStyle == 3) {
                        this.oldIcon = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.not_right_black);
                    } else {
                        this.oldIcon = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.arrow);
                    }
                }
                holder.arrowImage.setImageBitmap(this.oldIcon);
            }
        }

        return convertView;
    }

    /**
     * Clears every notification's selection first, so each selection starts empty. Neither this
     * nor exitSelectionMode refreshes the list, so rows on screen keep their old look until they
     * are bound again.
     */
    public final void enterSelectionMode() {
        this.selectionMode = true;
        for (final Notification notification : this.notifications) {
            notification.setSelected(false);
        }
    }

    /**
     * Selection flags are left as they are, so callers can still read which notifications were
     * chosen.
     */
    public final void exitSelectionMode() {
        this.selectionMode = false;
    }

}
