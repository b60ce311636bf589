/*
 * When run, adds a cover image and an auxiliary image, each with its own layout params, to a row's
 * bottom layout; the cover goes first, so it comes before the aux image in child order.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

final class ViewPairAdder
  implements Runnable
{
  private final LinearLayout.LayoutParams auxParams;
  private final ImageView auxView;
  private final LinearLayout.LayoutParams coverParams;
  private final ImageView coverView;
  private final LayoutHolder layout;
  final AlertListAdapter owner;
  
  ViewPairAdder(AlertListAdapter ownerAdapter, LayoutHolder layoutHolder, ImageView coverImageView, LinearLayout.LayoutParams coverLayoutParams, ImageView auxImageView, LinearLayout.LayoutParams auxLayoutParams)
  {
    owner = ownerAdapter;
    this.layout = layoutHolder;
    this.coverView = coverImageView;
    this.coverParams = coverLayoutParams;
    this.auxView = auxImageView;
    this.auxParams = auxLayoutParams;
  }
  
  @Override
  public final void run()
  {
    // As a Runnable this can be posted to the UI thread; a view that already has a parent would
    // make addView throw IllegalStateException.
    layout.bottomLayout.addView(this.coverView, this.coverParams);
    layout.bottomLayout.addView(this.auxView, this.auxParams);
  }
}
