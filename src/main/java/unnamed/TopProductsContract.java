/*
 * Holds the content URI for top products, under the same authority as the product list.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class TopProductsContract implements BaseColumns {

    public TopProductsContract() {

        super();
    }

    public static final Uri CONTENT_URI = Uri
            .parse("content://net.welnetix.provider.EscolapiosSevilla.products/productstop");

}
