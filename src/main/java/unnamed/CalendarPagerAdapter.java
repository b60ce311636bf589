/*
 * Supplies four calendar grid fragments to a ViewPager, building them once on first request and
 * returning the same instance for each position every time after.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import net.welnetix.core.v2.ui.CalendarioDateCustomGridFragment;

public final class CalendarPagerAdapter
  extends FragmentPagerAdapter
{
  private ArrayList<CalendarioDateCustomGridFragment> fragments;
  
  public CalendarPagerAdapter(FragmentManager fragmentManager)
  {
    super(fragmentManager);
  }
  
  public final ArrayList<CalendarioDateCustomGridFragment> getFragments()
  {
    // The list is sized from getCount only on this first call, so a later change to the count
    // would neither add nor drop pages.
    if (fragments == null) {
      fragments = new ArrayList();
      for (int j = 0; j < getCount(); j++) {
        fragments.add(new CalendarioDateCustomGridFragment());
      }
    }
    return fragments;
  }
  
  @Override
  public final Fragment getItem(int position)
  {
    ArrayList<CalendarioDateCustomGridFragment> pages = getFragments();
    return pages.get(position);
  }
  
  @Override
  public final int getCount() {
    return 4;
  }
}
