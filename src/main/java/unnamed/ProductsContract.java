/*
 * Holds the content URI for the product list, plus the BaseColumns column names.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ProductsContract implements BaseColumns {

    public ProductsContract() {

        super();
    }

    public static final Uri CONTENT_URI = Uri
            .parse("content://net.welnetix.provider.EscolapiosSevilla.products/products");

}
