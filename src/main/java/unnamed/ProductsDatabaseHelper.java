/*
 * Creates the products database file with the tables tbl_products, tbl_products_top, tbl_wish,
 * tbl_categorias and tbl_marcas. onUpgrade does nothing, so a version change keeps the existing
 * tables and their rows.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.welnetix.core.v1.commons.components.provider.ProductosProvider;

public final class ProductsDatabaseHelper extends SQLiteOpenHelper {

    final ProductosProvider provider;

    public ProductsDatabaseHelper(ProductosProvider provider, Context context) {

        super(context, "puublix_products.db", null, 5);
        this.provider = provider;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {

        DebugLog.log("Creando base de datos...");
        final StringBuilder builder = new StringBuilder();
        // Products are keyed by a unique text _id; prices are DECIMAL, which SQLite stores with
        // numeric affinity.
        builder.append("CREATE TABLE tbl_products (_id TEXT NOT NULL PRIMARY KEY,sku TEXT,title TEXT,description TEXT,price DECIMAL,saleprice DECIMAL,stock INTEGER,link TEXT,id_category TEXT);");
        db.execSQL(builder.toString());
        DebugLog.log(builder.toString());
        builder.setLength(0);
        // Same columns and key as tbl_products.
        builder.append("CREATE TABLE tbl_products_top (_id TEXT NOT NULL PRIMARY KEY,sku TEXT,title TEXT,description TEXT,price DECIMAL,saleprice DECIMAL,stock INTEGER,link TEXT,id_category TEXT);");
        db.execSQL(builder.toString());
        DebugLog.log(builder.toString());
        builder.setLength(0);
        // Like tbl_products but without id_category.
        builder.append("CREATE TABLE tbl_wish (_id TEXT NOT NULL PRIMARY KEY,sku TEXT,title TEXT,description TEXT,price DECIMAL,saleprice DECIMAL,stock INTEGER,link TEXT);");
        db.execSQL(builder.toString());
        DebugLog.log(builder.toString());
        builder.setLength(0);
        // Here _id is an autoincrement integer and the category's own id is kept as text in
        // id_categoria, which has no unique constraint, so the same value may appear in several
        // rows.
        builder.append("CREATE TABLE tbl_categorias (_id INTEGER PRIMARY KEY AUTOINCREMENT,id_categoria TEXT,name TEXT);");
        db.execSQL(builder.toString());
        DebugLog.log(builder.toString());
        builder.setLength(0);
        // Same layout as tbl_categorias, with id_marca in place of id_categoria.
        builder.append("CREATE TABLE tbl_marcas (_id INTEGER PRIMARY KEY AUTOINCREMENT,id_marca TEXT,name TEXT);");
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
