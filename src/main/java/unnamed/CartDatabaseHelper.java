/*
 * Creates the cart database file with one table of products in the cart, each with quantity,
 * price, sale price, stock, link and selected option. onUpgrade does nothing, so a version change
 * keeps the existing table and its rows as they are.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.welnetix.core.v1.commons.components.provider.ProductosCompradosProvider;

public final class CartDatabaseHelper extends SQLiteOpenHelper {

    final ProductosCompradosProvider provider;

    public CartDatabaseHelper(ProductosCompradosProvider provider,
            Context context) {

        super(context, "puublix_productscarrito.db", null, 5);
        this.provider = provider;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {

        DebugLog.log("Creando base de datos...");
        final StringBuilder builder = new StringBuilder();
        // _id is NOT NULL but not a primary key, so the same product id can appear in several
        // rows.
        builder.append("CREATE TABLE tbl_products_carrito (_id TEXT NOT NULL,quantity INTEGER,sku TEXT,title TEXT,description TEXT,price DECIMAL,saleprice DECIMAL,stock INTEGER,link TEXT,option_selected TEXT);");
        db.execSQL(builder.toString());
        DebugLog.log(builder.toString());
        builder.setLength(0);

        DebugLog.log("Base de datos creada correctamente.");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int versionAnterior,
            int versionActual) {
    }

}
