package unnamed;

import android.support.v4.view.ViewPager;

/**
 * Page listener of the detail pagers. The implementations take the scroll callback without the
 * pixel offset.
 */
public interface AdapterChangeListener extends ViewPager.OnPageChangeListener {

	void onPageScrolled(int position, float positionOffset);

	@Override
	default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		onPageScrolled(position, positionOffset);
	}
}
