/*
 * Pager adapter that builds one detail fragment per page from the page index and a shared URL
 * prefix. It tracks live fragments in an array by position so callers can reach a page's fragment.
 * The page count is fixed when the adapter is built and also sizes that array.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import net.welnetix.core.v1.commons.ui.ImageDetailFragment;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;

public final class ImagePagerAdapter extends FragmentStatePagerAdapter  {
	
		final ImageGalleryActivity activity;
		private final int count;
        ImageDetailFragment[] fragments;
        private String urlPrefix; 
              
        public ImagePagerAdapter(ImageGalleryActivity activity, FragmentManager fm, int count, String prefix) {
                super(fm);
                this.activity = activity;
                this.count = count;
                // The array length equals count, so a position outside 0..count-1 throws
                // ArrayIndexOutOfBoundsException in getFragment, getItem and destroyItem.
                this.fragments = new ImageDetailFragment[count];
                this.urlPrefix = prefix;
        }

        @Override
        public int getCount() {
                return this.count;
        }
        
        /**
         * Returns null for a page not yet created or already destroyed.
         */
        public ImageDetailFragment getFragment(int position) {        
                return this.fragments[position];
        }

        @Override
        public Fragment getItem(int position) {
                ImageDetailFragment fragment = ImageDetailFragment.newInstance(position, this.urlPrefix);
                fragments[position] = fragment;
                return fragment;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The slot is cleared and the fragment's image released before the base class removes
            // it; getItem fills the slot again when the page comes back.
            fragments[position] = null;
            ((ImageDetailFragment) object).clearImage();
            super.destroyItem(container, position, object);
           }
        
}
