/*
 * Binds a list of Notification items to rows whose layout, colours and fonts come from the app
 * theme config through ColorThemeUtils. getView builds a NotificationViewHolder2 only when no
 * compatible recycled row exists, and does the style-dependent setup (description view,
 * translucent background, font) at that point. Every call then fills in the cover image, title,
 * colours, the "new" label, either the selection checkbox or an arrow, and a date line. Cover
 * images go through an image loader that pulls URLs by position from NotificationImageSource over
 * the same items list. Decoded bitmaps and the Calendar used for dates are shared by all rows.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.Notification;

public final class NotificationAdapter2
  extends ArrayAdapter<Notification>
{
  private final Activity activity;
  private Bitmap arrowBitmap;
  /**
   * When false, the default, every cover is requested from the loader directly; when true, a row
   * shows a cover only if the loader already holds it for that position, and otherwise keeps an
   * invisible placeholder.
   */
  public boolean cacheEnabled;
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
  /**
   * One Calendar is reused for every row's date; it is cleared before each use so that no field
   * from the previous row leaks into the next.
   */
  private Calendar calendar;
  private Handler handler = new Handler();
  private AbstractImageLoader imageLoader;
  private final ImageSource imageSource = new NotificationImageSource(this);
  /**
   * This is the same list that is passed to ArrayAdapter, and NotificationImageSource reads it by
   * position, so positions in the loader and in the adapter line up.
   */
  final List<Notification> items;
  private Bitmap logoBitmap;
  private HashMap<String, SoftReference<String>> textCache = new HashMap();
  
  public NotificationAdapter2(Activity context, List<Notification> notifications) {
    super(context, ColorThemeUtils.getNotificationLayout(context), R.id.title, notifications);
    this.activity = context;
    this.items = notifications;
    // Images are cached on disk under "welnetixCache"; the loader reads URLs by position through
    // imageSource.
    this.imageLoader = new ImageLoader2(this.activity, ConnectivityUtils.getMaxScreenDimension(this.activity));
    this.imageLoader.setImageSource(this.imageSource);
    this.imageLoader.diskCache = CacheUtils.getDiskCache(this.activity, "welnetixCache");
    this.imageLoader.cacheEnabled = true;
    this.preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
    this.calendar = Calendar.getInstance();
  }
  
  @Override
  public final Filter getFilter() {
    return super.getFilter();
  }
  
  @Override
  public final int getItemViewType(int position)
  {
    return super.getItemViewType(position);
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    Notification notification = getItem(position);
    // A recycled row only needs its checkbox retagged here, before setChecked below fires the
    // listener, so that the listener writes to this row's notification and not to the one the view
    // showed before.
    if ((convertView != null) && ((convertView.getTag() instanceof NotificationViewHolder2))) {
      ((NotificationViewHolder2)convertView.getTag()).checkBox.setTag(notification);
    }
    else {
      convertView = ((LayoutInflater)this.activity.getSystemService("layout_inflater")).inflate(ColorThemeUtils.getNotificationLayout(this.activity), parent, false);
      NotificationViewHolder2 newHolder = new NotificationViewHolder2(this);
      ViewGroup rootView = (ViewGroup)convertView.findViewById(R.id.rootNode);
      String mainColor = ColorThemeUtils.getAppConfig(this.activity).mainColor;
      // Style-specific setup runs only when a row is inflated. Styles 1, 2 and 4 look up the
      // description view, and 2 and 4 also tint the root. For style 3 and any other value,
      // description stays null, and the later code writes to it only for styles 1 and 2.
      if (ColorThemeUtils.getAppConfig(this.activity).listStyle == 1)
      {
        newHolder.description = ((TextView)convertView.findViewById(R.id.description));
      } else {
        if (ColorThemeUtils.getAppConfig(this.activity).listStyle == 2)
        {
          // Inserting a fixed alpha after the hash turns a six-digit "#RRGGBB" into "#70RRGGBB", a
          // translucent form of the main colour; an eight-digit mainColor would become ten digits
          // and make Color.parseColor throw IllegalArgumentException.
          rootView.setBackgroundColor(Color.parseColor(mainColor.replace("#", "#70")));
          newHolder.description = ((TextView)convertView.findViewById(R.id.description));
        }
        else if (ColorThemeUtils.getAppConfig(this.activity).listStyle == 3)
        {
          // this style shows no description
        }
        else if (ColorThemeUtils.getAppConfig(this.activity).listStyle == 4)
        {
          rootView.setBackgroundColor(Color.parseColor(mainColor.replace("#", "#70")));
          newHolder.description = ((TextView)convertView.findViewById(R.id.description));
        }
      }
      
      newHolder.title = ((TextView)convertView.findViewById(R.id.title));
      newHolder.coverImage = ((ImageView)convertView.findViewById(R.id.imgCoverNotification));
      newHolder.auxImage = ((ImageView)convertView.findViewById(R.id.imgAux));
      newHolder.newLabel = ((TextView)convertView.findViewById(R.id.imageNueva));
      newHolder.newLabel.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.activity).textColor));
      newHolder.newLabel.setTypeface(ColorThemeUtils.getCategoriesFont(this.activity));
      newHolder.checkBox = ((CheckBox)convertView.findViewById(R.id.chkDeleteItem));
      newHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, newHolder));
      newHolder.checkBox.setTag(notification);
      newHolder.calendarDate = ((TextView)convertView.findViewById(R.id.dateCalendar));
      newHolder.calendarDate.setVisibility(8);
      newHolder.dateText = ((TextView)convertView.findViewById(R.id.textDate));
      newHolder.dateText.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.activity).textColor));
      convertView.setTag(newHolder);
      // The font is applied once per inflated row: styles 2, 4, 7 and 9 get Roboto regular, 3 gets
      // Roboto light, and 5, 6, 8 and unknown values keep the layout's font.
      switch (ColorThemeUtils.getAppConfig(this.activity).fontStyle)
      {
      case 5: 
      case 6: 
      case 8: 
      default: 
        break;
      case 2: 
        TypefaceHelper.applyFont(this.activity, rootView, FontType.ROBOTO_REGULAR);
        break;
      case 3: 
        TypefaceHelper.applyFont(this.activity, rootView, FontType.ROBOTO_LIGHT);
        break;
      // Style 1 also colours the new label with the main colour and makes dateText visible.
      case 1: 
        TypefaceHelper.applyFont(this.activity, rootView, FontType.ROBOTO_REGULAR);
        newHolder.calendarDate.setVisibility(8);
        newHolder.newLabel.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.activity).mainColor));
        newHolder.dateText = ((TextView)convertView.findViewById(R.id.textDate));
        newHolder.dateText.setVisibility(0);
        break;
      case 4: 
        TypefaceHelper.applyFont(this.activity, rootView, FontType.ROBOTO_REGULAR);
        break;
      case 7: 
        TypefaceHelper.applyFont(this.activity, rootView, FontType.ROBOTO_REGULAR);
        break;
      case 9: 
        TypefaceHelper.applyFont(this.activity, rootView, FontType.ROBOTO_REGULAR);
        break;
      }
    }
    NotificationViewHolder2 holder = (NotificationViewHolder2)convertView.getTag();
    
    // A notification without a cover shows the advertiser logo, which is decoded once and then
    // shared by all rows.
    if (notification.getCoverImage() != null) {
      if (!this.cacheEnabled) {
        holder.coverImage.setVisibility(0);
        this.imageLoader.loadImage(notification.getCoverImage(), holder.coverImage);
      }
      else if (this.imageLoader.isLoaded(position)) {
        holder.coverImage.setVisibility(0);
        this.imageLoader.showLoaded(position, holder.coverImage);
      }
      else {
        // Invisible rather than gone, so the image keeps its space and the row layout does not
        // shift while the image is not yet loaded.
        holder.coverImage.setVisibility(4);
      }
    }
    else {
      holder.coverImage.setVisibility(0);
      ImageView coverView = holder.coverImage;
      if (this.logoBitmap == null) {
        this.logoBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.logo_advertiser);
      }
      coverView.setImageBitmap(this.logoBitmap);
    }
    
    holder.title.setText(notification.getTitle());
    // Text colours are set on every bind because a recycled row carries the previous row's
    // colours: style 3 forces black, style 2 uses the theme text colour and style 1 uses fixed
    // greys.
    if (ColorThemeUtils.getAppConfig(this.activity).listStyle == 3)
    {
      holder.title.setTextColor(Color.parseColor("#000000"));
      holder.newLabel.setTextColor(Color.parseColor("#000000"));
      holder.dateText.setTextColor(Color.parseColor("#000000"));
    }
    if (ColorThemeUtils.getAppConfig(this.activity).listStyle == 2) {
      holder.title.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.activity).textColor));
      holder.description.setText(notification.getDescription());
      holder.description.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.activity).textColor));
      holder.newLabel.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.activity).mainColor));
      holder.dateText.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.activity).textColor));
    }
    if (ColorThemeUtils.getAppConfig(this.activity).listStyle == 1) {
      holder.title.setTextColor(Color.parseColor("#1A1A1A"));
      holder.description.setText(notification.getDescription());
      holder.description.setTextColor(Color.parseColor("#808080"));
      holder.newLabel.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.activity).mainColor));
      holder.dateText.setTextColor(Color.parseColor("#B3B3B3"));
      holder.auxImage.setColorFilter(Color.parseColor(ColorThemeUtils.getAppConfig(this.activity).mainColor));
    }
    
    if (notification.isNew()) {
      holder.newLabel.setVisibility(0);
    }
    else {
      holder.newLabel.setVisibility(8);
    }
    
    // In selection mode the arrow is hidden and the checkbox shows the notification's stored
    // selection; otherwise the checkbox is hidden and an arrow is shown.
    if (this.selectionMode) {
      holder.auxImage.setVisibility(8);
      holder.checkBox.setVisibility(0);
      holder.checkBox.setChecked(notification.isSelected());
    }
    else {
      holder.auxImage.setVisibility(0);
      holder.checkBox.setVisibility(8);
      if (notification.isNew()) {
        ImageView newArrowView = holder.auxImage;
        // Each arrow bitmap is decoded on first use with the list style current at that moment,
        // and that choice is kept for the adapter's life; new and not-new rows cache their bitmaps
        // separately.
        if (this.arrowBitmap == null)
          if (ColorThemeUtils.getAppConfig(this.activity).listStyle == 3) {
            this.arrowBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.not_right_black);
          } else {
            this.arrowBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.arrow);
          }
        newArrowView.setImageBitmap(this.arrowBitmap);
      } else {
        ImageView arrowView = holder.auxImage;
        if (this.notNewArrowBitmap == null)
          if (ColorThemeUtils.getAppConfig(this.activity).listStyle == 3) {
            this.notNewArrowBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.not_right_black);
          } else {
            this.notNewArrowBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.arrow);
          }
        arrowView.setImageBitmap(this.notNewArrowBitmap);
      }
    }
    // The date line shows only on the first row of a run of equal dateCalendar strings; for
    // example, three consecutive items with the same string show the date on the first row and an
    // empty dateText on the next two.
    if ((notification.getDateCalendar() != null) && (!TextUtils.isEmpty(notification.getDateCalendar()))) {
      if ((position != 0) && (notification.getDateCalendar().equals(getItem(position - 1).getDateCalendar()))) {
        holder.calendarDate.setVisibility(8);
        holder.dateText.setText("");
        return convertView;
      }
      try
      {
        this.calendar.clear();
        // date is given as year-month-day
        StringTokenizer tokenizer = new StringTokenizer(notification.getDateCalendar(), "-");
        String year = tokenizer.nextToken();
        String month = tokenizer.nextToken();
        String day = tokenizer.nextToken();
        // Calendar months start at zero, so a month token of "3" is stored as 2. Fewer than three
        // tokens throws NoSuchElementException and a non-numeric token throws
        // NumberFormatException; both are caught below.
        this.calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        holder.calendarDate.setText(this.dateFormat.format(this.calendar.getTime()));
        holder.calendarDate.setVisibility(0);
        if (ColorThemeUtils.getAppConfig(this.activity).listStyle == 1) {
          holder.auxImage.setColorFilter(Color.parseColor(ColorThemeUtils.getAppConfig(this.activity).mainColor));
          holder.dateText.setTextColor(Color.parseColor("#B3B3B3"));
        }
        // The formatted date goes into dateText, and calendarDate leaves this path hidden.
        holder.dateText.setText(this.dateFormat.format(this.calendar.getTime()));
        holder.calendarDate.setVisibility(8);
        return convertView;
      }
      catch (Exception ignored)
      {
        // unparseable date: the date header stays hidden
        holder.dateText.setText("");
      }
    }
    // Reached with no date or with an unparsable one; the separate date view is hidden in both
    // cases.
    holder.calendarDate.setVisibility(8);
    return convertView;
  }
  
  private SharedPreferences preferences;
  private Bitmap notNewArrowBitmap;
  boolean selectionMode;
}
