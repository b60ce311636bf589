package unnamed;

import android.support.v4.view.PagerTabStrip;
import android.view.View;

/**
 * Listener que al pulsar sobre la cabecera de paginas lanza la visualizacion
 * de la siguiente pagina
 */
public final class NextPageClickListener
    implements android.view.View.OnClickListener
{
    final PagerTabStrip strip;

    public NextPageClickListener( PagerTabStrip pagertabstrip )
    {
        super();
        strip = pagertabstrip;
    }

    public final void onClick( View view )
    {
        // ViewPager stays on the last page when asked for one past the end, so a tap there does
        // nothing
        strip.mPager.setCurrentItem( strip.mPager.getCurrentItem() + 1 );
    }
}
