/*
 * Click listener that moves the strip's pager back by one page.
 */
package unnamed;

import android.support.v4.view.PagerTabStrip;
import android.view.View;

public final class PreviousPageClickListener implements View.OnClickListener {
	
	public PreviousPageClickListener(PagerTabStrip s)
	{
		this.strip = s;
	}
	
	@Override
	public final void onClick(View v) {
		// On the first page this asks for page -1, which ViewPager clamps to 0.
		strip.mPager.setCurrentItem(strip.mPager.getCurrentItem() - 1);
	}
	
	/* PROPERTIES */
	final PagerTabStrip strip;
	/* END PROPERTIES */
}
