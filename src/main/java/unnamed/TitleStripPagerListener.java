package unnamed;

import android.database.DataSetObserver;
import android.support.v4.view.PagerTitleStrip;

public final class TitleStripPagerListener extends DataSetObserver
		implements PageChangeListener, AdapterChangeListener {

	/**
	 * guarda el ultimo estado del scroller
	 */
	private int scrollState;

	final PagerTitleStrip strip;

	/**
	 * Constructor
	 * @param strip
	 */
	
	private TitleStripPagerListener(PagerTitleStrip strip) {
		this.strip = strip;
	}
	
	/**
	 * The byte argument is ignored and only selects this public constructor.
	 */
	public TitleStripPagerListener(PagerTitleStrip pagerTitleStrip, byte b) {
		this(pagerTitleStrip);
	}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset) {
		PagerTitleStrip ptStrip = strip;
		
		// pasada la mitad, la pagina de referencia es la siguiente
		if (positionOffset > 0.5f) {
			// Past the halfway point the following page becomes the reference. For example,
			// position 2 with offset 0.7 is passed on as position 3 with offset 0.7.
			position++;
		}

		ptStrip.a(position, positionOffset, false);
	}

	@Override
	public final void onPageSelected(int position) {
		// solo se actualiza el texto cuando el scroll esta en reposo (estado 0)
		PagerTitleStrip ptStrip = strip;
		// Acts only when the last scroll state reported is 0. During a drag or settle, the
		// onPageScrolled calls are left to handle the change.
		if(scrollState == 0) {
			ptStrip.a(ptStrip.a.getCurrentItem(), ptStrip.a.getAdapter());
			float offset = 0.0f;
			// A negative value is replaced by 0.
			if(PagerTitleStrip.a(ptStrip) >= 0.0f) {
				offset = PagerTitleStrip.a(ptStrip);
			}
			ptStrip.a(ptStrip.a.getCurrentItem(), offset, true);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// Records the state that onPageSelected checks.
		scrollState = state;
	}

	@Override
	public final void onAdapterChanged(ViewPagerAdapter oldAdapter,
			ViewPagerAdapter newAdapter) {
		strip.a(oldAdapter, newAdapter);
	}

	// los datos del adaptador han cambiado
	
	@Override
	public final void onChanged() {
       
		PagerTitleStrip ptStrip = strip;
		
		ptStrip.a(ptStrip.a.getCurrentItem(), ptStrip.a.getAdapter());
		float offset = 0.0f;
		if(PagerTitleStrip.a(ptStrip) >= 0.0f) {
			offset = PagerTitleStrip.a(ptStrip);
		}
		ptStrip.a(ptStrip.a.getCurrentItem(), offset, true);
	}
}
