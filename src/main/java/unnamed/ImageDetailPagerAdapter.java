/*
 * Pager adapter that creates one image fragment per position, with the page count fixed at
 * construction. Each fragment is built from the activity's current image URL list. The fragments
 * array records the live fragment for each position: it is filled in getItem and cleared in
 * destroyItem, where the fragment's image is also released. Page titles come from the URL list
 * passed in.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.welnetix.core.v1.m1.ui.DetailNotificationActivity;
import net.welnetix.core.v2.ui.ImageDetailFragmentM1;

public final class ImageDetailPagerAdapter extends FragmentStatePagerAdapter
{	
	public ImageDetailPagerAdapter(DetailNotificationActivity a, FragmentManager fm, int count, ArrayList<String> urls) {
		super(fm);
		activity = a;
		this.count = count;
		// The array has exactly count slots. A position at or above count therefore throws
		// ArrayIndexOutOfBoundsException in getItem or destroyItem, so count must match the length
		// of the URL list.
		fragments = new ImageDetailFragmentM1 [count];
		titles = urls;
	}
    
    /* PUBLIC EXPOSED INTERFACE */
    @Override
	public final CharSequence getPageTitle(int position)
	{
		// The title for a page is the URL string stored at that position.
		return titles.get(position);
	}
	
	@Override
	public final int getCount() {
		return count;
	}
	
	@Override
	public final Fragment getItem(int l_iPosition) 
	{
		// crear una instancia del fragmento responsable de mostrar la imagen
		final ImageDetailFragmentM1 fragment = ImageDetailFragmentM1.newInstance(l_iPosition, DetailNotificationActivity.getImageUrls(activity));
		// The slot is overwritten on every call, so it always holds the most recently created
		// fragment for that page.
		fragments[l_iPosition] = fragment;
		return fragment;
	}
	
	@Override
	public final Object instantiateItem(ViewGroup container, int position) 
	{
		return super.instantiateItem(container, position);
	}
	
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object)
	{
		// The slot is cleared and the fragment's image released before the superclass detaches the
		// fragment.
		fragments[position] = null;
		((ImageDetailFragmentM1) object).releaseImage();
		super.destroyItem(container, position, object);
	}
	/* END PUBLIC EXPOSED INTERFACE */
	
	/* PROPERTIES */
	private final int count;
	ImageDetailFragmentM1 [] fragments;
	private ArrayList<String> titles = new ArrayList<String>();
	final DetailNotificationActivity activity;
	/* END PROPERTIES */
}
