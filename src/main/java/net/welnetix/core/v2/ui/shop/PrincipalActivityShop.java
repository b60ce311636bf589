/*
 * Runs the shop screen: a drawer menu with categories, policy links, refresh, exit and a cart
 * counter, whose content area frame_container is swapped through showFragment. onCreate builds the
 * image loader on a disk cache, styles views from the app config, opens the cart or the main
 * fragment depending on the "Vengo" extra, and, when online, starts background tasks for deleted
 * products, shop settings and categories. The static accessor pairs expose private fields to any
 * code holding this activity, such as the listeners and tasks built with `this`. refreshCartCount
 * and removeProduct read the cart through the content resolver, and removeProduct deletes matches
 * and then opens DeletedProductsDialog.
 */
package net.welnetix.core.v2.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.shop.ProductoComprado;
import net.welnetix.core.v2.ui.MainActivity;
import net.welnetix.core.v2.util.ProgressWheel;

import unnamed.CartContract;
import unnamed.DebugLog;
import unnamed.ConnectivityUtils;
import unnamed.DiskCache;
import unnamed.ImageLoader2;
import unnamed.AbstractImageLoader;
import unnamed.ProductoFilter;
import unnamed.InfinityLoaderDrawable;
import unnamed.CategoryClickListener;
import unnamed.ShopDrawerListener;
import unnamed.DrawerToggleClickListener;
import unnamed.CategoriesLoadTask;
import unnamed.StringListLoadTask;
import unnamed.ShopSettingsTask;
import unnamed.TypefaceHelper;
import unnamed.FontType;
import unnamed.ColorThemeUtils;

public class PrincipalActivityShop extends FragmentActivity implements View.OnClickListener {

    private Handler mHandler = new Handler();
    private SharedPreferences sharedPreferences;
    private Context context;

    private LinearLayout mLayoutCategorias;
    private LinearLayout mPolPrivacy;
    private LinearLayout mPolEnvio;
    private LinearLayout mPolVentas;
    private LinearLayout mLayoutSalir;
    private TextView mMenu;
    private TextView mRefresh;
    private TextView mTitulo;
    private TextView mBuscar;
    private TextView mCarro;
    private TextView mCarroCont;
    private RelativeLayout mCarritoBtn;

    private ImageLoader2 mImageFetcher;
    private AbstractImageLoader mImageFetcherBase;

    private DrawerLayout mDrawerLayout;
    private ImageView mDrawerIndicator;
    private Resources mResources;


    private InfinityLoaderDrawable mIndicatorDrawable;
    private float mSlideOffset;
    private boolean mDrawerOpen;

    /**
     * Stays empty until onCreate copies the "X-API-KEY" preference into it; apiKeyOf returns it.
     */
    private String apiLink = "";
    private ProgressWheel progressWheel;
    private boolean cargado = false;
    /**
     * Selected index; in this class it is only read and written through getSelectedIndex and
     * setSelectedIndex.
     */
    private int SELECCIONADO = 0;

    /**
     * Set once in onCreate from refreshCartCount and not kept in step later; refreshCartCount
     * writes the badge directly.
     */
    private int CONT_CART = 0;
    /**
     * Set by removeProduct when at least one row was deleted, and reset to false at the end of
     * every removeProduct call, so it never carries over between calls.
     */
    private boolean AVISO_BORRADO = false;
    /**
     * Null when the intent has no "Vengo" extra; any non-null value, even an empty one, makes
     * onCreate open the cart.
     */
    private String mVengo = "";
    private ColorStateList mWithColorL;
    private ColorStateList mGrayColorL;


    /**
     * The fragment last placed in frame_container by onCreate or showFragment.
     */
    Fragment fragment;
    /**
     * The last fragment built for display by a click or the offline path; setNextFragment can also
     * overwrite it.
     */
    private Fragment fragmentActual;

    private ViewGroup mMenuPrincipal;

    /**
     * Public listener built with this activity, for category views created elsewhere.
     */
    public View.OnClickListener clickListener = new CategoryClickListener(this);

    public static DrawerLayout getDrawerLayout(PrincipalActivityShop shop) {
        return shop.mDrawerLayout;
    }

    public static View searchViewOf(PrincipalActivityShop shop) {
        return shop.mBuscar;
    }

    public static LinearLayout categoriesLayoutOf(PrincipalActivityShop shop) {
        return shop.mLayoutCategorias;
    }

    public static void setNextFragment(PrincipalActivityShop shop, Fragment next) {
        shop.fragmentActual = next;
    }

    public static Fragment getNextFragment(PrincipalActivityShop shop) {
        return shop.fragmentActual;
    }

    public static void setSlideOffset(PrincipalActivityShop shop, float slideOffset) {
        shop.mSlideOffset = slideOffset;
    }

    public static float getSlideOffset(PrincipalActivityShop shop) {
        return shop.mSlideOffset;
    }

    public static void setDrawerOpen(PrincipalActivityShop shop, boolean open) {
        shop.mDrawerOpen = open;
    }

    public static boolean isDrawerOpen(PrincipalActivityShop shop) {
        return shop.mDrawerOpen;
    }

    public static InfinityLoaderDrawable getIndicatorDrawable(PrincipalActivityShop shop) {
        return shop.mIndicatorDrawable;
    }

    public static int getSelectedIndex(PrincipalActivityShop shop) {
        return shop.SELECCIONADO;
    }

    public static void setSelectedIndex(PrincipalActivityShop shop, int index) {
        shop.SELECCIONADO = index;
    }

    public static ColorStateList getTintBlack(PrincipalActivityShop shop) {
        return shop.mWithColorL;
    }

    public static ColorStateList getTintGray(PrincipalActivityShop shop) {
        return shop.mGrayColorL;
    }

    public static Context contextOf(PrincipalActivityShop shop) {
        return shop.context;
    }

    public static ProgressWheel getProgressWheel(PrincipalActivityShop shop) {
        return shop.progressWheel;
    }

    public static String apiKeyOf(PrincipalActivityShop shop) {
        return shop.apiLink;
    }

    public static SharedPreferences sharedPreferencesOf(PrincipalActivityShop shop) {
        return shop.sharedPreferences;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.principal_shop);
        context = this;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // Thumbnail size is half the longer screen side, e.g. 1080x1920 gives 1920 / 2 = 960.
        int mImageThumbSize = (height > width) ? height / 2 : width / 2;

        DiskCache mCache = new DiskCache(context, "welnetixCache");
        // The disk cache is initialized before it is handed to the loader in addImageCache.
        mCache.initialize();
        mImageFetcher = new ImageLoader2(context, mImageThumbSize);
        mImageFetcher.fadeIn = false;
        mImageFetcher.addImageCache(getSupportFragmentManager(), mCache);
        // Same loader object, held again under its supertype.
        mImageFetcherBase = mImageFetcher;

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerIndicator = (ImageView) findViewById(R.id.drawer_indicator);
        mResources = getResources();


        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);

        // Color.parseColor throws IllegalArgumentException if the configured colorApp string
        // cannot be parsed, which would stop onCreate here.
        progressWheel.setBarColor(Color.parseColor(ColorThemeUtils.getAppConfig(context).colorApp));
        mIndicatorDrawable = new InfinityLoaderDrawable(mResources);
        mIndicatorDrawable.setColor(Color.parseColor("#FFFFFF"));
        mDrawerIndicator.setImageDrawable(mIndicatorDrawable);
        // The drawer listener and the indicator click listener receive this activity.
        mDrawerLayout.setDrawerListener(new ShopDrawerListener(this));
        mDrawerIndicator.setOnClickListener(new DrawerToggleClickListener(this));

        mMenuPrincipal = (ViewGroup) findViewById(R.id.shop_home_menu_rootNode);

        //Menu de secciones
        mLayoutCategorias = (LinearLayout) findViewById(R.id.layoutCategorias);
        mLayoutCategorias.setOnClickListener(this);
        mPolPrivacy = (LinearLayout) findViewById(R.id.politicaPrivacidad);
        mPolPrivacy.setOnClickListener(this);
        mPolEnvio = (LinearLayout) findViewById(R.id.politicaEnvio);
        mPolEnvio.setOnClickListener(this);
        mPolVentas = (LinearLayout) findViewById(R.id.politicaVentas);
        mPolVentas.setOnClickListener(this);
        mLayoutSalir = (LinearLayout) findViewById(R.id.layoutSalir);
        mLayoutSalir.setOnClickListener(this);


        mTitulo = (TextView) findViewById(R.id.titleScreen);
        mTitulo.setText(R.string.shop);

        //Botones de Carrito
        mCarritoBtn = (RelativeLayout) findViewById(R.id.shop_home_bar);
        mCarritoBtn.setBackgroundColor(Color.parseColor(ColorThemeUtils.getAppConfig(getApplicationContext()).colorApp));

        mCarroCont = (TextView) findViewById(R.id.shop_home_bar_chart_count);
        // mCarroCont must be bound first because refreshCartCount writes the badge text itself;
        // the next line sets the same value again.
        CONT_CART = refreshCartCount();
        mCarroCont.setText(String.valueOf(CONT_CART));

        //Cambia fuentes
        TypefaceHelper.applyFont(context, mMenuPrincipal, FontType.ROBOTO_MEDIUM);

        mMenu = (TextView) findViewById(R.id.menu);
        mMenu.setTypeface(ColorThemeUtils.getCategoriesFont(context));

        mRefresh = (TextView) findViewById(R.id.refresh);
        mRefresh.setTypeface(ColorThemeUtils.getToolsFont(context));
        mRefresh.setOnClickListener(this);

        mBuscar = (TextView) findViewById(R.id.shop_home_bar_search);
        mBuscar.setTypeface(ColorThemeUtils.getToolsFont(context));

        mCarro = (TextView) findViewById(R.id.shop_home_bar_chart);
        mCarro.setTypeface(ColorThemeUtils.getCategoriesFont(context));
        mCarro.setOnClickListener(this);

        //Colores de los botones al pulsarlos
        mWithColorL = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed},new int[]{}
        },new int[]{Color.parseColor(ColorThemeUtils.getAppConfig(context).colorApp),Color.parseColor("#000000")});

        // Same pattern as the black tint, with gray as the unpressed color.
        mGrayColorL= new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed},new int[]{}
        },new int[]{Color.parseColor(ColorThemeUtils.getAppConfig(context).colorApp),Color.parseColor("#666666")});

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            // getStringExtra returns null when the extra is absent, which is what the check below
            // relies on.
            mVengo = this.getIntent().getStringExtra("Vengo");
        } catch (Exception e) {
        }

        apiLink = sharedPreferences.getString("X-API-KEY", "");

        // Si se llega con el extra "Vengo" se abre directamente el carrito
        if (mVengo != null) {
            fragment = new CarritoFragment();
        } else {
            fragment = new MainFragment();
        }

        // This first commit bypasses showFragment, so the title keeps R.string.shop instead of
        // being read from fragment arguments.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();

        mBuscar.setVisibility(View.GONE);

        // Each request sits in its own try block, so a failure while building or starting one does
        // not stop the others.
        if (ConnectivityUtils.isNetworkAvailable(context)) {

            try {
                String queryImg = "";

                queryImg = "http://shop-api.example/api/shop/deletedproducts/format/json/idAdvertiser/" + ColorThemeUtils.getAppConfig(context).idAdvertiser;

                new StringListLoadTask(this).execute(queryImg);

            } catch (Exception e) {
            }


            try {
                String queryConfig = "";

                queryConfig = "http://shop-api.example/api/shop/config/format/json/idAdvertiser/" + ColorThemeUtils.getAppConfig(context).idAdvertiser;

                new ShopSettingsTask(this).execute(queryConfig);

            } catch (Exception e) {
            }

            try {
                String queryCat = "";

                queryCat = "http://shop-api.example/api/shop/categories/format/json/idAdvertiser/" + ColorThemeUtils.getAppConfig(context).idAdvertiser;

                new CategoriesLoadTask(this).execute(queryCat);

            } catch (Exception e) {
            }

        } else {

            // Offline, this replaces the fragment committed just above.
            fragmentActual = new NoInternetFragment();
            showFragment(fragmentActual);

        }

    }


    @Override
    protected void onPause() {

        super.onPause();
    }


    @Override
    public void onClick(View view) {
        // Each policy branch taps the drawer indicator programmatically so its click listener
        // runs, then opens a WebFragment whose "titulo" argument becomes the screen title in
        // showFragment.
        if (view == this.mPolPrivacy) {
            mDrawerIndicator.performClick();
            mBuscar.setVisibility(View.GONE);
            String urlNube = "";

            urlNube = "";


            Bundle bundle = new Bundle();
            bundle.putString("link", urlNube);
            bundle.putString("titulo", getApplicationContext().getResources().getString(R.string.privacy_policy));

            fragmentActual = new WebFragment();
            fragmentActual.setArguments(bundle);
            showFragment(fragmentActual);
        }
        else if (view == this.mPolEnvio) {
            mDrawerIndicator.performClick();
            mBuscar.setVisibility(View.GONE);
            String urlNube = "";


            urlNube = "";


            Bundle bundle = new Bundle();
            bundle.putString("link", urlNube);
            bundle.putString("titulo", getApplicationContext().getResources().getString(R.string.send_policy));

            fragmentActual = new WebFragment();
            fragmentActual.setArguments(bundle);
            showFragment(fragmentActual);
        }
        else if (view == this.mPolVentas) {
            mDrawerIndicator.performClick();
            mBuscar.setVisibility(View.GONE);

            String urlNube = "";

            urlNube = "";


            Bundle bundle = new Bundle();
            bundle.putString("link", urlNube);
            bundle.putString("titulo", getApplicationContext().getResources().getString(R.string.sales_policy));

            fragmentActual = new WebFragment();
            fragmentActual.setArguments(bundle);
            showFragment(fragmentActual);
        }
        else if (view == this.mCarro) {
            // Unlike the policy branches, the cart closes the drawer only when it is open instead
            // of tapping the indicator.
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
            mBuscar.setVisibility(View.GONE);

            Bundle bundle = new Bundle();

            bundle.putString("titulo", getString(R.string.carrito));

            fragmentActual = new CarritoFragment();
            fragmentActual.setArguments(bundle);
            showFragment(fragmentActual);
        } else if (view == this.mLayoutSalir) {
            exitShop();
        }
        else if (view == this.mRefresh) {
            // Refresh repeats the three onCreate requests; when offline it shows
            // NoInternetFragment instead.
            if (ConnectivityUtils.isNetworkAvailable(context)) {

                try {
                    String queryImg = "";

                    queryImg = "http://shop-api.example/api/shop/deletedproducts/format/json/idAdvertiser/" + ColorThemeUtils.getAppConfig(context).idAdvertiser;

                    new StringListLoadTask(this).execute(queryImg);

                } catch (Exception e) {
                }


                try {
                    String queryConfig = "";

                    queryConfig = "http://shop-api.example/api/shop/config/format/json/idAdvertiser/" + ColorThemeUtils.getAppConfig(context).idAdvertiser;

                    new ShopSettingsTask(this).execute(queryConfig);

                } catch (Exception e) {
                }

                // Clears the category menu before the categories request is started.
                mLayoutCategorias.removeAllViews();

                try {
                    String queryCat = "";

                    queryCat = "http://shop-api.example/api/shop/categories/format/json/idAdvertiser/" + ColorThemeUtils.getAppConfig(context).idAdvertiser;

                    new CategoriesLoadTask(this).execute(queryCat);

                } catch (Exception e) {
                }

            } else {

                fragmentActual = new NoInternetFragment();
                showFragment(fragmentActual);

            }

        }

        // Runs after every click, including views that match none of the branches above.
        ConnectivityUtils.vibrate2(context);
    }

    @Override
    public void onBackPressed() {

        // Default back handling runs first, then exitShop finishes and starts MainActivity.
        super.onBackPressed();
        exitShop();

    }

    /**
     * Finishes this activity with a custom transition and starts MainActivity with the force_sync
     * extra set to true.
     */
    private void exitShop() {

        finish();
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);

        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("com.welnetix.puublix2.extra.force_sync", true);
        startActivity(i);
    }

    /**
     * Replaces frame_container, records the fragment and sets the title from its "titulo"
     * argument; if reading the title throws, for example when the fragment has no arguments, the
     * title becomes "Oops!".
     */
    public final void showFragment(Fragment paramCategoriaFragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, paramCategoriaFragment).commit();
        fragment = paramCategoriaFragment;

        try {
            mTitulo.setText(paramCategoriaFragment.getArguments().getString("titulo"));
        } catch (Exception e) {
            mTitulo.setText("Oops!");
        }
    }

    public final void closeDrawer() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Sums the "quantity" column over all rows the query returns and writes the total into the
     * cart badge as a side effect; e.g. rows with quantities 2 and 3 give 5.
     */
    public final int refreshCartCount() {

        int result = 0;
        Cursor cursor = null;
        ProductoComprado productoComprado = null;
        String[] projection = new String[]{
                "_id",
                "quantity",
                "title",
                "sku",
                "description",
                "price",
                "saleprice",
                "stock",
                "link",
                "option_selected",
        };
        ProductoFilter filter = new ProductoFilter();

        // The selection string "_id" is passed with no selection arguments.
        filter.setSelection("_id");
        try {

        cursor = getApplication().getContentResolver().query(
            CartContract.CONTENT_URI,
            projection,
            filter.getSelection(),
            filter.getSelectionArgs(),
            null );

            // A null cursor makes moveToNext throw, which the catch below turns into a count of 0.
            while (cursor.moveToNext()) {
                productoComprado = new ProductoComprado();
                productoComprado.setmId(cursor.getInt(cursor.getColumnIndex("_id")));
                productoComprado.setQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));
                productoComprado.setmNombre(cursor.getString(cursor.getColumnIndex("title")));
                productoComprado.setmSku(cursor.getString(cursor.getColumnIndex("sku")));
                productoComprado.setmDescripcion(cursor.getString(cursor.getColumnIndex("description")));
                productoComprado.setmPrecio(cursor.getFloat(cursor.getColumnIndex("price")));
                productoComprado.setmPrecioOferta(cursor.getFloat(cursor.getColumnIndex("saleprice")));
                productoComprado.setmStock(cursor.getInt(cursor.getColumnIndex("stock")));
                productoComprado.setLink_img(cursor.getString(cursor.getColumnIndex("link")));
                productoComprado.setmOption(cursor.getString(cursor.getColumnIndex("option_selected")));
                productoComprado.setContext(context);

                // Only the quantity feeds the total.
                result += productoComprado.getQuantity();
            }

        } catch (Exception ex) {
            DebugLog.logException(ex);
            // Any failure during the query or the row reads shows 0 on the badge rather than a
            // partial sum.
            result = 0;
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        // The badge is written here whatever the outcome, so callers do not need to update
        // mCarroCont.
        mCarroCont.setText(String.valueOf(result));

        return result;

    }

    /**
     * Looks up cart rows whose _id equals productId, rebuilds each as a ProductoComprado with this
     * context and calls delete() on it, then shows DeletedProductsDialog if anything was deleted.
     */
    public final void removeProduct(String productId) {

        ProductoComprado productoComprado = null;
        String[] projection = new String[]{
                "_id",
                "quantity",
                "title",
                "sku",
                "description",
                "price",
                "saleprice",
                "stock",
                "link",
                "option_selected",
        };

        ProductoFilter filter = new ProductoFilter();

        // One placeholder, so each call matches a single id; the value is bound as a selection
        // argument rather than joined into the SQL text.
        filter.setSelection("_id IN (?)");

        Cursor cursor = null;
        try {

            filter.setSelectionArgs(new String[]{
                    productId
            });

            cursor = getApplication().getContentResolver().query(
                    CartContract.CONTENT_URI,
                    projection,
                    filter.getSelection(),
                    filter.getSelectionArgs(),
                    null
            );

            while (cursor.moveToNext()) {

                productoComprado = new ProductoComprado();
                productoComprado.setmId(cursor.getInt(cursor.getColumnIndex("_id")));
                productoComprado.setQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));
                productoComprado.setmNombre(cursor.getString(cursor.getColumnIndex("title")));
                productoComprado.setmSku(cursor.getString(cursor.getColumnIndex("sku")));
                productoComprado.setmDescripcion(cursor.getString(cursor.getColumnIndex("description")));
                productoComprado.setmPrecio(cursor.getFloat(cursor.getColumnIndex("price")));
                productoComprado.setmPrecioOferta(cursor.getFloat(cursor.getColumnIndex("saleprice")));
                productoComprado.setmStock(cursor.getInt(cursor.getColumnIndex("stock")));
                productoComprado.setLink_img(cursor.getString(cursor.getColumnIndex("link")));
                productoComprado.setmOption(cursor.getString(cursor.getColumnIndex("option_selected")));
                productoComprado.setContext(context);

                // The context set just above is given to the product before delete() runs.
                productoComprado.delete();

                // Set per deleted row; a single true is enough to trigger the dialog.
                AVISO_BORRADO = true;

            }

        } catch (Exception ex) {
            DebugLog.logException(ex);
        } finally {
            // The close and the dialog check are in finally, so a row deleted before an exception
            // still opens the dialog.
            if (cursor != null) {
                cursor.close();
            }
            // Avisa al usuario si se ha borrado algún producto del carrito
            if (AVISO_BORRADO) {

                startActivity(new Intent(context, DeletedProductsDialog.class));

            }
            // Reset here so the next call starts with the flag cleared.
            AVISO_BORRADO = false;
        }

        return;

    }
}
