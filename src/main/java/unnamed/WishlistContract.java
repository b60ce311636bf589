/*
 * Holds the content URI for the wish list, under the same authority as the product list.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class WishlistContract implements BaseColumns {

    public WishlistContract() {

        super();
    }

    public static final Uri CONTENT_URI = Uri
            .parse("content://net.welnetix.provider.EscolapiosSevilla.products/productswish");

}
