/*
 * Holds the content URI for cart products, under its own provider authority, plus the BaseColumns
 * column names.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class CartContract implements BaseColumns {

    public CartContract() {

        super();
    }

    public static final Uri CONTENT_URI = Uri
            .parse("content://net.welnetix.provider.EscolapiosSevilla.productscarrito/productscarrito");

}
