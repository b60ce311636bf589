/*
 * Fills the rows of the RSS list from a list of RssItem objects. getView picks a header layout for
 * the first item when it has an image and a plain layout for every other row. It fills an
 * RssViewHolder with the row's views, loads the image through an image loader, renders the title
 * and description from HTML and shows a relative time. The image loader gets its URLs from
 * RssDataSource, which reads the same items list, and it caches through a disk cache.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.saxrssreader.RssItem;

/**
 * Adapter for the items of the RSS list; the first item is shown as a header
 * when it has an image.
 */
public final class RssListAdapter extends ArrayAdapter<RssItem>
{
  private Context context;
  private LayoutInflater inflater;
  /**
   * Package-visible so that RssDataSource can read the same list the ArrayAdapter shows.
   */
  final ArrayList<RssItem> items;
  private AbstractImageLoader imageLoader;

  //supplies the image urls of the items to the image loader
  private final ImageSource dataSource = new RssDataSource(this);

  public RssListAdapter(Context c, ArrayList<RssItem> rssItems)
  {
    super(c, R.layout.rss_list_item, rssItems);
    this.context = c;
    this.items = rssItems;
    // The inflater comes from the context's layout inflater system service.
    this.inflater = ((LayoutInflater)c.getSystemService("layout_inflater"));
    // The loader is sized by the device's largest screen dimension, and its data source is set
    // before any row asks for an image.
    this.imageLoader = new ImageLoader2(c, ConnectivityUtils.getMaxScreenDimension(c));
    this.imageLoader.setImageSource(this.dataSource);
    this.imageLoader.diskCache = CacheUtils.getDiskCache(c, "welnetixCache");
    this.imageLoader.cacheEnabled = true;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent){
    View itemView = convertView;
    RssViewHolder holder = null;
    RssItem item = (RssItem)getItem(position);
    boolean header = false;
    // Only position 0 can be a header, and only with a non-empty image; for example, a first item
    // with no image gets the plain layout.
    if ((position == 0) && (!TextUtils.isEmpty(item.getImage())))header=true;
    if (itemView == null)
    {
      holder = new RssViewHolder((byte)0);
      if (header)
      {
        itemView = this.inflater.inflate(R.layout.rss_list_header_item, parent, false);
        // Header rows have no description view, so description stays null and is never set below
        // for them.
        holder.description = null;
      }
      else
      {
        itemView = this.inflater.inflate(R.layout.rss_list_item, parent, false);
        holder.description = ((TextView)itemView.findViewById(R.id.rss_list_item_description));
      }
      holder.isHeader = header;
      holder.image = ((ImageView)itemView.findViewById(R.id.rss_list_item_image));
      holder.title = ((TextView)itemView.findViewById(R.id.rss_list_item_title));
      holder.timestamp = ((TextView)itemView.findViewById(R.id.rss_list_item_timestamp));
      // Header timestamps use the app's accent color; the other rows use a fixed grey.
      if (header)
        holder.timestamp.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.context).accentColor));
      else
        holder.timestamp.setTextColor(Color.parseColor("#BEBEBE"));
      itemView.setTag(holder);
    }
    else
    {
      holder = (RssViewHolder)itemView.getTag();
      // A recycled row whose kind differs from this position's gets a new holder and layout, so a
      // header holder is never reused for a plain row.
      if (((holder.isHeader) && (!header)) || ((!holder.isHeader) && (header)))
      {
        holder = new RssViewHolder((byte)0);
        if (header)
        {
          itemView = this.inflater.inflate(R.layout.rss_list_header_item, parent, false);
          holder.description = null;
        }
        else
        {
          itemView = this.inflater.inflate(R.layout.rss_list_item, parent, false);
          holder.description = ((TextView)itemView.findViewById(R.id.rss_list_item_description));
        }
        holder.isHeader = header;
        holder.image = ((ImageView)itemView.findViewById(R.id.rss_list_item_image));
        holder.title = ((TextView)itemView.findViewById(R.id.rss_list_item_title));
        holder.timestamp = ((TextView)itemView.findViewById(R.id.rss_list_item_timestamp));
        if (header)
          holder.timestamp.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.context).accentColor));
        else
          holder.timestamp.setTextColor(Color.parseColor("#BEBEBE"));
        itemView.setTag(holder);
      }
      else
      {
        if (header)
        {
          itemView = this.inflater.inflate(R.layout.rss_list_header_item, parent, false);
          holder.description = null;
        }
        else
        {
          itemView = this.inflater.inflate(R.layout.rss_list_item, parent, false);
          holder.description = ((TextView)itemView.findViewById(R.id.rss_list_item_description));
        }
        holder.isHeader = header;
        holder.image = ((ImageView)itemView.findViewById(R.id.rss_list_item_image));
        holder.title = ((TextView)itemView.findViewById(R.id.rss_list_item_title));
        holder.timestamp = ((TextView)itemView.findViewById(R.id.rss_list_item_timestamp));
        if (header)
          holder.timestamp.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.context).accentColor));
        else
          holder.timestamp.setTextColor(Color.parseColor("#BEBEBE"));
        itemView.setTag(holder);
      }
    }
    // An item with no image hides the image view; otherwise the loader fills it from the URL.
    if (!TextUtils.isEmpty(item.getImage()))
    {
      holder.image.setVisibility(View.VISIBLE);
      this.imageLoader.loadImage(item.getImage(), holder.image);
    }
    else
    {
      holder.image.setVisibility(View.GONE);
    }
    try
    {
      // fromHtml runs twice: the first call turns entities into markup and the second renders it,
      // so "&lt;b&gt;Hi&lt;/b&gt;" becomes bold "Hi". Any exception leaves the title blank.
      holder.title.setText(Html.fromHtml(Html.fromHtml(item.getTitle()).toString()));
    }
    catch (Exception titleException)
    {
      holder.title.setText("");
    }
    if (!header)
    {
      try
      {
        // Same two-pass HTML rendering as the title; a failure leaves the description blank.
        holder.description.setText(Html.fromHtml(Html.fromHtml(item.getDescription()).toString()));
      }
      catch (Exception descriptionException)
      {
        holder.description.setText("");
      }
    }
    Date date = item.getDate();
    long time;
    // Items without a date get an empty timestamp instead of a relative time.
    if (date != null)
    {
      time = date.getTime();
      holder.timestamp.setText(TimeAgoFormatter.formatTimeAgo(time, this.context));
      
    }
    else{
      holder.timestamp.setText("");
    }
    return itemView;
  }
  
  
}
