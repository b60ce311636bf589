/*
 * Feeds the image loader the image URL of each RSS item by position, with the count tied to the
 * adapter's item list so positions stay in range.
 */
package unnamed;

import net.welnetix.core.v2.saxrssreader.RssItem;

//supplies the image urls of the adapter's RSS items
final class RssDataSource extends ImageSource
{
	final RssListAdapter adapter;

  RssDataSource(RssListAdapter rssListAdapter)
  {
    this.adapter = rssListAdapter;
  }

  @Override
  public final Object getItem(int position)
  {
    return ConnectivityUtils.getImageUrl(((RssItem)this.adapter.items.get(position)).getImage());
  }

  @Override
  public final int getCount()
  {
    return this.adapter.items.size();
  }
}
