/*
 * Fragment pager adapter for the notification image gallery, with a page count fixed at
 * construction, one ImageDetailFragmentM1 per position built from the activity's image URL list,
 * and page titles from the list passed in. Created fragments are tracked in an array that getItem
 * fills and destroyItem empties.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.welnetix.core.v1.m1.ui.DetailFidelizacionNotificationActivity;
import net.welnetix.core.v2.ui.ImageDetailFragmentM1;

public final class ImagePagerAdapter2 extends FragmentStatePagerAdapter {
	final DetailFidelizacionNotificationActivity activity;

	ImageDetailFragmentM1[] fragments;
	private final int count;

	private ArrayList<String> titles = new ArrayList<String>();

	@Override
	public final CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	public ImagePagerAdapter2(final DetailFidelizacionNotificationActivity activity, final FragmentManager fm, final int count, final ArrayList titulos) {
		super(fm);
		this.activity = activity;
		this.count = count;
		// The array is sized to count and indexed by position in getItem and destroyItem, so
		// positions must stay below count.
		fragments = new ImageDetailFragmentM1[count];
		// LoadNotificationTask passes the image URL list here, so each page's title is its own
		// URL.
		titles = titulos;

	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Fragment getItem(int position) {
		final ImageDetailFragmentM1 f = ImageDetailFragmentM1.newInstance(position, DetailFidelizacionNotificationActivity.getImageUrls(activity));
		fragments[position] = f;
		return f;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// The slot is cleared and the fragment's image released before the superclass takes the
		// fragment down.
		fragments[position] = null;
		((ImageDetailFragmentM1) object).releaseImage();
		super.destroyItem(container, position, object);
	}
}
